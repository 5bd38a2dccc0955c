package com.nordeza.utils.polygon2D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordeza.TestGdx;
import com.nordeza.utils.polygon2D.data.FixtureData;
import com.nordeza.utils.polygon2D.data.MeshData;
import com.nordeza.utils.polygon2D.data.MetaData;
import com.nordeza.utils.polygon2D.data.PointData;
import com.nordeza.utils.polygon2D.data.PolygonData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Box2DParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSavedMeshLoadsBackWithTheSameFixtures() throws Exception {
		TestGdx.init();
		MeshData mesh = new MeshData();
		mesh.name = "crate";
		mesh.mode = "ABSOLUTE";
		mesh.type = "DynamicBody";
		mesh.polygons = new ArrayList<PolygonData>();
		mesh.polygons.add(polygon("Polygon", 2, 3, 0.5f, false, 0, 0, 10, 0, 10, 5));
		mesh.polygons.add(polygon("Circle", 0, 0, 0, true));
		File folder = tmp.newFolder("meshes");
		Box2DParser.saveNavMesh(mesh, folder.getPath(), "crate.json");

		Box2DData data = Box2DParser.Load(new File(folder, "crate.json").getPath());
		assertEquals("crate", data.name);
		assertEquals("ABSOLUTE", data.mode);
		assertEquals("DynamicBody", data.type);
		assertEquals(2, data.fixtureData.length);
		FixtureData box = data.fixtureData[0];
		assertEquals("Polygon", box.type);
		assertArrayEquals(new float[] {0, 0, 10, 0, 10, 5}, box.polygon.getVertices(), 0);
		assertEquals(2, box.polygon.getX(), 0);
		assertEquals(3, box.polygon.getY(), 0);
		assertEquals(0.5f, box.density, 0);
		FixtureData circle = data.fixtureData[1];
		assertEquals("Circle", circle.type);
		assertEquals(0, circle.polygon.getVertices().length);
		assertTrue(circle.isSensor);
	}

	private static PolygonData polygon(String type, float pivotX, float pivotY, float density, boolean sensor, float... xy) {
		PolygonData polygon = new PolygonData();
		polygon.pivot = new PointData();
		polygon.pivot.x = pivotX;
		polygon.pivot.y = pivotY;
		polygon.meta = new MetaData();
		polygon.meta.type = type;
		polygon.meta.density = density;
		polygon.meta.radius = 4;
		polygon.meta.isSensor = sensor;
		polygon.vertices = new ArrayList<PointData>();
		for (int i = 0; i < xy.length; i += 2) {
			PointData point = new PointData();
			point.x = xy[i];
			point.y = xy[i + 1];
			polygon.vertices.add(point);
		}
		return polygon;
	}
}
