/*
 * A poolable Cloud that holds the per-cloud state BackgroundActor animates: speed, direction,
 * remaining and maximum lifetime, and colour and scale endpoints. Each instance keeps the
 * PooledCloudPool that made it, so free sends it back there. The pool's reset call then restores
 * all the defaults.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

//############################################################################
//############################################################################
//############################################################################

public class PooledCloud extends Cloud implements Pool.Poolable
{
	//------------------------------------------------------------------------
	
	private Pool<PooledCloud> _pool = null;
	
	public float _speed = 0;
	public Vector2 _direction = null;
	public float _maxTime = 2;
	/**
	 * Set equal to _maxTime here; BackgroundActor counts it down each frame.
	 */
	public float _time = _maxTime;
	
	public Color _from_color = null;
	public Color _to_color = null;
	
	public float _from_scale = 1;
	public float _to_scale = 1;

	//------------------------------------------------------------------------
	
	public PooledCloud(PooledCloudPool pool)
	{
		// Remembering the creating pool lets free return the cloud without the caller needing a
		// reference to it.
		_pool = pool;
		_direction = new Vector2();
		_from_color = new Color();
		_to_color = new Color();
	}
	
	//------------------------------------------------------------------------
	
	@Override
	public void reset()
	{
		_speed = 0;
		_direction.set(0, 0);
		_maxTime = 2;
		_time = _maxTime;
		_from_scale = 1;
		_to_scale = 1;
		_from_color.set(1, 1, 1, 1);
		// Reset makes the end colour opaque; createCloud sets it to alpha 0 after each obtain to
		// get the fade.
		_to_color.set(1, 1, 1, 1);
	}
	
	//------------------------------------------------------------------------
	
	public void free()
	{
		// BackgroundActor calls this only after removing the cloud from _clouds and from its
		// group; calling it twice would put the same cloud in the pool twice.
		_pool.free(this);
	}
	
	//------------------------------------------------------------------------
}
//############################################################################
//############################################################################
//############################################################################
