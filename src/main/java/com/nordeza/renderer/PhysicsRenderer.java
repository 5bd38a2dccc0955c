/*
 * Draws the Box2D debug outlines of a given physics world as a scene2d actor while active. draw
 * pauses the stage batch to set a 2-pixel line width, then renders the world with the batch's
 * projection times transform scaled by 40 (1 / 0.025), so one world unit spans 40 stage units. The
 * owner must call dispose to release the debug renderer.
 */
package com.nordeza.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PhysicsRenderer extends Actor {

	// members
	
	private World _world = null;
	private Box2DDebugRenderer _debugRenderer = null;
	private Matrix4 _tmpMatrix40 = new Matrix4();
	private boolean _active = true;
	
	// contructor
	
	public PhysicsRenderer(World world) {
		
		_world = world;
		
		_debugRenderer = new Box2DDebugRenderer();
	}
	
	// override
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if (_active) {
			
			batch.end();
	        
	        Gdx.gl.glLineWidth(2);
	        
	        batch.begin();
	        
	        
	        Matrix4 matrix = _tmpMatrix40.set(batch.getProjectionMatrix());
	        matrix = matrix.mul(batch.getTransformMatrix());
	        
	        float metersPerPixel = 0.025f;
	        
	        // scales the same matrix instance used for rendering below
	        _tmpMatrix40.scl(1.0f / metersPerPixel);
	        
	        _debugRenderer.render(_world, matrix);
	        
	        // Ending and restarting leaves the batch begun, as the stage expects once draw
	        // returns.
	        batch.end();
	 
	        batch.begin();
		}
	}
	
	// public
	
	public void setActive(boolean value) {
		
		_active = value;		
	}
	
	public void dispose() {
		
		_debugRenderer.dispose();
	}

}
