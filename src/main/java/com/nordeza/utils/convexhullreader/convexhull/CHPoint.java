/*
 * A 2-D point with Manhattan distance and cross-product helpers, where isLess orders points by
 * turn direction.
 */
package com.nordeza.utils.convexhullreader.convexhull;

public class CHPoint {
    public double x, y;

    public CHPoint(double x0, double y0) {
        x = x0;
        y = y0;
    }

    public CHPoint(CHPoint p) {
        this(p.x, p.y);
    }

    public CHPoint relTo(CHPoint p) {
        return new CHPoint(x - p.x, y - p.y);
    }

    public double mdist() {
        return Math.abs(x) + Math.abs(y);
    }

    public double mdist(CHPoint p) {
        return (relTo(p)).mdist();
    }

    public boolean isFurther(CHPoint p) {
        return mdist() > p.mdist();
    }

    public double cross(CHPoint p) {
        return x * p.y - p.x * y;
    }

    public boolean isLess(CHPoint p) {
        double f = cross(p);
        // E.g. (1,0).isLess((0,1)) is true, since cross is 1; collinear ties favour the
        // Manhattan-further point.
        return f > 0 || (f == 0 && isFurther(p));
    }
}
