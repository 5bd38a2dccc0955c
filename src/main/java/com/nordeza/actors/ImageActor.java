/*
 * An actor that draws one TextureRegion stretched to its size, transformed by its origin, scale
 * and rotation, and tinted by its color. Each constructor reduces its source (atlas name, texture,
 * file path, frame buffer) to a region through setTextureRegion, which also resets the actor's
 * size to the region's pixel size.
 */
package com.nordeza.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ImageActor extends Actor
{
	private TextureRegion _textureRegion = null;

	public ImageActor(String image,TextureAtlas textureAtlas)
	{
		setImage(image,textureAtlas);
	}

	public ImageActor(TextureRegion textureRegion)
	{
		setTextureRegion(textureRegion);
	}

	public ImageActor(Texture texture)
	{
		setTextureRegion(new TextureRegion(texture,0,0,texture.getWidth(),texture.getHeight()));
	}
	
	public ImageActor(String url)
	{
		this(new Texture(Gdx.files.internal(url)));
	}
	
	public ImageActor(FrameBuffer frameBuffer)
	{
		this(frameBuffer.getColorBufferTexture());
	}

	@Override
	public void draw(Batch batch,float parentAlpha)
	{
		// Copied because the batch's own color object is changed by the setColor below; restoring
		// the copy keeps the tint other actors expect.
		Color tmpColor = batch.getColor().cpy();
		batch.setColor(getColor());
		batch.draw(_textureRegion,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		batch.setColor(tmpColor);
	}

	public void setTextureRegion(TextureRegion textureRegion)
	{
		_textureRegion = textureRegion;

		// A null region, such as an atlas name that is not found, leaves the current size
		// unchanged.
		if(_textureRegion!=null)
		{
			setWidth(_textureRegion.getRegionWidth());
			setHeight(_textureRegion.getRegionHeight());
		}
	}

	public void setImage(String image,TextureAtlas textureAtlas)
	{
		setTextureRegion(textureAtlas.findRegion(image));
	}

	public void dispose()
	{
		// Frees the whole backing texture, not just this region.
		_textureRegion.getTexture().dispose();
	}
}
