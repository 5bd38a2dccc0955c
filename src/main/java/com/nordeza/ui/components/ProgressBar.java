/*
 * Draws a filled bar as a Shape: a background rectangle over the full size, and a foreground
 * rectangle whose length is _value times that size. SetValue either stores the fraction directly
 * or maps a value in a range onto 0..1, and act resizes the foreground along the chosen axis every
 * frame.
 */
package com.nordeza.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.nordeza.actors.Graphics;
import com.nordeza.actors.Shape;

public class ProgressBar extends Shape
{

	public static enum Type {HORIZONTAL, VERTIKAL};
	
	private Color _bgColor = null;
	private Color _fgColor = null;
	
	private float _value = 0;
	private Graphics.Rect _rect = null;
	
	private Type _type = null;
	
	
	public ProgressBar(float width, float height, Color fgColor, Color bgColor, Type type)
	{
		_type = type;
		
		this.setWidth(width);
		this.setHeight(height);
		
		this.graphics().beginFilled();
		
			// Holding the color objects returned here lets setBackgroundColor and
			// setForegroundColor change them in place with set().
			_bgColor = this.graphics().setColor(bgColor);
			this.graphics().rect(0,0, this.getWidth(), this.getHeight());
			_fgColor = this.graphics().setColor(fgColor);
			// The foreground starts at zero width, and act gives it its real size on the first
			// frame.
			_rect = this.graphics().rect(0,0, 0, this.getHeight());
		
		this.graphics().end();
	}
	
	
	public ProgressBar(float width, float height, Color fgColor, Color bgColor)
	{
		this(width, height, fgColor, bgColor, Type.HORIZONTAL);
	}
	
	
	public ProgressBar(int width, int height)
	{
		// Defaults: a black foreground on a yellow background.
		this(width, height, new Color(0,0,0,1), new Color(1,1,0,1));
	}
	
	
	
	//--------------------------------------------------
	// "PUBLIC"
	//--------------------------------------------------
	public void SetValue(float value)
	{
		// Stored unchanged; act multiplies the size by it, so 0.5 fills half the bar.
		_value = value;
	}
	

	public float GetValue()
	{
		return _value;
	}
	
	
	/**
	 * Clamps value to [min, max] and maps it to 0..1: value 75, min 50 and max 150 give 1/100 * 25
	 * = 0.25.
	 */
	public void SetValue(float value, float min, float max)
	{
		if(value < min)
			value = min;
		
		
		float diff = max - min;
		float percent = 1 / diff;
		value = value > max ? max : value;
		_value = percent * (value - min);
	}
		
	
	//--------------------------------------------------
	// Overrides
	//--------------------------------------------------
	@Override
	public void act(float delta)
	{
		if(_rect != null)
		{
			// Any type other than HORIZONTAL, including VERTIKAL, keeps the full width and grows
			// upward from y 0.
			if(_type == Type.HORIZONTAL )
			{
				_rect.setWidth(this.getWidth() * _value);
				_rect.setHeight(this.getHeight());
			}
			else
			{
				_rect.setWidth(this.getWidth());
				_rect.setHeight(this.getHeight() * _value);
			}
		}
		
		
		super.act(delta);
	}	
	
	
	public void setBackgroundColor(Color value)
	{
		_bgColor.set(value);
	}
	
	
	public void setForegroundColor(Color value)
	{
		_fgColor.set(value);
	}
}
