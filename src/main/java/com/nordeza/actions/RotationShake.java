/*
 * Rocks an actor's rotation around _defaultValue each frame, using the sine of a timer advanced by
 * speed times delta, shaped by the equation and scaled by _shakeValue.
 */
package com.nordeza.actions;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.scenes.scene2d.Action;

public class RotationShake extends Action {
	public float _defaultValue = 10.0f;
	public float _shakeValue = 1.0f;
	public float _shakeSpeed = 0.4f;
	public TweenEquation _shakeTweenEquation = Linear.INOUT;
	private float _shakeTimer = 0;
	public boolean _disable = false;

	public RotationShake() {

	}

	@Override
	public boolean act(float delta) {
		float roationAdd = 0;

		if (_disable == false) {
			_shakeTimer += _shakeSpeed * delta;
			roationAdd = _shakeTweenEquation.compute((float) Math.sin(_shakeTimer)) * _shakeValue;
		}

		// Returning false keeps the action attached for good, and when _disable is set the actor
		// simply holds _defaultValue.
		getActor().setRotation(_defaultValue + roationAdd);
		return false;
	}

}
