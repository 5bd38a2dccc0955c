package com.nordeza.utils.polygon2D.data;

import java.util.ArrayList;

public class MeshData {

    // JSON
    public String name; // NAME MESH
    /**
     * Load accepts RELATIVE or ABSOLUTE without scale, and the _NORM variants only with width and
     * height.
     */
    public String mode; // RELATIVE || ABSOLUTE || RELATIVE_NORM || ABSOLUTE_NORM
    public String type;

    public ArrayList<PolygonData> polygons;

}
