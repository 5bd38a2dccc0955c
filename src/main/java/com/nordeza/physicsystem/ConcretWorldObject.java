/*
 * A WorldObject that keeps position, rotation and scale as plain fields with no physics body
 * behind them. Its setters and getters only store and return those fields.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class ConcretWorldObject extends WorldObject {
	
	public ConcretWorldObject(Level pWorld) {
		super(pWorld);
	}
	
	
	/**
	 * The scale fields start at 0, not 1, until they are set.
	 */
	private float _rotation;
	private float _x, _y;
	private float _scaleX, _scaleY;

	@Override
	public void setRotation(float angle) {
		_rotation = angle;
	}

	@Override
	public float getRotation() {
		return _rotation;
	}

	@Override
	public void setPosition(float x, float y) {
		_x = x;
		_y = y;
	}

	@Override
	public void setPosition(Vector2 pos) {
		_x = pos.x;
		_y = pos.y;
	}

	@Override
	public Vector2 position() {
		// Returns a new Vector2 on each call, so changing it does not move the object.
		return new Vector2(_x, _y);
	}

	@Override
	public void setX(float x) {
		_x = x;
	}

	@Override
	public void setY(float y) {
		_y = y;
	}

	@Override
	public float getX() {
		return _x;
	}

	@Override
	public float getY() {
		return _y;
	}

	@Override
	public void setScaleX(float x) {
		_scaleX = x;
	}

	@Override
	public void setScaleY(float y) {
		_scaleY = y;
	}

	@Override
	public float getScaleX() {
		return _scaleX;
	}

	@Override
	public float getScaleY() {
		return _scaleY;
	}

}
