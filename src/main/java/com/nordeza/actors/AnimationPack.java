/*
 * Holds two parallel animations built from one list of frame names: a libGDX Animation over
 * texture atlas regions and a JointAnimation over joint atlas image data. set builds both with the
 * same frame duration and play mode, and the getters return whatever the last set call produced.
 */
package com.nordeza.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.nordeza.jointanimation.JointAnimation;
import com.nordeza.jointanimation.JointAtlas;

public class AnimationPack
{
	public Animation     _anim  = null;
	public JointAnimation _janim = null;

	public AnimationPack() {}

	public AnimationPack(TextureAtlas textureAtlas,JointAtlas jointAtlas,String[] images,float speed,Animation.PlayMode playmode)
	{
		set(textureAtlas,jointAtlas,images,speed,playmode);
	}
	
	public void set(TextureAtlas textureAtlas,JointAtlas jointAtlas,String[] images,float speed,Animation.PlayMode playmode)
	{
		Array<TextureAtlas.AtlasRegion> footage = new Array();
		
		for(String image:images)
			footage.add(textureAtlas.findRegion(image));
		
		_anim = new Animation(speed,footage);
		_anim.setPlayMode(playmode);
		
		// create joint version
		
		Array<JointAtlas.ImageData> jointfootage = new Array();
		
		for(String image:images)
			jointfootage.add(jointAtlas.findRegion(image));
		
		_janim = new JointAnimation(speed,jointfootage);
		// The play mode is mapped by position, so this relies on JointAnimation.PlayMode declaring
		// its constants in the same order as Animation.PlayMode.
		_janim.setPlayMode(JointAnimation.PlayMode.values()[playmode.ordinal()]);
	}

	public Animation getAnimation()
	{
		return _anim;
	}

	public JointAnimation getJointAnimation()
	{
		return _janim;
	}
}
