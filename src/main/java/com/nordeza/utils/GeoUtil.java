package com.nordeza.utils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ShortArray;
import com.badlogic.gdx.utils.SnapshotArray;
import com.nordeza.pathes.LinearPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Geo-util-class
 * This class offers operations for geometrical calculations and generation.
 * For Bounding-operations, the "Rectangle"-operations of libgdx for bounding are limited.
 * These operations don't calculate the real bounding-box of a projected element in 3D-Space.. it simply checks surrounding-rectangle
 * are the BoundingBox operations implementated here calculate the real self-aligned 3D-Matrix-Space-Projection
 *
 */
public class GeoUtil {

    /**
     * Shared scratch vectors for BoundingBoxToRectangle. The static state makes that method unsafe
     * to call from several threads at once.
     */
    private static Vector3 _tmpVec2j0 = new Vector3();
    private static Vector3 _tmpVec2j1 = new Vector3();

    /**
     * A full turn, 0 to 2π radians.
     */
    public static Vector2[] getCircle(int divide, float size, Vector2 offset) {
        return getCircle(0, (float)Math.PI * 2, divide, size, offset);
    }


    /**
     * Returns divide + 1 rim points from start to start + length, plus the center as the last
     * entry. For example, divide 4 over 2π gives angles 0, π/2, π, 3π/2 and 2π. The last rim point
     * repeats the first, then the center follows. A divide of 0 gives one rim point at start and
     * the center.
     */
    public static Vector2[] getCircle(float start, float length, int divide, float size, Vector2 offset) {

        // generate suraunding points of this circle-shape..
        Vector2[] points = new Vector2[divide + 2];
        float steps = 0;
        if (divide != 0) {
            steps = length / divide;
        }

        float x, y, rad;
        for (int i=0; i < divide + 1; i++) {
            rad = start + i * steps;
            x = (float)(Math.cos(rad) * size);
            y = (float)(Math.sin(rad) * size);

            points[i] = new Vector2(x, y).add(offset);
        }

        // The center goes last, so callers that want only the rim stop at length - 1.
        points[divide + 1] = new Vector2(0, 0).add(offset);


        return points;
    }

    /**
     * places each child of a group right of its predecessor
     * @param group the group whose children are placed
     */
    public static void ApplyGroupXPosions(Group group) {
        ApplyGroupXPosions(group, 0.0f);
    }

    public static void ApplyGroupXPosions(Group group, float space) {

        SnapshotArray<Actor> actors = group.getChildren();

        // Starts at index 1 because the first child keeps its x. Each next x follows from its
        // predecessor's final x, so the order of children decides the layout.
        for (int i=1; i < actors.size; i++) {
            Actor prevActor = actors.get(i - 1);
            Actor currActor = actors.get(i);
            currActor.setX(prevActor.getX() + prevActor.getWidth() + space);
        }

    }

    /**
     * Apply Width and Height for group, startinng by a "MAX_LOWERBOUND"
     * @param group the group to resize
     */
    public static void ApplyGroupDimension(Group group) {
        // Float.MIN_VALUE is the smallest positive float, not the most negative. Children lying
        // entirely at negative coordinates never raise max.
        Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
        Vector2 max = new Vector2(Float.MIN_VALUE, Float.MIN_VALUE);
        SnapshotArray<Actor> actors = group.getChildren();

        for (int i=0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            float x1 = actor.getX();
            float y1 = actor.getY();
            float x2 = x1 + actor.getWidth();
            float y2 = y1 + actor.getHeight();

            if (x1 < min.x)
                min.x = x1;
            if (y1 < min.y)
                min.y = y1;
            if (x2 > max.x)
                max.x = x2;
            if (y2 > max.y)
                max.y = y2;
        }
        // The sizes are set to max.x and max.y, not max - min, so the group always spans from its
        // own origin. An empty group keeps its size.
        if (max.x != Float.MIN_VALUE && max.y != Float.MIN_VALUE) {
            group.setWidth(max.x);
            group.setHeight(max.y);
        }
    }

