/*
 * A libGDX Pool whose newObject builds PooledBallShadow instances bound to this pool, so their
 * free method returns them here.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.utils.Pool;

public class PooledBallShadowPool extends Pool<PooledBallShadow>
{
	PooledBallShadowPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}
	
	public PooledBallShadowPool(int initialCapacity)
	{
		super(initialCapacity);
	}
	
	PooledBallShadowPool()
	{
		super();
	}

	@Override
	protected PooledBallShadow newObject()
	{
		return new PooledBallShadow(this);
	}
}
