package com.nordeza.postprocessing.filters;

import com.nordeza.postprocessing.Filter;

/**
 * Adds two pictures, each scaled by its intensity: source 1 is the first input, source 2 the
 * second.
 */
public class Combine extends Filter
{
	/**
	 * Defaults show only the second input.
	 */
	private float _source1 = 0f;
	private float _source2 = 1f;

	public Combine()
	{
		super("combine.frag", "");
	}
	public void setSource1Intensity(float intensity)
	{
		_source1 = intensity;
	}
	public void setSource2Intensity(float intensity)
	{
		_source2 = intensity;
	}
	@Override protected void setParams()
	{
		_program.setUniformf(uniform("u_intensity1"), _source1);
		_program.setUniformf(uniform("u_intensity2"), _source2);
	}
}
