/*
 * A scene2d actor that draws one of three cloud regions from the image atlas, chosen by Type, and
 * sizes itself to that region. All three regions are looked up once in the constructor, so
 * switching type later only swaps a reference and resizes. Drawing passes position, origin, scale
 * and rotation to the batch, so scale changes grow or shrink the sprite around its origin.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.nordeza.Assets;

//############################################################################
//############################################################################
//############################################################################

public class Cloud extends Actor
{
	//------------------------------------------------------------------------
	
	public enum Type
	{
		/**
		 * BackgroundActor picks a random constant by index from values(), so adding a constant
		 * adds it to the random draw.
		 */
		CLOUD_1, CLOUD_2, CLOUD_3;
	};
	
	private TextureRegion _cloud1_tr = null;
	private TextureRegion _cloud2_tr = null;
	private TextureRegion _cloud3_tr = null;
	/**
	 * The region currently drawn; SetCloudType assigns it.
	 */
	private TextureRegion _tr = null;
	
	//------------------------------------------------------------------------
	
	public Cloud()
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		
		_cloud1_tr = atlas.findRegion("cloud1");
		_cloud2_tr = atlas.findRegion("cloud2");
		_cloud3_tr = atlas.findRegion("cloud3");
		
		// The default type ensures _tr and the size are set before the first draw.
		SetCloudType(Type.CLOUD_1);
	}
	
	//------------------------------------------------------------------------
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The batch scales and rotates the region around the actor's origin, using the actor's
		// current width and height.
		batch.draw(_tr, this.getX(), this.getY(),
			this.getOriginX(), this.getOriginY(),
			this.getWidth(), this.getHeight(), //width, height,
			this.getScaleX(), this.getScaleY(),
			this.getRotation());
	}

	//------------------------------------------------------------------------
	
	public void SetCloudType(final Type type)
	{
		// A null type matches no branch, so _tr keeps its previous region and the size is simply
		// reapplied.
		if(type == Type.CLOUD_1) _tr = _cloud1_tr;
		else if(type == Type.CLOUD_2) _tr = _cloud2_tr;
		else if(type == Type.CLOUD_3) _tr = _cloud3_tr;
		
		// The width and height are replaced on every type change, so code that reads getWidth
		// right after this call sees the new region's size.
		this.setWidth(_tr.getRegionWidth());
		this.setHeight(_tr.getRegionHeight());
	}
}
//############################################################################
//############################################################################
//############################################################################
