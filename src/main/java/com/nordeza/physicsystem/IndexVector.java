/*
 * Mutable pair of int indices, both -1 until set; both set overloads return this so calls can be
 * chained, and one copies another vector's values.
 */
package com.nordeza.physicsystem;

public class IndexVector
{
	public int _i = -1;
	public int _j = -1;

	public IndexVector()
	{
		super();	
	}
	
	public IndexVector(final int _i, final int _j)
	{
		this();
		set(_i, _j);
	}

	public IndexVector set(final int _i, final int _j)
	{
		this._i = _i;
		this._j = _j;
		
		return this;
	}
	
	public IndexVector set(final IndexVector indexVector)
	{
		return this.set(indexVector._i, indexVector._j);
	}
	
	public int getI()
	{
		return _i;
	}
	
	public int getJ()
	{
		return _j;
	}
}
