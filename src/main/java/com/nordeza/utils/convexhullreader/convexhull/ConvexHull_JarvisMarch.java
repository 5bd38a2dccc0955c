package com.nordeza.utils.convexhullreader.convexhull;

import java.util.ArrayList;

/**
 * Convex hull by gift wrapping: from the lowest point, each step takes the point that all others
 * lie left of, the furthest one when several are in line, so points inside the hull or on its
 * edges are left out.
 */
public class ConvexHull_JarvisMarch {

    /**
     * @param points interleaved x,y; an odd last value is ignored
     * @return the hull corners as interleaved x,y, counterclockwise (y up) from the lowest point;
     *         an empty array for no points
     */
    public float[] computeHull(float[] points) {
        // Example: points (0,0), (2,0), (1,2), (1,1) give {0,0, 2,0, 1,2}; (1,1) lies inside and
        // is left out.
        int n = points.length / 2;
        if (n == 0) {
            return new float[0];
        }
        CHPoint[] p = new CHPoint[n];
        int start = 0;
        for (int i = 0; i < n; i++) {
            p[i] = new CHPoint(points[2 * i], points[2 * i + 1]);
            // The lowest point, leftmost among equals, is always a hull corner.
            if (p[i].y < p[start].y || (p[i].y == p[start].y && p[i].x < p[start].x)) {
                start = i;
            }
        }

        ArrayList<CHPoint> hull = new ArrayList<CHPoint>();
        int i = start;
        do {
            hull.add(p[i]);
            // Starts from the current point, so the scan picks whichever point beats it.
            int next = i;
            for (int k = 0; k < n; k++) {
                if (p[k].relTo(p[i]).isLess(p[next].relTo(p[i]))) {
                    next = k;
                }
            }
            // Only copies of the current point are left: a single point
            if (p[next].mdist(p[i]) == 0) {
                break;
            }
            i = next;
        } while (p[i].mdist(p[start]) != 0 && hull.size() < n);

        float[] result = new float[hull.size() * 2];
        for (int k = 0; k < hull.size(); k++) {
            result[2 * k] = (float) hull.get(k).x;
            result[2 * k + 1] = (float) hull.get(k).y;
        }
        return result;
    }
}
