/*
 * Abstract base that leaves both grid index mappings of IBoundaryBehavior to subclasses.
 */
package com.nordeza.grid2D;

public abstract class BoundaryBehavior implements IBoundaryBehavior
{
	@Override
	public abstract int getI(int i, int rows);
	@Override
	public abstract int getJ(int j, int columns);
}
