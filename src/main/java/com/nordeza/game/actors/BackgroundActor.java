/*
 * Builds a sky backdrop: a fixed background image drawn over a layer of cloud sprites that drift
 * right, fade and are recycled through a pool. The constructor sizes the actor to the image,
 * places three starting clouds and attaches an endless action, so update runs on every act call.
 * Each update first may spawn one new cloud at the left edge, then moves and fades every tracked
 * cloud. createCloud adds clouds to the shared _clouds list and handleClouds takes them out and
 * frees them back to the pool once they pass the right edge.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.nordeza.Assets;
import com.nordeza.actors.ImageActor;

import java.util.ArrayList;
import java.util.List;

//############################################################################
//############################################################################
//############################################################################

public class BackgroundActor extends Group
{
	//------------------------------------------------------------------------
	
	private Pool<PooledCloud> _pooledCloudPool = null;
	/**
	 * Every cloud that handleClouds moves; a cloud stays here from createCloud until its x passes
	 * the actor's width.
	 */
	private List<PooledCloud> _clouds = null;
	
	/**
	 * Spawn progress gained per second; with 0.12 a cloud appears about every 1 / 0.12 ≈ 8.3
	 * seconds.
	 */
	private float _cloudCreationSpeed = 0.12f;
	
	/**
	 * Inclusive integer speed range in units per second, drawn per cloud by MathUtils.random.
	 */
	private int _minCloudSpeed = 10;
	private int _maxCloudSpeed = 20;
	/**
	 * Inclusive integer range for each cloud's y position.
	 */
	private int _minCloudHeight = 110;
	private int _maxCloudHeight = 130;
	/**
	 * Running spawn progress; a cloud is made each time its integer part changes.
	 */
	private float _counter = 0;
	/**
	 * Integer part of _counter at the last spawn.
	 */
	private int _tmpCounter = 0;
	
	/**
	 * Child order sets draw order: this group is added first, so the clouds are drawn underneath.
	 */
	private final Group _backgroundGroup = new Group();
	private final Group _foregroundGroup = new Group();

	//------------------------------------------------------------------------
	
	public BackgroundActor()
	{
		// The background group must be added before the foreground group, or the image would cover
		// nothing and the clouds would sit on top of it.
		this.addActor(_backgroundGroup);
		this.addActor(_foregroundGroup);
		
		
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		
		ImageActor bg = new ImageActor("background01", atlas);
		bg.setTouchable(Touchable.disabled);
		
		// The actor takes the image's size; the starting cloud positions and the exit test in
		// handleClouds both use this width.
		this.setWidth(bg.getWidth());
		this.setHeight(bg.getHeight());
		
		// create cloud resources
		_pooledCloudPool = new PooledCloudPool(6);
		_clouds = new ArrayList<PooledCloud>();
		
		
		// active cloud
		
		float cloudx = this.getWidth() * 0.1f;
		// The starting clouds are placed at 10%, 50% and 90% of the width; createCloud shifts x
		// left by the cloud width, so these values mark each cloud's right edge.
		float cloudy = MathUtils.random(_minCloudHeight, _maxCloudHeight);
		PooledCloud cloud1 = createCloud(cloudx, cloudy, Cloud.Type.CLOUD_1);
		
		cloudx = this.getWidth() * 0.5f;
		cloudy = MathUtils.random(_minCloudHeight, _maxCloudHeight);
		PooledCloud cloud2 = createCloud(cloudx, cloudy, Cloud.Type.CLOUD_2);
		
		cloudx = this.getWidth() * 0.9f;
		cloudy = MathUtils.random(_minCloudHeight, _maxCloudHeight);
		PooledCloud cloud3 = createCloud(cloudx, cloudy, Cloud.Type.CLOUD_3);
		
		_backgroundGroup.addActor(cloud1);
		_backgroundGroup.addActor(cloud2);
		_backgroundGroup.addActor(cloud3);
		
		_foregroundGroup.addActor(bg);
		
		// self update
		
		addAction(new Action()
		{
			// Returning false means the action never finishes, so it stays attached and update
			// runs every frame.
			@Override public boolean act(float delta)
			{ update(delta); return false; }
		});
	}
	
	//------------------------------------------------------------------------
	
	protected void update(float delta)
	{
		// Spawning comes first, so a new cloud is also moved in the same frame.
		handleCloudCreation(delta);
		handleClouds(delta);
	}
	
	//------------------------------------------------------------------------
	
	private void handleCloudCreation(float delta)
	{
		_counter += (_cloudCreationSpeed) * delta;
		
		// Example: at 60 fps _counter gains 0.12 / 60 = 0.002 per frame, so its integer part
		// changes about every 500 frames. A single huge delta that skips several integers still
		// makes only one cloud.
		if((int) _counter != _tmpCounter) 
		{
			_tmpCounter = (int) _counter;
			
			// create random cloud
			
			final Cloud.Type cloudType = Cloud.Type.values()
					[MathUtils.random(0, Cloud.Type.values().length-1)];
			
			// The cloud is created at x 0, so after the width shift it starts just left of the
			// visible area.
			final float y = MathUtils.random(_minCloudHeight, _maxCloudHeight);
			PooledCloud cloud = createCloud(y, cloudType);
			
			_backgroundGroup.addActor(cloud);
		}
	}
	
	private void handleClouds(float delta)
	{
		// The loop walks backwards because clouds are removed from the list inside it.
		for(int i = _clouds.size()-1; i >= 0; i--)
		{
			PooledCloud cloud = _clouds.get(i); 
			// _time counts down from _maxTime and feeds the fade below.
			cloud._time -= delta;
			
			// Direction is (1, 0), so only x changes; speed 15 with delta 0.1 moves the cloud 1.5
			// units.
			final float px = cloud._direction.x * cloud._speed * delta;
			final float py = cloud._direction.y * cloud._speed * delta;
			
			cloud.setX(cloud.getX() + px);
			cloud.setY(cloud.getY() + py);
			
			// timeLeft is _time / _maxTime: 1 at spawn, 0 after _maxTime seconds. Example: with
			// _maxTime 2, after 0.5 s it is 0.75, and the alpha between the white (alpha 1) and
			// transparent colours set in createCloud comes out at 0.75.
			final float timeLeft = 1f / cloud._maxTime * cloud._time;
			final Color color = cloud.getColor();
			// Goes from _to_color toward _from_color as timeLeft rises, so at spawn the colour is
			// _from_color and it tends to _to_color as time runs out.
			color.set(cloud._to_color).lerp(cloud._from_color, timeLeft);
			cloud.setColor(color);
			
			// Scale moves from _from_scale to _to_scale as timeLeft falls; with both at 1 the scale
			// stays 1.
			float scale = (cloud._from_scale + 
					(cloud._to_scale - cloud._from_scale) * (1f - timeLeft));
			cloud.setScale(scale);
			
			// The only removal rule is the cloud's left x passing the actor's width, which means
			// it is fully off the right side.
			if(cloud.getX() > this.getWidth())
			{	
				cloud._time = 0;
				
				// The cloud is taken out of the list, then out of its group, then handed back to
				// the pool, which resets its fields for the next obtain.
				_clouds.remove(cloud);
				cloud.remove();
				cloud.free();
			}
		}
	}

	//------------------------------------------------------------------------

	public PooledCloud createCloud(float y, final Cloud.Type cloudType)
	{
		return createCloud(0, y, cloudType);
	}
	
	public PooledCloud createCloud(float x, float y, final Cloud.Type cloudType)
	{
		// The pool hands out a freed cloud when one is available and otherwise builds a new one.
		PooledCloud cloud = _pooledCloudPool.obtain();
		// The type must be set before the width is read below, because it resizes the cloud to its
		// region.
		cloud.SetCloudType(cloudType);
		cloud.setTouchable(Touchable.disabled);
		
		// off screen init
		cloud._from_scale = 1f;
		cloud._to_scale = 1f;
		cloud._from_color.set(1f, 1f, 1f, 1f);
		// The end colour is white with zero alpha, so the cloud fades toward transparency as its
		// time runs out.
		cloud._to_color.set(1f, 1f, 1f, 0f);
		
		// Subtracting the width puts the cloud's right edge at x.
		cloud.setX(x - cloud.getWidth());
		cloud.setY(y);
		cloud._time = cloud._maxTime;
		cloud._speed = MathUtils.random(_minCloudSpeed, _maxCloudSpeed);
		
		// init anim start values
		cloud.setScale(cloud._from_scale);
		// Scaling pivots around the bottom centre.
		cloud.setOrigin(cloud.getWidth() / 2f, cloud.getHeight());
		
		// animation goes in one direction - to the right side
		final float px = 1;
		final float py = 0;
		cloud._direction.set(px, py);
		
		// Registering the cloud here makes handleClouds move it; the caller still has to add it to
		// a group for it to be drawn.
		_clouds.add(cloud);
		return cloud;
	}
	
	//------------------------------------------------------------------------
}
//############################################################################
//############################################################################
//############################################################################
