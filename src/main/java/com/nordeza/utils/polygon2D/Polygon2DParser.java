/*
 * Reads a polygon mesh from a JSON file on the internal file path into MeshData, then turns each
 * polygon's point list into a libGDX Polygon with flat x,y vertices. The public Load overloads
 * pick the scaling. Ones without width and height accept only RELATIVE or ABSOLUTE meshes at scale
 * 1, and the others accept only the _NORM modes scaled by width and height. One overload also
 * appends mirrored copies of every polygon.
 */
package com.nordeza.utils.polygon2D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.nordeza.utils.polygon2D.data.MeshData;
import com.nordeza.utils.polygon2D.data.PointData;
import com.nordeza.utils.polygon2D.data.PolygonData;

import java.util.ArrayList;
import java.util.List;

public class Polygon2DParser {

    /**
     * A mesh with no mode field leaves mode null, so the equals call throws NullPointerException
     * before the mode check can report it.
     */
    public static List<Polygon> Load(String filepath, boolean invertX, boolean invertY, Vector2 offset) throws Exception {
        MeshData meshData = parseMesh(filepath);
        if (meshData.mode.equals("RELATIVE") || meshData.mode.equals("ABSOLUTE")) {
            return _convertToPolygonList(meshData, 1.0f,1.0f,invertX, invertY, offset);
        }
        throw new Exception("Polygon2DLoader::Load file has not to be mode=X_NORM");
    }

    public static List<Polygon> Load(String filepath, boolean invertX, boolean invertY) throws Exception {
        return Load(filepath, invertX,invertY, new Vector2());
    }

    /**
     * Defaults to flipping y and adding a zero offset, and leaves x as read.
     */
    public static List<Polygon> Load(String filepath) throws Exception {
        return Load(filepath, false, true, new Vector2());
    }

    public static List<Polygon> Load(String filepath, float width, float height) throws Exception {
        return Load(filepath, width, height, false, true, new Vector2());
    }

    public static List<Polygon> Load(String filepath, Vector2 offset) throws Exception {
        return Load(filepath, false, true, offset);
    }

    public static List<Polygon> Load(String filepath, float width, float height, Vector2 offset) throws Exception {
        return Load(filepath, width, height, false, true, offset);
    }

    /**
     * Normalized coordinates are multiplied by width and height, so 0.5 with width 200 becomes
     * 100.
     */
    private static List<Polygon> Load(String filepath, float width, float height, boolean invertX, boolean invertY , Vector2 offset) throws Exception  {
        MeshData meshData = parseMesh(filepath);
        if (meshData.mode.equals("RELATIVE_NORM") || meshData.mode.equals("ABSOLUTE_NORM")) {
            return _convertToPolygonList(meshData, width, height, invertX, invertY, offset);
        }
        throw new Exception("Polygon2DLoader::Load file has to be mode=X_NORM");
    }

    /**
     * The returned list holds the loaded polygons followed by one mirrored copy of each, so a
     * three-polygon mesh yields six.
     */
    public static List<Polygon> Load(String filepath, float width, float height, boolean invertX, boolean invertY, Vector2 offset,
                                     boolean reflectX, boolean reflectY, Vector2 reflectPos) throws Exception {

        List<Polygon> polygons_ = Load(filepath,  width,height, invertX, invertY, offset);
        return mirrorPolygons(polygons_, reflectX ,  reflectY, reflectPos);

    }



    /**
     * Each copy reflects x about reflectPos.x and y about reflectPos.y only where the matching
     * flag is set; with both flags false the copies equal the originals.
     */
    private static List<Polygon> mirrorPolygons(List<Polygon> polygons, boolean reflectX, boolean reflectY, Vector2 reflectPos) {

        List<Polygon> _reflectPolygons = new ArrayList<>();
        for (Polygon polygon : polygons) {
            float vertices[] = polygon.getVertices();
            float reflect_vertices[] = new float[vertices.length];

            for (int i = 0; i < vertices.length;i+=2) {
                if (reflectX) {
                    reflect_vertices[i + 0] = MirrorScalar(reflectPos.x, vertices[i + 0]);
                }
                else {
                    reflect_vertices[i + 0] = (vertices[i + 0]);
                }

                if (reflectY) {
                    reflect_vertices[i + 1] = MirrorScalar(reflectPos.y, vertices[i + 1]);
                }
                else {
                    reflect_vertices[i + 1] = (vertices[i + 1]);
                }
            }

            Polygon reflect_polygon = new Polygon(reflect_vertices);
            _reflectPolygons.add(reflect_polygon);
        }

        // Appends to and returns the caller's list rather than building a new one.
        polygons.addAll(_reflectPolygons);

        return polygons;
    }

    /**
     * Each point is handled in this order: flip y, scale and truncate, add offset, then flip x, so
     * the x offset is flipped too; x 0.25 with width 100, offset x 10 and invertX gives -35.
     */
    private static List<Polygon> _convertToPolygonList(MeshData meshData, float width, float height,  boolean invertX, boolean invertY,Vector2 offset) {
        List<Polygon> polygons_ = new ArrayList<>();
        for (PolygonData polygonData : meshData.polygons) {
            ArrayList<PointData> pointData = polygonData.vertices;
            float vertices[] = new float[pointData.size() * 2];
            for (int i = 0; i < vertices.length; i+=2) {
                vertices[i + 0] = pointData.get(i/2).x;
                vertices[i + 1] = pointData.get(i/2).y;

                if (invertY) vertices[i + 1] = vertices[i + 1] * -1;

                // The int cast truncates toward zero even at scale 1, so 12.7 becomes 12 and -12.7
                // becomes -12.
                vertices[i + 0] =  (int) (vertices[i + 0] * width);
                vertices[i + 1] =  (int) (vertices[i + 1] * height);

                // A null offset skips the shift.
                if (offset != null) {
                    vertices[i + 0] += offset.x;
                    vertices[i + 1] += offset.y;
                }

                if (invertX) vertices[i + 0] = vertices[i + 0] * - 1 ;
            }
            Polygon polygon = new Polygon(vertices);
            polygons_.add(polygon);
        }
        return polygons_;
    }

    /**
     * Reflects value across pivot as twice the pivot minus the value, so pivot 5 and value 2 give
     * 8.
     */
    public static float MirrorScalar(float pivot, float value) {
        return  ( pivot - value ) + pivot;
    }

    private static MeshData parseMesh(String internalFile) {
        // Resolves the path through Gdx.files.internal, so the libGDX backend must already be set
        // up, and the JSON fields map onto MeshData by name.
        return parseNavMesh(Gdx.files.internal(internalFile));
    }
    private static MeshData parseNavMesh(FileHandle fileHandle) {
        return new Json().fromJson(MeshData.class, fileHandle);
    }

}
