/*
 * A poolable Cloud that also carries its own motion and fade state: speed, direction, lifetime,
 * and start and end colours and scales. The instance remembers the PooledBallShadowPool that built
 * it, so free returns it there. The pool then calls reset, which puts every field back to its
 * default before the next obtain.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

//############################################################################
//############################################################################
//############################################################################

public class PooledBallShadow extends Cloud implements Pool.Poolable
{
	//------------------------------------------------------------------------
	
	private Pool<PooledBallShadow> _pool = null;
	
	/**
	 * Speed in units per second along _direction.
	 */
	public float _speed = 0;
	public Vector2 _direction = null;
	public float _maxTime = 2;
	/**
	 * This is initialised from _maxTime at construction, so both start at 2.
	 */
	public float _time = _maxTime;
	
	/**
	 * Both colours are allocated once in the constructor and changed in place with set, so they
	 * are never reassigned.
	 */
	public Color _from_color = null;
	public Color _to_color = null;
	
	public float _from_scale = 1;
	public float _to_scale = 1;

	//------------------------------------------------------------------------
	
	public PooledBallShadow(PooledBallShadowPool pool)
	{
		// Keeping the owning pool lets free work without the caller holding a reference to it.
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
		// Reset leaves the end colour fully opaque, so code that wants a fade must set _to_color
		// after each obtain.
		_to_color.set(1, 1, 1, 1);
	}
	
	//------------------------------------------------------------------------
	
	public void free()
	{
		// A libGDX Pool calls reset on Poolable objects it frees; call free at most once per
		// obtain and detach the actor from its parent first.
		_pool.free(this);
	}
	
	//------------------------------------------------------------------------
}
//############################################################################
//############################################################################
//############################################################################
