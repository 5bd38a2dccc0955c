/*
 * Draws vector graphics for a scene2d actor with its own ShapeRenderer. The Graphics object holds
 * the drawing commands, and draw replays them every frame through execute after pausing the batch
 * and projecting through the actor's transform.
 */
package com.nordeza.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Shape extends Actor
{
	private Graphics                  _graphics                  = null;
	private ShapeRenderer             _shapeRenderer             = null;
	private Matrix4                   _combinedMatrix            = new Matrix4();
	private Matrix4                   _computedTransform         = new Matrix4();
	private Affine2                   _worldTransform            = new Affine2();
	private Matrix4                   _transformMatrix = new Matrix4();
	/**
	 * When true, draw wraps the shapes in standard alpha blending.
	 */
	public boolean _enableBlend = false;

	public Shape(Graphics graphics)
	{
		_graphics       = graphics;
		_shapeRenderer = new ShapeRenderer();
	}
	
	public Shape()
	{
		this(new Graphics());
	}

	public Graphics graphics()
	{
		return _graphics;
	}

	/**
	 * Translates to position plus origin, rotates and scales there, then moves back by the origin.
	 * With x=10, y=20, origin (5,5), rotation 0 and scale 1 the result is a plain translation to
	 * (10,20).
	 */
	protected Matrix4 computeTransform()
	{
		float originX = getOriginX(), originY = getOriginY();
		float rotation = getRotation();
		float scaleX = getScaleX(), scaleY = getScaleY();

		_worldTransform.setToTrnRotScl(getX() + originX,getY() + originY,rotation,scaleX,scaleY);

		if(originX!=0||originY!=0)_worldTransform.translate(-originX,-originY);

		_computedTransform.set(_worldTransform);
		return _computedTransform;
	}

	@Override
	public void draw(Batch batch,float parentAlpha)
	{
		// The batch is ended so its pending sprites flush before the shapes, and begun again for
		// the actors drawn after this one.
		batch.end();
		
		if(_enableBlend)
		{
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// Multiplying the batch projection by the actor transform makes shape coordinates local to
		// the actor.
		_shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()).mul(computeTransform()));
		_shapeRenderer.setTransformMatrix(_transformMatrix.set(batch.getTransformMatrix()));
		_graphics.execute(_shapeRenderer);
		
		if(_enableBlend)
			Gdx.gl.glDisable(GL20.GL_BLEND);
		
		batch.begin();
	}

	public void dispose()
	{
		_shapeRenderer.dispose();
	}
}
