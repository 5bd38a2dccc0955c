/*
 * A group holding one Shape that fills a width-by-height rectangle in a given color from its own
 * origin, sized to match so layout sees the box's extent.
 */
package com.nordeza.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ColorBox extends Group
{
	private Shape _shape = null;
	
	public ColorBox(float width,float height,Color c)
	{
		_shape = new Shape();
		
		Graphics graphics = _shape.graphics();

		graphics.enableBlend();
		graphics.setColor(c);
		graphics.beginFilled();
		graphics.rect(0,0,width,height);
		graphics.end();
		graphics.disableBlend();
		addActor(_shape);
		
		setWidth(width);
		setHeight(height);
	}

	public void dispose()
	{
		_shape.dispose();
	}
}
