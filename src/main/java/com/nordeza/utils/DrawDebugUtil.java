package com.nordeza.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Debug util-class for Drawing operationes
 */
public class DrawDebugUtil {

    /**
     * Currently draws nothing.
     * @param shapeRenderer context for rendering
     * @param actor actor to render on
     */
    public static void drawPivot(ShapeRenderer shapeRenderer, Actor actor) {

    }

    /**
     * draw all children of a group with selfRender-Option
     * @param shapeRenderer context for rendering
     * @param group the group to draw
     * @param selfRender enable self rendering (without children)
     */
    public static void drawGroup(ShapeRenderer shapeRenderer, Group group, boolean selfRender) {

        // The group's own rectangle is drawn before its children, so nested groups draw their own
        // outline too when selfRender is set.
        if (selfRender) {
            Rectangle rect_self = GeoUtil.GetAxisAlignRectangle(group);
            shapeRenderer.rect(rect_self.x, rect_self.y, rect_self.width, rect_self.height);
        }

        SnapshotArray<Actor> actors = group.getChildren();
        for (Actor actor : actors) {
            if (actor instanceof Group) {
                // Groups are recursed into instead of drawn as one rectangle, so only leaf actors
                // and, with selfRender, groups themselves get outlines.
                drawGroup(shapeRenderer, (Group)actor, selfRender);
                continue;
            }

            Rectangle rect = GeoUtil.GetAxisAlignRectangle(actor);
            shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
        }

    }

    /**
     * Draw a path for debugging with dynamic painting
     * @param path the path to draw
     * @param scale scale-Factor for rescaling the path local to global pathrepresentation
     * @param offset Offset for the whole pathrepresentation.. used for translating the path to local coordinates
     * @param color color of the pathrepresentation
     * @param steps Precission for redraw... simply used as steps between next-vector for painting line.
     *
     *                  Set 1 for "god-precission".. this will draw the whole path in one step
     *                  Set 0.01 or lower for laggy display of path-drawing
     * @param shapeRenderer context for debugging
     */
    public static void drawDebugPath(Path<Vector2> path, float scale, float offset, Color color, float steps, ShapeRenderer shapeRenderer) {
        if (path != null) {

            shapeRenderer.setColor(color);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            // Both vectors are reused for every segment, so result1 and result2 are read before
            // the next valueAt call overwrites them.
            Vector2 _tmpVecx0 = new Vector2();
            Vector2 _tmpVecx1 = new Vector2();
            // Each segment runs from t - steps to t, so the first starts at 0. The last segment
            // ends at 1, even when float accumulation or a steps that is no divisor of 1 takes t
            // past it. A steps of 0 or less never ends the loop.
            for (float t = steps; t - steps < 1; t += steps) {
                Vector2 result1 = path.valueAt(_tmpVecx0, t - steps);
                Vector2 result2 = path.valueAt(_tmpVecx1, Math.min(t, 1));

                float x1 = result1.x;
                float y1 = result1.y;

                float x2 = result2.x;
                float y2 = result2.y;

                // The same offset is added to x and y, so the path can only be shifted along the
                // diagonal.
                float transformedX1 = x1 * scale + offset;
                float transformedY1 = y1 * scale + offset;

                float transformedX2 = x2 * scale + offset;
                float transformedY2 = y2 * scale + offset;

                shapeRenderer.line(transformedX1, transformedY1, transformedX2, transformedY2);
            }
            shapeRenderer.end();
        }
    }

}