    /**
     * Calculate the bounds of a group local, based upon his childs
     * @param group the goup to check
     * @return the bounds
     */
    public static Rectangle CalculateLocalGroupRectangle(Group group) {
        // An empty group yields a zero rectangle at the origin. Otherwise the first child seeds
        // min and max, so negative coordinates are kept.
        Vector2 min =  new Vector2(0, 0);
        Vector2 max = new Vector2(0, 0);
        SnapshotArray<Actor> actors = group.getChildren();

        if (actors.size != 0) {
            Actor actor = actors.get(0);
            min.x = actor.getX();
            min.y = actor.getY();

            max.x = min.x + actor.getWidth();
            max.y = min.y + actor.getHeight();
        }

        for (int i=1; i < actors.size; i++) {
            Actor actor = actors.get(i);
            float x1 = actor.getX();
            float y1 = actor.getY();
            float x2 = x1 + actor.getWidth();
            float y2 = y1 + actor.getHeight();

            if (x1 < min.x)
                min.x = x1;
            if (y1 < min.y)
                min.y = y1;
            if (x2 > max.x)
                max.x = x2;
            if (y2 > max.y)
                max.y = y2;
        }
        Rectangle groupRectangle = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
        return groupRectangle;
    }

    /**
     * Get the real axis-align project-space for a group
     * @param group the group to check
     * @param include_self also include the group's own size
     * @return the four corners in stage coordinates
     */
    public static Vector2[] GetGlobalBoundsGroup(Group group, boolean include_self) {
        // At 1.0 the scl calls leave the coordinates unchanged.
        float scalePrecission = 1.0f;

        // Child bounds are in the group's local space. The corners are then mapped through the
        // group's full transform, so rotation and scale are included.
        Rectangle rect = GeoUtil.CalculateLocalGroupRectangle(group);

        if (include_self) {
            Rectangle rect_self = new Rectangle(0, 0, group.getWidth(), group.getHeight());
            rect.merge(rect_self);
        }

        // The corners go in order: bottom-left, bottom-right, top-right, top-left, in the local
        // frame before transformation. Each transformed corner is then copied into a new vector.
        Vector2 stageSpace1 = group.localToStageCoordinates(new Vector2(rect.x, rect.y)).scl(1/scalePrecission);
        Vector2 stageSpace2 = group.localToStageCoordinates(new Vector2(rect.x + rect.getWidth(), rect.y)).scl(1/scalePrecission);
        Vector2 stageSpace3 = group.localToStageCoordinates(new Vector2(rect.x + rect.getWidth(), rect.y + rect.getHeight())).scl(1/scalePrecission);
        Vector2 stageSpace4 = group.localToStageCoordinates(new Vector2(rect.x, rect.y + rect.getHeight())).scl(1/scalePrecission);


        Vector2[] bounds = new Vector2[] {
                new Vector2(stageSpace1.x, stageSpace1.y),
                new Vector2(stageSpace2.x, stageSpace2.y),
                new Vector2(stageSpace3.x, stageSpace3.y),
                new Vector2(stageSpace4.x, stageSpace4.y)};
        return bounds;
    }


