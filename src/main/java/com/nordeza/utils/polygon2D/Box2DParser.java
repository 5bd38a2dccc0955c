/*
 * Turns a JSON mesh file into Box2DData. Each polygon's points become a libGDX Polygon after an
 * optional Y flip, scaling with truncation, an offset, an X flip and mirroring about a point, and
 * each polygon's meta values become fixture settings. The shorter Load overloads fall through to
 * the nine-argument one with defaults: scale 1, no inversion or reflection, a zero offset and a
 * mirror point at the origin. saveNavMesh writes a MeshData back out as plain JSON.
 */
package com.nordeza.utils.polygon2D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.nordeza.utils.polygon2D.data.FixtureData;
import com.nordeza.utils.polygon2D.data.MeshData;
import com.nordeza.utils.polygon2D.data.PointData;
import com.nordeza.utils.polygon2D.data.PolygonData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Box2DParser {
	
	public static Box2DData Load(String filepath, boolean invertX, boolean invertY, Vector2 offset) throws Exception {
		return Load(filepath, invertX, invertY, offset, false, false);
	}

	public static Box2DData Load(String filepath, boolean invertX, boolean invertY, Vector2 offset, boolean reflectX, boolean reflectY) throws Exception {
		return Load(filepath, invertX, invertY, offset, reflectX, reflectY, new Vector2());
	}

	public static Box2DData Load(String filepath, boolean invertX, boolean invertY, Vector2 offset, boolean reflectX, boolean reflectY, Vector2 reflectPos) throws Exception {
		return Load(filepath, 1.0f, 1.0f, invertX, invertY, offset, reflectX, reflectY, reflectPos);
	}

	public static Box2DData Load(String filepath, boolean invertX, boolean invertY) throws Exception {
		return Load(filepath, invertX, invertY, new Vector2());
	}
	
	public static Box2DData Load(String filepath) throws Exception {
		return Load(filepath,false, false, new Vector2());
	}

	public static Box2DData Load(String filepath, Vector2 offset) throws Exception {
		return Load(filepath,false, false, offset);
	}

	public static Box2DData Load(String filepath, float scaleX, float scaleY, boolean invertX, boolean invertY, Vector2 offset, boolean reflectX, boolean reflectY, Vector2 reflectPos) throws Exception
	{		
		Box2DData box2DData = new Box2DData();
		// The path is resolved as an internal file.
		MeshData meshData = parseMesh(filepath);
		
		box2DData.name = meshData.name;
		box2DData.mode = meshData.mode;
		box2DData.type = meshData.type;
		// Fixture i comes from polygon i, so both keep the file's order.
		box2DData.fixtureData = new FixtureData[meshData.polygons.size()];
		
		for (int i=0;i<meshData.polygons.size();i++)
		{
			PolygonData polygonData = meshData.polygons.get(i);
			
			box2DData.fixtureData[i] = new FixtureData();
			Polygon polygon = null;
			// without vertices the fixture gets an empty polygon
			if (polygonData.vertices.size() != 0)
			{
				// The polygon always goes through mirrorPolygon, which copies the vertices
				// unchanged on any axis whose reflect flag is false.
				polygon = _convertToPolygon(polygonData.vertices, scaleX, scaleY, invertX, invertY, offset);
				
				polygon = mirrorPolygon(polygon, reflectX, reflectY, reflectPos);
			}
			
			if (polygon == null)
				polygon = new Polygon();

			// The pivot becomes the polygon's position, so it applies to the transformed vertices
			// rather than being added into the stored ones.
			polygon.setPosition(polygonData.pivot.x,polygonData.pivot.y);
						
			box2DData.fixtureData[i].polygon = polygon;
			
			box2DData.fixtureData[i].density = polygonData.meta.density;
			box2DData.fixtureData[i].friction = polygonData.meta.friction;
			box2DData.fixtureData[i].restitution = polygonData.meta.restitution;
			box2DData.fixtureData[i].isSensor = polygonData.meta.isSensor;
			box2DData.fixtureData[i].radius = polygonData.meta.radius;
			box2DData.fixtureData[i].type = polygonData.meta.type;
		}
		return box2DData;
	}

	/**
	 * Returns a new polygon built from copies of the local vertices, reflecting x and/or y about
	 * reflectPos.
	 */
	private static Polygon mirrorPolygon(Polygon polygon, boolean reflectX, boolean reflectY, Vector2 reflectPos) {
		float[] array = polygon.getVertices();

		float[] reflect_vertices = new float[array.length];

		for (int i=0;i<array.length;i+=2) {
			if (reflectX)
				reflect_vertices[i+0] = MirrorScalar(reflectPos.x, array[i+0]);
			else
				reflect_vertices[i+0] = array[i+0];

			if (reflectY) {
				float reflect_y = MirrorScalar(reflectPos.y, array[i+1]);
				reflect_vertices[i+1] = reflect_y;
			}
			else
				reflect_vertices[i+1] = array[i+1];
		}

		Polygon reflect_polygon = new Polygon(reflect_vertices);
		return reflect_polygon;
	}

	private static Polygon _convertToPolygon(ArrayList<PointData> pointData, float scaleX, float scaleY, boolean invertX, boolean invertY, Vector2 offset) {
		float[] vertices = new float[pointData.size()*2];
		
		for (int i=0;i<vertices.length;i+=2)
		{		
			vertices[i+0] = pointData.get(i/2).x;
			vertices[i+1] = pointData.get(i/2).y;

			if (invertY)
				vertices[i+1] = vertices[i+1] * -1.0f;

			// The cast truncates toward zero after scaling and before the offset is added, e.g.
			// 2.7 gives 2 and -2.7 gives -2.
			vertices[i+0] = ((int)(vertices[i+0] * scaleX));
			vertices[i+1] = ((int)(vertices[i+1] * scaleY));

			if (offset != null) {
				vertices[i+0] += offset.x;
				vertices[i+1] += offset.y;
			}

			// X is negated after the offset, so the offset flips too, e.g. x 3 with offset 5 ends
			// at -8, while Y is negated before scaling and offset.
			if (invertX)
				vertices[i+0] = vertices[i+0] * -1.0f;
		}

		Polygon polygon = new Polygon(vertices);
		return polygon;
	}

	/**
	 * Reflects value across pivot, e.g. pivot 10 and value 4 give 16.
	 */
	public static float MirrorScalar(float pivot, float value)
	{
		return pivot - value + pivot;
	}

	private static MeshData parseMesh(String internalFile) {
		return parseNavMesh(Gdx.files.internal(internalFile));
	}
	
	private static MeshData parseNavMesh(FileHandle fileHandle) {
		Json json = new Json();
		MeshData data = json.fromJson(MeshData.class, fileHandle);
		return data;
	}

	public static void saveNavMesh(MeshData meshData, String url, String name)
    {
        Json json = new Json();
        // Output has no class names and uses standard JSON quoting, and each field is written even
        // when it equals its default.
        json.setTypeName(null);
        json.setOutputType(JsonWriter.OutputType.json);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);

		String json_string = json.toJson(meshData, MeshData.class);

		if (json_string != "") 
	      {
	          // The path joins url and name with a slash; if it names a directory, nothing is
	          // written.
	          String fileName = url + "/" + name;
	          
	      	File file = new File(fileName);
	      	if (file.isDirectory())
	      		return;
	      	
	      	File abs = file.getAbsoluteFile();
	      	// An existing file is overwritten.
	      	try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(abs))) {
	              bufferedWriter.write(json_string);
	          } catch(IOException ex) {
	              // Write errors reach the caller.
	              throw new GdxRuntimeException(ex);
	          }            
	      }
    }
}
