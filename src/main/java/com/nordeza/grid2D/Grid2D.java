/*
 * Stores a rows-by-columns grid of references in one flat row-major array, where cell (i, j) lives
 * at i * columns + j. Set writes cells and drops any whose flat index falls outside the array;
 * given an IBoundaryBehavior, it first remaps the indices. Add copies a whole row-major block at
 * an offset through that path. Float coordinates become cell indices by flooring division by a
 * cell spacing, and GetGridPosition multiplies back.
 */
package com.nordeza.grid2D;

public class Grid2D<T>
{
	private int _columns;
	private int _rows;
	/**
	 * Row-major backing array; when wrapped from a caller's array its length can exceed rows *
	 * columns, e.g. 10 items at 4 columns give 2 rows and 2 unused slots.
	 */
	protected T[] _grid;

	public Grid2D(int rows, int columns)
	{
		_columns = columns;
		_rows = rows;
		// Java cannot create a generic array, so an Object array is cast to T[].
		_grid = (T[]) new Object[rows * columns];
		clear();
	}
	public Grid2D(T[] array, int columns)
	{
		_columns = columns;
		_rows = array.length / columns;
		// The caller's array is used directly, so writes through this grid show up in it.
		_grid = array;
	}

	public boolean Has( T value)
	{
		int size = _columns * _rows;
		for(int i = 0; i < size; i++)
		{
			// Compares references, not equals, so an equal but distinct object is not found.
			if(_grid[i] == value)
			{
				return true;
			}
		}
		return false;
	}

	public void clear()
	{
		int size = _columns * _rows;
		for (int i = 0; i < size; i++)
		{
			_grid[i] = null;
		}
	}

	public int getSize()
	{
		return _columns * _rows;
	}

	public int getRows()
	{
		return _rows;
	}
	public int getColumns()
	{
		return _columns;
	}

	public int GetGridIndexI(float y)
	{
		return GetGridIndexI(y, 1);
	}

	public int GetGridIndexJ(float x)
	{
		return GetGridIndexJ(x, 1);
	}
	public int GetGridIndexI(float y, float space)
	{
		// Truncation rounds toward zero, so negatives need floor: y = -0.5 with space 1 gives cell
		// -1, not 0.
		return (int) ((y<0)?Math.floor(y / space):(y / space));
	}
	public int GetGridIndexJ(float x,  float space)
	{
		return (int) ((x<0)?Math.floor(x / space):(x / space));
	}
	public int GetGridSingleIndex(float x, float y,  float space)
	{
		int i = GetGridIndexI(y, space);
		int j = GetGridIndexJ(x, space);
		return __toSingleIndex(i, j);
	}

	public void Set(T value, int i, int j)
	{
		int index = __toSingleIndex(i, j);
		// Only the flat index is checked, so a column past the edge lands in the next row: with 4
		// columns, (0, 5) writes index 5, which is cell (1, 1).
		if (index < _grid.length && index >= 0)
		{
			_grid[index] = value;
		}
		
	}

	public void Set(T value, int i, int j, IBoundaryBehavior boundaryBehaviour)
	{
		int i2 = boundaryBehaviour.getI(i, _rows);
		int j2 = boundaryBehaviour.getI(j, _columns);
		// A negative result from the boundary behavior means the index was rejected, so no write
		// happens.
		if(i2 >= 0 && j2 >= 0)
		{
			Set(value, i2, j2);
		}
	}

	public void Set(T value, int index)
	{
		if (index < _grid.length && index >= 0)
		{
			_grid[index] = value;
		}
	}

	public T Get(int i, int j)
	{
		// Unlike Set, there is no bounds check here; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return _grid[__toSingleIndex(i, j)];
	}
	public T Get(int index)
	{
		return _grid[index];
	}

	public int __toSingleIndex(int i, int j)
	{
		return __toSingleIndex(i, j, _columns);
	}
	public int __toSingleIndex(int i, int j, int columns)
	{
		return i * columns + j;
	}
	public int __toDoubleIndexI(int i, int columns)
	{
		return i / columns;
	}
	public int __toDoubleIndexJ(int i, int columns)
	{
		int _i = __toDoubleIndexI(i, columns);
		// The column is the remainder after whole rows: index 11 with 4 columns gives row 2 and
		// column 11 - 8 = 3.
		return i - _i * columns;
	}
	public int __toDoubleIndexI(int i)
	{
		return __toDoubleIndexI(i, _columns);
	}
	public int __toDoubleIndexJ(int i)
	{
		return __toDoubleIndexJ(i, _columns);
	}

	/**
	 * Item r * lengthJ + c of data goes to (offsetI + r, offsetJ + c). With invertY, the row comes
	 * from the mirrored index, so row order reverses and columns stay: with 6 items 3 wide, item 0
	 * goes to block row 1 and item 3 to row 0.
	 */
	public void Add(T[] data, int lengthJ, int offsetI, int offsetJ, boolean invertY, IBoundaryBehavior boundaryBehaviour)
	{
		for (int i = 0; i < data.length; i++)
		{
			int _i = 0;
			if (invertY)
			{
				_i = __toDoubleIndexI(data.length-1-i, lengthJ);
			}
			else
			{
				_i = __toDoubleIndexI(i, lengthJ);
			}
			int _j = __toDoubleIndexJ(i, lengthJ);
			int targetI = offsetI + _i;
			int targetJ = offsetJ + _j;
			Set(data[i], targetI, targetJ, boundaryBehaviour);
		}
	}
	
	public float GetGridPositionX(int offsetJ, float space)
	{
		return offsetJ * space;
	}
	public float GetGridPositionY(int offsetI, float space)
	{
		return offsetI * space;
	}

	public void print()
	{
		String ret = "\nBoard:\n    ";
		for(int j=0; j<_columns; j++)
		{
			ret += "--";
		}
		ret += "-  ROW:\n";
		
		
		for(int i= 0; i < _rows; i++)
		{
			ret += "   |";
			for(int j=0; j<_columns; j++)
			{
				ret += " ";
				if(Get(i,j)!=null)
				{
					ret += "x";
				}
				else if(Get(i,j)!=null)
				{
					ret += "o";
				}
				else
				{
					ret += "-";
				}
			}
			ret += " | " + (i+1) + "\n";
		}
		ret += "    ";
		for(int j=0; j<_columns; j++)
		{
			ret += "--";
		}
		ret +="-\nCOL:";
		for(int j=1; j<=_columns; j++)
		{
			String num = j+"";
			// Pads one-digit column numbers to width 2 so they line up with the two-character
			// cells.
			if(num.length() < 2) ret +=" ";
			ret += num;
		}
		ret +="\n";
		
		System.out.println(ret);
	}
}
