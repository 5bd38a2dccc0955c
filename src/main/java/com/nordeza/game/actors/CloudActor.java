/*
 * A standalone cloud actor with its own Type enum, separate from Cloud.Type, that draws one of the
 * atlas regions "cloud1", "cloud2" or "cloud3". The regions are fetched once when the actor is
 * built, and setCloudType then picks the one to draw and resizes the actor to it. Drawing honours
 * the origin, scale and rotation, so any scaling happens around the origin.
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

public class CloudActor extends Actor
{
	//------------------------------------------------------------------------
	
	public enum Type
	{
		/**
		 * CloudActor.Type is a separate enum from Cloud.Type, so a constant from one cannot be
		 * passed where the other is expected.
		 */
		CLOUD_1, CLOUD_2, CLOUD_3;
	};
	
	private TextureRegion _cloud1_tr = null;
	private TextureRegion _cloud2_tr = null;
	private TextureRegion _cloud3_tr = null;
	/**
	 * The region that draw uses, chosen by setCloudType.
	 */
	private TextureRegion _tr = null;
	
	//------------------------------------------------------------------------
	
	public CloudActor()
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		
		_cloud1_tr = atlas.findRegion("cloud1");
		_cloud2_tr = atlas.findRegion("cloud2");
		_cloud3_tr = atlas.findRegion("cloud3");
		
		// The default type ensures _tr and the size are valid before anything is drawn.
		setCloudType(Type.CLOUD_1);
	}
	
	//------------------------------------------------------------------------
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Width and height come from the last setCloudType call, and the actor's scale is applied
		// on top of them.
		batch.draw(_tr, this.getX(), this.getY(),
			this.getOriginX(), this.getOriginY(),
			this.getWidth(), this.getHeight(), //width, height,
			this.getScaleX(), this.getScaleY(),
			this.getRotation());
	}

	//------------------------------------------------------------------------
	
	public void setCloudType(final Type type)
	{
		// If the type is null, _tr stays unchanged and only the size is set again.
		if(type == Type.CLOUD_1) _tr = _cloud1_tr;
		else if(type == Type.CLOUD_2) _tr = _cloud2_tr;
		else if(type == Type.CLOUD_3) _tr = _cloud3_tr;
		
		// The size always follows the selected region's pixel size.
		this.setWidth(_tr.getRegionWidth());
		this.setHeight(_tr.getRegionHeight());
	}
}
//############################################################################
//############################################################################
//############################################################################