    /**
     * Uses the actor's own size from its local origin (0, 0). The four corners come out in the
     * same order as in GetGlobalBoundsGroup.
     */
    public static Vector2[] GetGlobalBoundsActor(Actor actor) {
        float scalePrecission = 1.0f;

        Rectangle rect = new Rectangle(0, 0, actor.getWidth(), actor.getHeight());

        Vector2 stageSpace1 = actor.localToStageCoordinates(new Vector2(rect.x, rect.y)).scl(1/scalePrecission);
        Vector2 stageSpace2 = actor.localToStageCoordinates(new Vector2(rect.x + rect.getWidth(), rect.y)).scl(1/scalePrecission);
        Vector2 stageSpace3 = actor.localToStageCoordinates(new Vector2(rect.x + rect.getWidth(), rect.y + rect.getHeight())).scl(1/scalePrecission);
        Vector2 stageSpace4 = actor.localToStageCoordinates(new Vector2(rect.x, rect.y + rect.getHeight())).scl(1/scalePrecission);

        Vector2[] bounds = new Vector2[] {
                new Vector2(stageSpace1.x, stageSpace1.y),
                new Vector2(stageSpace2.x, stageSpace2.y),
                new Vector2(stageSpace3.x, stageSpace3.y),
                new Vector2(stageSpace4.x, stageSpace4.y)};
        return bounds;
    }

    /**
     * An empty array gives a zero rectangle at the origin.
     */
    public static Rectangle convertToBoundingRectangle(Vector2[] points) {
        Vector2 min =  new Vector2(0, 0);
        Vector2 max = new Vector2(0, 0);

        if (points.length != 0) {
            Vector2 point = points[0];
            min.x = point.x;
            min.y = point.y;

            max.x = point.x;
            max.y = point.y;
        }

        for (int i=1; i < points.length; i++) {
            Vector2 point = points[i];

            if (point.x < min.x)
                min.x = point.x;
            if (point.y < min.y)
                min.y = point.y;
            if (point.x > max.x)
                max.x = point.x;
            if (point.y > max.y)
                max.y = point.y;
        }
        Rectangle groupRectangle = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
        return groupRectangle;
    }

    /**
     * Merges the stage-space bounding rectangles of all children of a group.
     * Child groups are measured by their children.
     *
     * @param group the group to check
     * @return the merged axis-aligned rectangle
     */
    public static Rectangle GetAxisAlignRectangleByGroup(Group group) {

        // The first child's rectangle starts the total, so the origin is not merged in.
        Rectangle totalRect = new Rectangle();

        SnapshotArray<Actor> actors = group.getChildren();
        Vector2[] bounds_ret;
        for (int i=0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            if (actor instanceof Group) {
                // Passing false means the child group's own width and height are ignored, and only
                // its children count.
                bounds_ret = GeoUtil.GetGlobalBoundsGroup((Group) actor, false);
                Rectangle rect = convertToBoundingRectangle(bounds_ret);
                totalRect = (i == 0) ? totalRect.set(rect) : totalRect.merge(rect);
                continue;
            }

            bounds_ret = GeoUtil.GetGlobalBoundsActor(actor);
            Rectangle rect = convertToBoundingRectangle(bounds_ret);
            totalRect = (i == 0) ? totalRect.set(rect) : totalRect.merge(rect);
        }

        return totalRect;

    }


    public static Rectangle GetAxisAlignRectangle(Actor actor) {
        return BoundingBoxToRectangle(GeoUtil.GetBoundingBox(actor));
    }

