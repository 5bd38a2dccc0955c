/*
 * Wraps indices once around the grid: with 5 rows, -1 gives 4 and 5 gives 0.
 */
package com.nordeza.grid2D;

public class LoopBoundaryBehavior implements IBoundaryBehavior
{
	@Override
	public int getI(int i, int rows)
	{
		return (i < 0)? (i + rows) : (i > rows - 1)?i - rows:i;
	}
	@Override
	public int getJ(int j, int columns)
	{
		return (j < 0)?(j + columns):(j > columns - 1)?j - columns:j;
	}
}
