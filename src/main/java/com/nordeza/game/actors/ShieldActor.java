/*
 * Builds a group holding one animated actor that loops either a front-facing or a side-facing
 * shield animation. The constructor turns on the actor's auto sizing and pivot updates, adds it,
 * then loads both animation packs from the shared texture and joint atlases and starts the front
 * one. anim_shield_front and anim_shield_side switch between the packs afterwards.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.actors.AnimatedActor;
import com.nordeza.actors.AnimationPack;
import com.nordeza.jointanimation.JointAtlas;

public class ShieldActor extends Group
{
	private AnimationPack             _shield_front_AP = null;
	private AnimationPack             _shield_side_AP  = null;
	private final AnimatedActor       _animatedActor   = new AnimatedActor();

	public ShieldActor() 
	{
		if (true) 
		{
			_animatedActor._autoSizeAdjust = true;
			_animatedActor._autoSizeAdjustFrame = true;
			_animatedActor._autoUpdatePivot = true;
		}
		addActor(_animatedActor);

		initAnimations();
	}
	private void initAnimations() 
	{
		final TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
		final JointAtlas jointAtlas = Assets.GetInstance().GetJointAtlas();
		// Both packs share this speed and the looping play mode.
		final float playSpeed = 0.2f;
		// Create an {@link AnimationPack} for the front-facing shield.
		final AnimationPack shield_front_AP = new AnimationPack();
		shield_front_AP.set(textureAtlas, jointAtlas, new String[] { "shield_front" }, playSpeed, Animation.PlayMode.LOOP);
		_shield_front_AP = shield_front_AP;

		// Create an {@link AnimationPack} for the side-facing shield.
		final AnimationPack shield_side_AP = new AnimationPack();
		shield_side_AP.set(textureAtlas, jointAtlas, new String[] { "shield_side" }, playSpeed, Animation.PlayMode.LOOP);
		_shield_side_AP = shield_side_AP;

		anim_shield_front();
	}
	public void anim_shield_front() 
	{
		// Switching only when this pack is not already playing lets callers invoke this every
		// frame without resetting the state time and restarting the loop; the same guard is used
		// in anim_shield_side.
		if (_animatedActor.isAnimationPackPlaying(_shield_front_AP) == false) 
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_shield_front_AP);
		}
	}
	public void anim_shield_side() 
	{
		if (_animatedActor.isAnimationPackPlaying(_shield_side_AP) == false) 
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_shield_side_AP);
		}
	}
	public AnimatedActor getAnimatedActor() 
	{
		return _animatedActor;
	}
}
