/*
 * Each frame, places its actor as a reflection of the reference actor across the line y =
 * _mirrorY, shifted by the offsets, with the reference scale multiplied by _scaleX and _scaleY.
 */
package com.nordeza.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TransformMirror extends Action {
	public float _offsetX = 0.0f;
	public float _offsetY = -2.0f;
	public float _scaleX = 1.0f;
	public float _scaleY = 1.0f;
	public float _mirrorY = 0.0f;

	private final Actor _refActor;

	public TransformMirror(Actor refActor) {
		_refActor = refActor;
	}

	@Override
	public boolean act(float delta) {
		Actor actor = getActor();
		float diffY = _refActor.getY() - _mirrorY;
		actor.setX(_offsetX + _refActor.getX());
		// For example, a reference y of 5, with _mirrorY 0 and _offsetY -2, gives y = -2 + 0 - 5 =
		// -7.
		actor.setY(_offsetY + _mirrorY - diffY);
		actor.setScaleX(_refActor.getScaleX() * _scaleX);
		actor.setScaleY(_refActor.getScaleY() * _scaleY);
		return false;
	}
}