    /**
     * Calculates a Rounded-Box-shape
     * @param width the with of the final box
     * @param height the height of the final box
     * @param radius the radius for rounded-corners
     * @param tiling unused
     * @param offset unused
     * @return A rounded-box-shape
     */
    public static Vector2[] getRoundedBox(float width, float height, float radius, float tiling, Vector2 offset) {
        // With radius 0 the corner arcs are skipped, so only the four corners are written. The
        // arcs use divide 0, one point each.
        int counter = 0;
        int verticeCount = 4;
        if (radius != 0) {
            verticeCount += 4;
        }
        Vector2[] points = new Vector2[verticeCount];


        // offset start: lefttop - bot ... go down
        float x = radius;
        float y = 0;
        points[counter] = new Vector2(x, y);
        counter++;

        // *-----
        //0|  / |offset
        // |__/  |
        Vector2[] circle_points1 = getCircle(180 * (float)Math.PI / 180.0F, 90 * (float)Math.PI / 180.0F, 0, radius, new Vector2(radius, radius));
        for (int i=0; radius != 0 && i < circle_points1.length - 1; i++) {
            Vector2 circlepoint = circle_points1[i];
            x = circlepoint.x;
            y = circlepoint.y;
            points[counter] = new Vector2(x, y);
            counter++;
        }

        // *-----
        // |  / |offset
        // |_/_0|
        x = 0;
        y = height - radius;
        points[counter] = new Vector2(x, y);
        counter++;
        circle_points1 = getCircle(90 * (float)Math.PI / 180.0F, 90 * (float)Math.PI / 180.0F, 0, radius, new Vector2(radius, height - radius));
        for (int i=0; radius != 0 && i < circle_points1.length - 1; i++) {
            Vector2 circlepoint = circle_points1[i];
            x = circlepoint.x;
            y = circlepoint.y;
            points[counter] = new Vector2(x, y);
            counter++;
        }

        // *-----
        // | /0 |offset
        // |/__ |
        x = width - radius;
        y = height;
        points[counter] = new Vector2(x, y);
        counter++;
        circle_points1 = getCircle(0 * (float)Math.PI / 180.0F, 90 * (float)Math.PI / 180.0F, 0, radius, new Vector2(width - radius, height - radius));
        for (int i=0; radius != 0 && i < circle_points1.length - 1; i++) {
            Vector2 circlepoint = circle_points1[i];
            x = circlepoint.x;
            y = circlepoint.y;
            points[counter] = new Vector2(x, y);
            counter++;
        }

        // *-0---
        // | / | offset
        // |/__|
        x = width;
        y = radius;
        points[counter] = new Vector2(x, y);
        counter++;

        circle_points1 = getCircle(270 * (float)Math.PI / 180.0F, 90 * (float)Math.PI / 180.0F, 0, radius, new Vector2(width - radius, radius));
        for (int i=0; radius != 0 && i < circle_points1.length - 1; i++) {
            Vector2 circlepoint = circle_points1[i];
            x = circlepoint.x;
            y = circlepoint.y;
            points[counter] = new Vector2(x, y);
            counter++;
        }

        return points;
    }

    public static Rectangle BoundingBoxToRectangle(BoundingBox boundingBox) {
        // Both results point into the shared static vectors, so they are read before the next
        // call.
        Vector3 min = boundingBox.getMin(_tmpVec2j0);
        Vector3 max = boundingBox.getMax(_tmpVec2j1);

        Rectangle rect = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
        return rect;
    }


    public static BoundingBox GetBoundingBox(Group group, boolean include_self) {
        Vector2[] bounds = GeoUtil.GetGlobalBoundsGroup(group, include_self);
        BoundingBox boundingBox = GeoUtil.BoundsToBoundingBox(bounds);
        return boundingBox;
    }

    public static BoundingBox GetBoundingBox(Actor actor) {
        Vector2[] bounds = GeoUtil.GetGlobalBoundsActor(actor);
        BoundingBox boundingBox = GeoUtil.BoundsToBoundingBox(bounds);
        return boundingBox;
    }

    /**
     * Convert global-bounds to Boundingbox
     * good for getting real coverage for a surface3D
     * @param bounds the points to enclose
     * @return a bounding box around all points
     */
    public static BoundingBox BoundsToBoundingBox(Vector2[] bounds) {
        BoundingBox boundingBox = new BoundingBox();
        // The points become Vector3 values, so the box spans two dimensions.
        Vector3[] bounds_ = ArrayConvert.toVector3Array(bounds);
        boundingBox.set(bounds_);
        return boundingBox;
    }

