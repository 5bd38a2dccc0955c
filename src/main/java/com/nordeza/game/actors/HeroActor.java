/*
 * Drives the hero sprite through one AnimatedActor using animation packs built from the image
 * atlas and the joint atlas: four hold poses, plus dying and reviving sequences in back and front
 * variants. Packs are loaded per colour suffix, and the Color overload matches only the exact
 * Color constants by identity, leaving the packs unchanged for any other colour. The constructor
 * loads white packs, registers a listener for the "righthand" group and starts the idle pose. The
 * listener keeps _rightHand_group nested inside whatever right-hand group the animated actor
 * reports, so actors added through getRightHandGroup follow it.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.actors.AnimatedActor;
import com.nordeza.actors.AnimationPack;
import com.nordeza.jointanimation.JointAtlas;

//############################################################################
//############################################################################
//############################################################################

public class HeroActor extends Group
{
	//------------------------------------------------------------------------
	
	private AnimationPack _hold_up_AP = null;
	private AnimationPack _hold_middle_AP = null;
	private AnimationPack _hold_down_AP = null;
	private AnimationPack _hold_idle_AP = null;
	
	private AnimationPack _die_back_AP = null;
	private AnimationPack _die_front_AP = null;
	private AnimationPack _alive_back_AP = null;
	private AnimationPack _alive_front_AP = null;
	
	/**
	 * Created once and reused; it is moved in and out of each right-hand group that is reported.
	 */
	private Group _rightHand_group = null;

	private final AnimatedActor _animatedActor;
	
	//------------------------------------------------------------------------
	
	public HeroActor()
	{
		_animatedActor = new AnimatedActor();
		_animatedActor._autoSizeAdjust = true; 
		_animatedActor._autoSizeAdjustFrame = true; 
		_animatedActor._autoUpdatePivot = true;
		this.addActor(_animatedActor);
		
		// The packs must exist before anim_hold_idle runs, because it passes _hold_idle_AP to the
		// animated actor.
		initAnimations("w");
		// The listener is registered before the first pack is set.
		initGroups();
		
		anim_hold_idle();
	}
	
	//------------------------------------------------------------------------

	private void initGroups()
	{
		_rightHand_group = new Group();
		_animatedActor.addGroupListener("righthand", new AnimatedActor.IGroupListener()
		{
			@Override
			public void OnGroupAdded(Group group)
			{
				// The reported group becomes a child of the hero, and the persistent hand group is
				// placed inside it.
				HeroActor.this.addActor(group); 
				group.addActor(_rightHand_group); 
			}
			
			@Override
			public void OnGroupUpdated(Group group) {}
			
			@Override
			public void OnGroupRemoved(Group group)
			{
				// Removal undoes both steps, so the hand group is free to be placed in the next
				// reported group.
				HeroActor.this.removeActor(group); 
				group.removeActor(_rightHand_group); 
			}
		});
	}
	
	//------------------------------------------------------------------------
	
	public void initAnimations(final Color color)
	{
		// switcher
		
		if(color == Color.WHITE) initAnimations("w");
		else if(color == Color.YELLOW) initAnimations("y");
		else if(color == Color.ORANGE) initAnimations("o");
		else if(color == Color.GREEN) initAnimations("g");
		else if(color == Color.BLUE) initAnimations("l");
		else if(color == Color.RED) initAnimations("r");
		else if(color == Color.BLACK) initAnimations("b");
	}
	
	//------------------------------------------------------------------------
	
	/**
	 * color suffix; white = w; yellow = y; orange = o; green = g;
	 * blue = l; red = r; black = b;
	 * @param suffix
	 */
	private void initAnimations(final String suffix)
	{
		// Every call replaces all eight pack fields with new packs; the pack already set on
		// _animatedActor is not changed here.
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		JointAtlas jointAtlas = Assets.GetInstance().GetJointAtlas();
		AnimationPack ap;
		
		ap = new AnimationPack();
		// Each hold pose is one frame looping at 0.2 s; for white the frame name is "hold_idlew".
		ap.set(atlas, jointAtlas, new String[] { "hold_idle"+suffix }, 
				0.2f, Animation.PlayMode.LOOP);
		_hold_idle_AP = ap;
		
		ap = new AnimationPack();
		ap.set(atlas, jointAtlas, new String[] { "hold_middle"+suffix }, 
				0.2f, Animation.PlayMode.LOOP);
		_hold_middle_AP = ap;
		
		ap = new AnimationPack();
		ap.set(atlas, jointAtlas, new String[] { "hold_up"+suffix }, 
				0.2f, Animation.PlayMode.LOOP);
		_hold_up_AP = ap;
		
		ap = new AnimationPack();
		ap.set(atlas, jointAtlas, new String[] { "hold_down"+suffix }, 
				0.2f, Animation.PlayMode.LOOP);
		_hold_down_AP = ap;
		
		ap = new AnimationPack();
		// A four-frame sequence at 0.1 s in NORMAL mode plays once, lasting 0.4 s, with frames
		// such as "die_back01w" through "die_back04w".
		ap.set(atlas, jointAtlas, new String[] { 
				"die_back01"+suffix, "die_back02"+suffix, "die_back03"+suffix, "die_back04"+suffix }, 
				0.1f, Animation.PlayMode.NORMAL);
		_die_back_AP = ap;
		
		ap = new AnimationPack();
		ap.set(atlas, jointAtlas, new String[] { 
				"die_front01"+suffix, "die_front02"+suffix, "die_front03"+suffix, "die_front04"+suffix }, 
				0.1f, Animation.PlayMode.NORMAL);
		_die_front_AP = ap;
		
		ap = new AnimationPack();
		// The reviving sequences have two frames each and last 0.2 s in total.
		ap.set(atlas, jointAtlas, new String[] { 
				"alive_back01"+suffix, "alive_back02"+suffix }, 
				0.1f, Animation.PlayMode.NORMAL);
		_alive_back_AP = ap;
		
		ap = new AnimationPack();
		ap.set(atlas, jointAtlas, new String[] { 
				"alive_front01"+suffix, "alive_front02"+suffix }, 
				0.1f, Animation.PlayMode.NORMAL);
		_alive_front_AP = ap;
	}
	
	//------------------------------------------------------------------------
	
	public void anim_hold_idle()
	{
		// Each switch method has this guard, so it can be called every frame; the state time
		// resets only when a different pack is set.
		if(!_animatedActor.isAnimationPackPlaying(_hold_idle_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_hold_idle_AP);
		}
	}
	
	public void anim_hold_middle()
	{
		if(!_animatedActor.isAnimationPackPlaying(_hold_middle_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_hold_middle_AP);
		}
	}
	
	public void anim_hold_up()
	{
		if(!_animatedActor.isAnimationPackPlaying(_hold_up_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_hold_up_AP);
		}
	}
	
	public void anim_hold_down()
	{
		if(!_animatedActor.isAnimationPackPlaying(_hold_down_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_hold_down_AP);
		}
	}
	
	public void anim_die_back()
	{
		// Without this guard, repeated calls would keep restarting the one-shot death sequence so
		// it would never finish.
		if(!_animatedActor.isAnimationPackPlaying(_die_back_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_die_back_AP);
		}
	}
	
	public void anim_die_front()
	{
		if(!_animatedActor.isAnimationPackPlaying(_die_front_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_die_front_AP);
		}
	}
	
	public void anim_alive_back()
	{
		if(!_animatedActor.isAnimationPackPlaying(_alive_back_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_alive_back_AP);
		}
	}
	
	public void anim_alive_front()
	{
		if(!_animatedActor.isAnimationPackPlaying(_alive_front_AP))
		{
			_animatedActor.resetStateTime();
			_animatedActor.setAnimationPack(_alive_front_AP);
		}
	}
	
	//------------------------------------------------------------------------

	public Group getRightHandGroup(){ return _rightHand_group; }
	
	//------------------------------------------------------------------------

	public void resetAnimationStateTime(){ _animatedActor
		.resetStateTime(); }
	
	//------------------------------------------------------------------------
	
	public boolean isAnimationFinished()
	{
		// This is useful for polling the NORMAL-mode die and alive packs, since looping hold packs
		// keep playing.
		return _animatedActor.IsAnimationFinished();
	}
	
	//------------------------------------------------------------------------
	
	public AnimatedActor getAnimatedActor(){ return _animatedActor; }
	
	//------------------------------------------------------------------------
}
//############################################################################
//############################################################################
//############################################################################
