/*
 * An AnimatedActor that copies another AnimatedActor's sizing flags, state time, flips, image
 * scale, animation and joint animation, once at construction and again before every act.
 */
package com.nordeza.actors;

public class AnimatedActorImmitator extends AnimatedActor {

	private final AnimatedActor _animatedActor;

	public AnimatedActorImmitator(AnimatedActor animatedActor) {
		_animatedActor = animatedActor;
		update();
	}

	private void update() {
		// common parameters
		_autoSizeAdjust = _animatedActor._autoSizeAdjust;
		_autoSizeAdjustFrame = _animatedActor._autoSizeAdjustFrame;
		_autoUpdatePivot = _animatedActor._autoUpdatePivot;
		_autoUpdateParentSize = _animatedActor._autoUpdateParentSize;
		_stateTime = _animatedActor._stateTime;
		_flipX = _animatedActor._flipX;
		_flipY = _animatedActor._flipY;
		_imageScaleX = _animatedActor._imageScaleX;

		// copy animation
		setAnimation(_animatedActor.getAnimation());
		setJointAnimation(_animatedActor.getJointAnimation());
	}

	@Override
	public void act(float delta) {
		// The copy runs before super.act, so the inherited step starts from the source's state
		// time for this frame rather than from this actor's own.
		update();
		super.act(delta);
	}
}