    /**
     * Generates a closed linear path through the vertices of a polygon
     * @param convexHull convexhull to generate path on
     * @return a closed path around the convexhull object
     */
    public static Path<Vector2> GetBezierHull(Polygon convexHull) {

        float[] vertices = convexHull.getVertices();
        Vector2[] cp = new Vector2[(vertices.length / 2)];
        // vertices hold x and y pairs. i points at each y, and (i - 1) / 2 is the pair index, so a
        // trailing odd value is dropped.
        for (int i=1; i < vertices.length; i += 2) {
            float x = vertices[i - 1];
            float y = vertices[i];
            int index = (i - 1) / 2;

            cp[index] = new Vector2(x,y);
        }

        // The closing flag set to true joins the last vertex back to the first.
        Path<Vector2> bezierHull = new LinearPath<>(cp, true);
        return bezierHull;

    }

    /**
     * get suraunding area based around a parted round-point.
     * this will set a fixed grid in rad.
     * to offer a grid, get a rigid and fixed grid our of ist, use the angle-offset for rotating your position after the area offset_diff.
     * this will enable a fixed application of area-information.
     *
     * @param diff angle-delta to the center-point the main-entity
     * @param angleOffset the current rotation of this off .. to prevent 0-moving area-border..
     * @param parts count of parts to check.
     * @param revert rev-indexing for right-left
     * @return the current diff-delta for diff::angel()
     */
    public static int getArea(Vector2 diff, float angleOffset, int parts, boolean revert) {
        // For example, parts 4 gives 90° sectors. Shifting by steps / 2 centers sector 0 on the
        // direction angleOffset points to.
        float steps = 360.0f / parts;

        // Adding 360 - angleOffset before the modulo keeps the result non-negative when
        // angleOffset is at most 360.
        float angle = (diff.angle() + (360 - angleOffset)) % 360;

        if (!revert) {
            // Without revert the angle is mirrored, so indices count clockwise.
            angle = 360 - angle;
            angle = (steps / 2 + angle) % 360;
        }
        else {
            angle = (steps / 2 + angle) % 360;
        }

        int index = (int)( (1 * angle) / steps);

        int size = parts;
        // An index out of range, for example from a negative angle, returns -1.
        if (index < 0 || index >= size) {
            index = -1;
        }
        return index;
    }

    public static List<Polygon> triangulatePolygon(Polygon polygon) throws Exception { return triangulatePolygon(polygon, true); }
    public static List<Polygon> triangulatePolygon(Polygon polygon, boolean transformed) throws Exception {
        if (polygon == null) throw new Exception("Common::triangulatePolygon polygon == null");

        List<Polygon> polygons = new ArrayList<Polygon>();

        float[] vertices;
        if (transformed) vertices = polygon.getTransformedVertices();
        else vertices = polygon.getVertices();

        EarClippingTriangulator ear = new EarClippingTriangulator();

        ShortArray shortArray = ear.computeTriangles(vertices);

        short[] ind = shortArray.toArray();

        // Each step of three indices forms one triangle. i marks the end of the group, and the
        // inner formula picks ind[i-3], ind[i-2] and ind[i-1] for j = 1, 3 and 5.
        for (int i = 3; i <= ind.length; i+=3) {

            float[] triangle = new float[6];

            for (int j = 1; j < triangle.length; j+=2) {

                int indIndex = (i - ((triangle.length - 1) - (j - 1)) / 2) - 1;

                short index = ind[indIndex];

                // The indices count vertex pairs, so the x is at index * 2 and the y right after.
                triangle[j - 1] = vertices[index * 2];
                triangle[j] = vertices[(index * 2) + 1];
            }
            Polygon trianglePolygon = new Polygon();
            trianglePolygon.setVertices(triangle);
            polygons.add(trianglePolygon);
        }
        return polygons;
    }

    /**
     * returns an random 0..1
     * @return 0.0 .. 1.0 precission random
     */
    public static double random01() {
        // MathUtils.random(int) includes both ends, so the result runs from 0.0 to 1.0 inclusive
        // in 65536 steps.
        double res = (MathUtils.random(0xFFFF) / (double)0xFFFF);
        return res;
    }


