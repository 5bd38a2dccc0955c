/*
 * Passes in-range row and column indices through unchanged and turns any index outside the grid
 * into -1; with 5 rows, 4 stays 4 and 5 gives -1.
 */
package com.nordeza.grid2D;

public class BoxBoundaryBehavior implements IBoundaryBehavior
{
	@Override
	public int getI(int i, int rows)
	{
		if(i < 0) i = -1;
		return (i <= rows -1)?i:-1;
	}

	@Override
	public int getJ(int j, int columns)
	{
		if(j < 0) j = -1;
		return (j <= columns - 1)?j:-1;
	}
}
