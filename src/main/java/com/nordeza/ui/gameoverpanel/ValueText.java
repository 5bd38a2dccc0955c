/*
 * Pairs a grey caption with a value text in one group. Both use the same TTF bitmap font of the
 * given size and the same alignment. The caption sits just above the value, and setText changes
 * only the value.
 */
package com.nordeza.ui.gameoverpanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.nordeza.Assets;
import com.nordeza.ui.components.TextActor;

public class ValueText extends Group
{

	private TextActor _label_tf;
	private TextActor _value_tf;
	
	public ValueText(String label)
	{
		this(label, Color.BLUE);
	}
	
	public ValueText(String label, int size)
	{
		this(label, size, Color.BLUE);
	}
	
	public ValueText(String label, Color color)
	{
		this(label, 12, color);
	}
	
	public ValueText(String label, int size, Color color)
	{
		// Defaults to centered alignment; the five-argument form lets callers such as
		// GameOverPanel pass Align.right.
		init(label, size, color, Align.center);
	}	
	
	public ValueText(String label, int size, Color color, int alignment)
	{
		init(label, size, color, alignment);
	}	
	
	private void init(String label, int size, Color color, int alignment)
	{
    	/*
		 * label
		 */
		BitmapFont bf = Assets.GetInstance().GetBitmapFont_ttf(size);
		// Both texts share one font object; TextActor reapplies color and scale at every draw, so
		// each keeps its own color.
		float scale = 1.0f;
		{
			_label_tf = new TextActor(bf);
			_label_tf.setColor(Color.valueOf("414141"));
			_label_tf.setAlignment(alignment);
			_label_tf.setScale(scale);
			_label_tf.setText(label);
		}
		    	
    	/*
		 * value
		 */
		_value_tf = new TextActor(bf);
		{
			_value_tf.setColor(color);
			_value_tf.setAlignment(alignment);
			_value_tf.setScale(scale);
			// The empty value text is measured here, and that height fixes the caption's offset
			// before any value is set.
			_value_tf.setText("");
		}
		
		// The caption y is the empty value's height plus a 2-unit gap; it is not recomputed when
		// setText changes the value.
		_label_tf.setY(_value_tf.getHeight() + 2.0f);
		
		this.addActor(_label_tf);
		this.addActor(_value_tf);		
	}	
		
	public void setText(String text)
	{
		// Appending an empty string turns a null argument into the text "null".
		_value_tf.setText(text + "");
	}	

	public TextActor getLabel()
	{
		return _label_tf;
	}
	
	
	public TextActor getValue()
	{
		return _value_tf;
	}	
}
