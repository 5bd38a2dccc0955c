package com.nordeza.utils;

import com.badlogic.gdx.math.Vector2;

/**
 * A util-class for mapping values between ranges, clamping them and following a target direction
 */
public class Interpolator {

    /**
     * Map a value from the reference range to the target range, clamped to the target range
     * @param minValueRef reference value that maps to minValue
     * @param maxValueRef reference value that maps to maxValue
     * @param minValue target value to range for minimum value of minValueRef
     * @param maxValue target value to range for maximum value of maxValueRef
     * @param value the current value for clamping
     * @return the mapped value
     */
    public static float Interpolate(float minValueRef, float maxValueRef, float minValue, float maxValue, float value) {
        // Equal reference bounds divide by zero. The result then becomes infinity or NaN, and NaN
        // passes both clamps unchanged.
        float normed_value = (1 / (maxValueRef - minValueRef) * (value - minValueRef));
        if (normed_value < 0)
            normed_value = 0;
        if (normed_value > 1)
            normed_value = 1;

        // For example, refs 0 to 10 mapped to 100 to 200 with value 5 gives 150. A value of 20
        // clamps to 200.
        return minValue + (maxValue - minValue) * normed_value;
    }

    /**
     * clamp an value in the range of min/max bounds
     *
     * @param value the value to check
     * @param min minimum border
     * @param max maximum border
     * @return the calculated / clamped value
     */
    public static float clamp (float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }



    /**
     * A delayed / slowly rotating follow-rotation.
     * This operation will go left .. right .. directly to destination
     * @param out the vector to output the hacked dircetion
     * @param targetPos target to follow
     * @param thisPos position of own mover.
     * @param turnRate a relative ratio between 0 .. 0.9999 with 0-no move anf 0.9999 direct hit
     */
    public static void DelayedFollow(Vector2 out, Vector2 targetPos, Vector2 thisPos, float turnRate) {
        // If the target sits on thisPos, distanz is 0 and out keeps its direction.
        float distanzX = targetPos.x - thisPos.x;
        float distanzY = targetPos.y - thisPos.y;
        float distanz = (float) Math.sqrt(distanzX * distanzX + distanzY * distanzY);
        if (distanz == 0)
            return;

        float moveDistanzX = (turnRate * distanzX) / distanz;
        float moveDistanzY = (turnRate * distanzY) / distanz;

        // now apply change from current direction .. normed to add new:)
        float direction_x = out.x + moveDistanzX;
        float direction_y = out.y + moveDistanzY;
        float totalmove = (float)Math.sqrt(direction_x * direction_x + direction_y * direction_y);
        direction_x /= totalmove;
        direction_y /= totalmove;

        Vector2 direction = out.set(direction_x, direction_y);
        // Normalizing again after the manual division has no further effect on direction.
        direction.nor();
    }


}
