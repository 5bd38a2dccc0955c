/*
 * Shows a ball through a single AnimatedActor child and switches it between two looping one-frame
 * animations, an idle frame and a hit frame, both taken from the shared image atlas. The
 * constructor builds the animations and starts the idle one. Each switch method acts only when its
 * animation is not already playing, and it restarts the state time when it does switch.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.actors.AnimatedActor;

//############################################################################
//############################################################################
//############################################################################

public class BallActor extends Group
{
	//------------------------------------------------------------------------

	private Animation _anim_idle = null;
	/**
	 * Both animations are created once in initAnimations and reused for every switch.
	 */
	private Animation _anim_hitted = null;

	private final AnimatedActor _animatedActor;
	
	//------------------------------------------------------------------------
	
	public BallActor()
	{
		_animatedActor = new AnimatedActor();
		_animatedActor._autoSizeAdjust = true; 
		_animatedActor._autoSizeAdjustFrame = true; 
		_animatedActor._autoUpdateParentSize = true;
		this.addActor(_animatedActor);
		// This must run after _animatedActor is assigned, because it ends by calling anim_ball01,
		// which uses that actor.
		initAnimations();
	}
	
	//------------------------------------------------------------------------
	
	private void initAnimations()
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		
		// A single "ball01" frame looping at 0.2 s gives a static image.
		_anim_idle = AnimatedActor.createAnimation(
				atlas, new String[] { "ball01" }, 
				0.2f, Animation.PlayMode.LOOP);
		
		_anim_hitted = AnimatedActor.createAnimation(
				atlas, new String[] { "ball01a" }, 
				0.2f, Animation.PlayMode.LOOP);
		
		anim_ball01();
	}
	
	//------------------------------------------------------------------------
	
	public void anim_ball01()
	{
		// This guard lets callers call the method every frame without restarting the animation;
		// without it the state time would reset on each call.
		if(!_animatedActor.isAnimationPlaying(_anim_idle))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimation(_anim_idle);
		}
	}
	
	public void anim_ball01a()
	{
		// The same guard applies to the hit frame "ball01a".
		if(!_animatedActor.isAnimationPlaying(_anim_hitted))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimation(_anim_hitted);
		}
	}
	
	//------------------------------------------------------------------------
	
	public AnimatedActor getAnimatedActor(){ return _animatedActor; }
	
	//------------------------------------------------------------------------
}
//############################################################################
//############################################################################
//############################################################################
