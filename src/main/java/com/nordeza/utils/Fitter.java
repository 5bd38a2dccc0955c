package com.nordeza.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Places actors in rectangles: centred as they are, scaled to fill (cover) or to fit inside.
 * Positions take the actor's origin into account, since scaling pivots there.
 */
public class Fitter {

    public static void centerActorToRectangle(Actor actor, Rectangle rectangle) {
        float scaleX = actor.getScaleX();
        float scaleY = actor.getScaleY();
        // Scaling pivots at the origin, so the scaled box starts at x + originX × (1 - scale).
        // Width 100, scale 2, origin 50: the box starts 50 left of x, so x is moved 50 right.
        actor.setPosition(
                rectangle.x + (rectangle.width - actor.getWidth() * scaleX) / 2 - actor.getOriginX() * (1 - scaleX),
                rectangle.y + (rectangle.height - actor.getHeight() * scaleY) / 2 - actor.getOriginY() * (1 - scaleY));
    }

    public static void fillActorToRectangle(Actor actor, Rectangle rectangle, float contentWidth, float contentHeight, float scaleAdd) {
        // The larger ratio covers the rectangle and may crop. It scales the given content size,
        // not the actor's, and scaleAdd multiplies the result.
        float scale = Math.max(rectangle.width / contentWidth, rectangle.height / contentHeight) * scaleAdd;
        actor.setScale(scale);
        centerActorToRectangle(actor, rectangle);
    }

    public static void fitActorToRectangle(Actor actor, Rectangle rectangle, float scaleAdd) {
        // The smaller ratio keeps the whole actor inside the rectangle.
        float scale = Math.min(rectangle.width / actor.getWidth(), rectangle.height / actor.getHeight()) * scaleAdd;
        actor.setScale(scale);
        centerActorToRectangle(actor, rectangle);
    }
}
