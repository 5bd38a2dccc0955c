/*
 * Maps row and column indices that may lie outside the grid onto it, or to a rejected value.
 */
package com.nordeza.grid2D;

public interface IBoundaryBehavior
{
	public int getI(int i, int rows);
	public int getJ(int j, int columns);
}
