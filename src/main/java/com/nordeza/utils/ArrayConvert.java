/*
 * Copies arrays of 2D points into a flat float array or into 3D points on the z = 0 plane, keeping
 * the input order.
 */
package com.nordeza.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Conversions between point arrays.
 */
public class ArrayConvert {

    /**
     * Interleaves the points as x0, y0, x1, y1, ...
     */
    public static float[] convertVertices(Vector2[] points) {
        // Two floats per point, so three points fill six slots and an empty array gives an empty
        // result.
        float[] vertices = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            vertices[i * 2] = points[i].x;
            vertices[i * 2 + 1] = points[i].y;
        }
        return vertices;
    }

    public static Vector3[] toVector3Array(Vector2[] points) {
        Vector3[] result = new Vector3[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new Vector3(points[i].x, points[i].y, 0);
        }
        return result;
    }
}
