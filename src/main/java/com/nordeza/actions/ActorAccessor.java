/*
 * Lets the tween engine read and write an Actor's position, rotation, alpha and scale, with the
 * property picked by the integer constants below. getValues reports how many floats it filled so
 * the engine knows how many components to interpolate. setValues writes them back in the same
 * order.
 */
package com.nordeza.actions;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ROTATE = 4;
	public static final int ALPHA = 5;
	public static final int SCALE = 6;
	public static final int SCALE_X = 7;
	public static final int SCALE_Y = 8;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		// The two-component types, POSITION_XY and SCALE, keep this default of 2, and every
		// single-component case overrides it to 1.
		int returnValue = 2;

		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			break;
		case POSITION_X:
			returnValues[0] = target.getX();
			returnValue = 1;
			break;
		case POSITION_Y:
			returnValues[0] = target.getY();
			returnValue = 1;
			break;
		case ROTATE:
			returnValues[0] = target.getRotation();
			returnValue = 1;
			break;
		case ALPHA:
			// Alpha is read from the actor's Color object, and setValues writes it into the same
			// object in place.
			returnValues[0] = target.getColor().a;
			returnValue = 1;
			break;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			break;
		case SCALE_X:
			returnValues[0] = target.getScaleX();
			returnValue = 1;
			break;
		case SCALE_Y:
			returnValues[0] = target.getScaleY();
			returnValue = 1;
			break;
		default:
			// An unknown type fails this assertion when assertions are enabled and otherwise
			// returns -1.
			assert(false);
			returnValue = -1;
		}

		return returnValue;
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {

		switch (tweenType) {
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case ROTATE:
			target.setRotation(newValues[0]);
			break;
		case ALPHA:
			// Writing the field directly changes the tint alpha of the actor's shared color.
			target.getColor().a = newValues[0];
			break;
		case SCALE:
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]);
			break;
		case SCALE_X:
			target.setScaleX(newValues[0]);
			break;
		case SCALE_Y:
			target.setScaleY(newValues[0]);
			break;
		default:
			assert(false);
		}
	}
}
