package com.nordeza.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.nordeza.jointanimation.AnimatedJoint;
import com.nordeza.jointanimation.JointAnimation;
import com.nordeza.jointanimation.JointAnimationDrawable;

/**
 * Actor that plays a texture animation and, in step with it, a joint animation whose joint groups
 * are reported to the listeners added by joint key. Setting an animation keeps the state time;
 * callers reset it themselves.
 */
public class AnimatedActor extends Actor
{
	public interface IGroupListener extends JointAnimationDrawable.IGroupListener
	{
	}

	/** Takes the actor's size from a frame. */
	public boolean _autoSizeAdjust = false;
	/** With _autoSizeAdjust: from the current frame rather than the first one. */
	public boolean _autoSizeAdjustFrame = false;
	/** Keeps the origin in the middle of the frame. */
	public boolean _autoUpdatePivot = false;
	/** Gives the parent the actor's size. */
	public boolean _autoUpdateParentSize = false;

	/**
	 * Grows in act() and is never reset by setting an animation; call resetStateTime() to start a
	 * new one from its first frame.
	 */
	protected float   _stateTime   = 0;
	protected boolean _flipX       = false;
	protected boolean _flipY       = false;
	/**
	 * Applies to drawing only, multiplied onto getScaleX(); the actor's own scale and size stay as
	 * they are.
	 */
	protected float   _imageScaleX = 1;

	private Animation      _animation      = null;
	private JointAnimation _jointAnimation = null;
	private final AnimatedJoint _animatedJoint = new AnimatedJoint();
	private final Color    _batchColor     = new Color();

	/**
	 * A name missing from the atlas gives a null frame, and act() and draw() skip it for as long
	 * as it is the current frame.
	 */
	public static Animation createAnimation(TextureAtlas atlas, String[] regionNames, float frameDuration, Animation.PlayMode playMode)
	{
		Array<TextureRegion> frames = new Array<TextureRegion>();

		for (String name : regionNames)
			frames.add(atlas.findRegion(name));

		return new Animation<TextureRegion>(frameDuration, frames, playMode);
	}

	public void setAnimation(Animation animation)
	{
		_animation = animation;
	}

	public Animation getAnimation()
	{
		return _animation;
	}

	/**
	 * A new joint animation drops the joint groups of the old one; the same one keeps them.
	 */
	public void setJointAnimation(JointAnimation jointAnimation)
	{
		if (jointAnimation != _jointAnimation)
		{
			_jointAnimation = jointAnimation;
			_animatedJoint.SetAnimation(jointAnimation);
		}
	}

	public JointAnimation getJointAnimation()
	{
		return _jointAnimation;
	}

	public void setAnimationPack(AnimationPack animationPack)
	{
		setAnimation(animationPack.getAnimation());
		setJointAnimation(animationPack.getJointAnimation());
	}

	/**
	 * Compares by identity only and says nothing about whether the animation has finished.
	 */
	public boolean isAnimationPlaying(Animation animation)
	{
		return _animation == animation;
	}

	public boolean isAnimationPackPlaying(AnimationPack animationPack)
	{
		return animationPack != null && _animation == animationPack.getAnimation() && _jointAnimation == animationPack.getJointAnimation();
	}

	public void resetStateTime()
	{
		_stateTime = 0;
	}

	public boolean IsAnimationFinished()
	{
		// With no animation set, this reports not finished.
		return _animation != null && _animation.isAnimationFinished(_stateTime);
	}

	public void addGroupListener(String jointKey, IGroupListener listener)
	{
		_animatedJoint.AddGroupListener(jointKey, listener);
	}

	private TextureRegion getFrame(float stateTime)
	{
		return _animation == null ? null : (TextureRegion) _animation.getKeyFrame(stateTime);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		_stateTime += delta;

		// The joint drawable gets the same state time before it acts, so its joint groups match
		// the frame drawn.
		_animatedJoint.GetAnimationDrawable().setStateTime(_stateTime);
		_animatedJoint.act(delta);

		// Without _autoSizeAdjustFrame the size comes from frame 0, so it stays fixed even when
		// frames differ in size.
		TextureRegion frame = getFrame(_autoSizeAdjustFrame ? _stateTime : 0);

		// Without a frame the joint animation still advances, but size, parent size and origin are
		// left alone.
		if (frame == null)
			return;

		if (_autoSizeAdjust)
			setSize(frame.getRegionWidth(), frame.getRegionHeight());

		// The size is set first, because the parent size and the origin both read it.
		if (_autoUpdateParentSize && getParent() != null)
			getParent().setSize(getWidth(), getHeight());

		if (_autoUpdatePivot)
			setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		TextureRegion frame = getFrame(_stateTime);

		if (frame == null)
			return;

		// The batch color is saved and restored so later draws keep their tint. Alpha is
		// multiplied by the parent's, e.g. 0.5 * 0.8 = 0.4.
		_batchColor.set(batch.getColor());
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Flipping is a negative scale about the origin. It mirrors in place only when the origin
		// is in the middle.
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX() * _imageScaleX * (_flipX ? -1 : 1), getScaleY() * (_flipY ? -1 : 1), getRotation());
		batch.setColor(_batchColor);
	}
}