    /**
     * Shared scratch vectors. The crossing checks are not reentrant and not thread-safe.
     */
    private static Vector2 _tmpVec0 = new Vector2();
    private static Vector2 _tmpVec1 = new Vector2();

    /**
     *
     * @param staticAPos A will make remove current-direction for x-axis. this will make no lock for colissiondetection on top and bottom operation
     * @param prevBPos x position of previous-b
     * @param currBPos x position of current-b
     * @return true if crossed
     */
    public static boolean checkPassingStaticA(Vector2 staticAPos, Vector2 prevBPos, Vector2 currBPos) {

        Vector2 prevAB = _tmpVec0.set(staticAPos).sub(prevBPos);
        Vector2 currAB = _tmpVec1.set(staticAPos).sub(currBPos);

        // Only the x sign is compared. Landing exactly on A's x gives 0, which also counts as a
        // change.
        int one_prev = clampToOne(prevAB.x);
        int one_curr = clampToOne(currAB.x);

        return (one_prev != one_curr);
    }

    private static int clampToOne(float num) {
        int result = 0;
        if (num < 0) result = -1;
        if (num > 0) result = 1;
        return result;
    }

    /**
     * Detect crossing intersection for a and b side-higher checking
     *
     *  using x-compare-positions box1 < box2 < box1 ... box 2 < box 1
     *
     * @param upA vec prev_a.. point higher on main axis above b
     * @param upB vec current a.. point higher in main axis above a
     * @param downA vec of prev b.. point lower in main axis than a
     * @param downB vec of current b.. point lower in main axis than a
     * @return true if the x-side changed in any of the four checks
     */
    public static boolean checkPassing(Vector2 upA, Vector2 upB, Vector2 downA, Vector2 downB) {

        boolean crossed = false;

        // A up (prev)
        // B up (current)
        // A down (prev)
        // B down (current)
        int aX;
        int bX;

        // <A-up-to-B-up>
        Vector2 a; Vector2 b;
        // Each block tests whether two points lie on different x sides of a reference point. Every
        // block compares signs only, so a zero difference counts as its own side.
        a = _tmpVec0.set(downA).sub(upB); b = _tmpVec1.set(downB).sub(upB);
        aX = 0; bX = 0;
        if (a.x < 0) aX = -1;
        if (a.x > 0) aX = 1;
        if (b.x < 0) bX = -1;
        if (b.x > 0) bX = 1;
        boolean s1 = (aX != bX);
        // </A-up-to-B-up>

        // <b-up-to-a-up>
        a = _tmpVec0.set(upA).sub(downB); b = _tmpVec1.set(upB).sub(downB);
        aX = 0; bX = 0;
        if (a.x < 0) aX = -1;
        if (a.x > 0) aX = 1;
        if (b.x < 0) bX = -1;
        if (b.x > 0) bX = 1;
        boolean s2 = (aX != bX);
        // </b-up-to-a-up>

        // <up-left-to-down-right>
        a = _tmpVec0.set(downA).sub(upA); b = _tmpVec1.set(downB).sub(upA);
        aX = 0; bX = 0;
        if (a.x < 0) aX = -1;
        if (a.x > 0) aX = 1;
        if (b.x < 0) bX = -1;
        if (b.x > 0) bX = 1;
        boolean s3 = (aX != bX);
        // </up-left-to-down-right>

        // <down-left-to-up-right>
        a = _tmpVec0.set(upA).sub(downA); b = _tmpVec1.set(upB).sub(downA);
        aX = 0; bX = 0;
        if (a.x < 0) aX = -1;
        if (a.x > 0) aX = 1;
        if (b.x < 0) bX = -1;
        if (b.x > 0) bX = 1;
        boolean s4 = (aX != bX);
        // </down-left-to-up-right>

        crossed = s1 || s2 || s3 || s4;

        return crossed;

    }
}
