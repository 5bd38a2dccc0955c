/*
 * A libGDX Pool whose newObject builds PooledCloud instances tied to this pool, which is what lets
 * PooledCloud.free work.
 */
package com.nordeza.game.actors;

import com.badlogic.gdx.utils.Pool;

public class PooledCloudPool extends Pool<PooledCloud>
{
	PooledCloudPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}
	
	public PooledCloudPool(int initialCapacity)
	{
		super(initialCapacity);
	}
	
	PooledCloudPool()
	{
		super();
	}

	@Override
	protected PooledCloud newObject()
	{
		return new PooledCloud(this);
	}
}
