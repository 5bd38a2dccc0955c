/*
 * Drives scale animations on its actor through a private TweenManager that advances only inside
 * act. start pops the actor from zero up to _baseScale, and that timeline's callback then begins
 * an endless pulse when enableFrameSquash is on. squashOut shrinks the actor to zero, and its
 * callback removes the actor from its parent. squash plays one short bounce. The timeline fields
 * hold the running sequences so that each phase can kill the others before it begins.
 */
package com.nordeza.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SquashEffect extends Action {
	private ActorAccessor _actorAccessor = null;
	private SquashInFinishedResponse _onSquashInFinished = null;
	private SquashOutFinishedResponse _onSquashOutFinished = null;
	private SquashFinishedResponse _onSquashFinished = null;

	private TweenManager _tweenManager = null;
	private Timeline _timeline_squashFrame = null;
	private Timeline _timeline_squashIn = null;
	private Timeline _timeline_squashOut = null;

	public boolean enableFrameSquash = true;
	public float _squashFrameStrength = 0.1f;
	public float _baseScale = 1.0f;

	public SquashEffect() {
		_actorAccessor = new ActorAccessor();
		_tweenManager = new TweenManager();
		_onSquashInFinished = new SquashInFinishedResponse();
		_onSquashOutFinished = new SquashOutFinishedResponse();
		_onSquashFinished = new SquashFinishedResponse();

		// Registers the accessor for every Actor tween, not just this effect's, and each new
		// instance replaces the registration with an equivalent accessor.
		Tween.registerAccessor(Actor.class, _actorAccessor);
	}

	public void start(float squashInTime) {
		// Killing the pulse and any earlier pop-in first stops two timelines from writing the
		// scale at once.
		if (_timeline_squashFrame != null) {
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}

		if (_timeline_squashIn != null) {
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}

		// For example, with _baseScale 1 and squashInTime 0.5, the scale is set to 0 and springs
		// elastically to 1 over half a second.
		_timeline_squashIn = Timeline.createSequence().push(Tween.set(getActor(), ActorAccessor.SCALE).target(0, 0))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, squashInTime)
						.target(_baseScale, _baseScale).ease(Elastic.OUT))
				.setCallback(_onSquashInFinished).start(_tweenManager);
	}

	private void squashFrame() {
		if (_timeline_squashIn != null) {
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}

		if (_timeline_squashFrame != null) {
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}

		// Each cycle lasts one second: 0.5 s growing to 1.1 with the defaults, then 0.5 s back to
		// the base, repeating with no delay until it is killed.
		_timeline_squashFrame = Timeline
				.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween
						.to(getActor(), ActorAccessor.SCALE, 0.5f)
						.target(_baseScale + _squashFrameStrength,
								_baseScale + _squashFrameStrength).ease(Sine.OUT))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.5f)
						.target(_baseScale, _baseScale).ease(Sine.OUT))
				.repeat(Tween.INFINITY, 0.0f).start(_tweenManager);
	}

	public void squashOut() {
		if (_timeline_squashFrame != null) {
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}

		if (_timeline_squashIn != null) {
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}

		if (_timeline_squashOut != null) {
			_timeline_squashOut.kill();
			_timeline_squashOut = null;
		}

		_timeline_squashOut = Timeline
				.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE)
						.target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 1f).target(0, 0).ease(Elastic.IN))
				.setCallback(_onSquashOutFinished).start(_tweenManager);
	}

	@Override
	public boolean act(float delta) {
		// Tweens progress only here, so the effect freezes if this action is taken off the actor.
		_tweenManager.update(delta);
		return false;
	}

	public void squash() {
		// This timeline is not stored in a field, so the other methods cannot kill it, and its own
		// completion callback kills it instead.
		Timeline timeline = Timeline
				.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE)
						.target(_baseScale, _baseScale))
				.push(Tween
						.to(getActor(), ActorAccessor.SCALE, 0.1f)
						.target(_baseScale + _squashFrameStrength, _baseScale + _squashFrameStrength)
						.ease(Elastic.IN))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.1f).target(_baseScale, _baseScale)
						.ease(Elastic.IN)).setCallback(_onSquashFinished);

		timeline.start(_tweenManager);
	}

	private class SquashInFinishedResponse implements TweenCallback {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (_timeline_squashFrame != null) {
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}

			if (_timeline_squashIn != null) {
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}

			// The pulse starts only once the pop-in has completed and has been killed, so the two
			// do not overlap.
			if (enableFrameSquash == true) {
				squashFrame();
			}
		}
	}

	private class SquashFinishedResponse implements TweenCallback {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			source.kill();
		}
	}

	private class SquashOutFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (_timeline_squashFrame != null) {
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}

			if (_timeline_squashIn != null) {
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}

			if (_timeline_squashOut != null) {
				_timeline_squashOut.kill();
				_timeline_squashOut = null;
			}

			// The actor is removed only after the shrink finishes and every stored timeline has
			// been stopped.
			getActor().remove();
		}
	}
}
