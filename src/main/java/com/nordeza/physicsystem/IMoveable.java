/*
 * Accessors for position, rotation and scale. x and y can be set one at a time, together, or from
 * a Vector2, and position() returns them as a vector.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

public interface IMoveable {
	
	public void setPosition(float x, float y);
	public void setPosition(Vector2 pos);
	public Vector2 position();
	public void setRotation(float angle);
	public void setX(float x);
	public void setY(float y);
	public float getX();
	public float getY();
	public float getRotation();
	public void setScaleX(float x);
	public void setScaleY(float y);
	public float getScaleX();
	public float getScaleY();
	
}
