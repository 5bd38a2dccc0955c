/*
 * Draws a string with a BitmapFont and sizes the actor to the measured text. Each setter stores
 * its value and calls applyProperties, which pushes the actor's color and scale into the font and
 * measures the text again with a GlyphLayout. draw repeats this every frame, so a font shared
 * between actors takes on this actor's settings when this actor draws.
 */
package com.nordeza.ui.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextActor extends Actor
{

	private String _text = "";
	private BitmapFont _bitmapFont = null;
	private int _alignment = 0;
	
	public TextActor(String text, BitmapFont bitmapFont, int alignment)
	{
		// The font must be set first, because applyProperties dereferences it; the text is still
		// empty at that point, so the first two calls measure an empty string.
		this.setBitmapFont(bitmapFont);
		this.setAlignment(alignment);
		this.setText(text);
	}
	
	public TextActor(String text, BitmapFont bitmapFont)
	{
		this(text, bitmapFont, Align.left);
	}
	
	
	public TextActor(String text)
	{
		// Gives this actor its own default BitmapFont.
		this(text, new BitmapFont());
	}
	
	
	public TextActor(BitmapFont bitmapFont)
	{
		this("", bitmapFont);
	}
	
	
	public TextActor()
	{
		this("");
	}
	
	
	public TextActor(BitmapFont bitmapFont, int alignment)
	{
		this("", bitmapFont, alignment);
	}
	
	
	public void setBitmapFont(BitmapFont bitmapFont)
	{
		_bitmapFont = bitmapFont;
		this.applyProperties();		
	}
	
	
	public void setAlignment(int alignment)
	{
		_alignment = alignment;
		this.applyProperties();
	}
	
	
	public void setText(String text)
	{
		_text = text;
		this.applyProperties();
	}


	public String getText()
	{
		return _text;
	}

	
	public void applyProperties()
	{
		
		_bitmapFont.setColor(this.getColor());
		
		// Scale is set on the font's shared data, and uneven actor scales collapse to the smaller
		// one: scales 2 and 1.5 give 1.5.
		_bitmapFont.getData().setScale(Math.min(this.getScaleX(), this.getScaleY()) );
		
		GlyphLayout glyphLayout = new GlyphLayout(_bitmapFont, _text);
		
		this.setHeight(glyphLayout.height - 1);
		this.setWidth(glyphLayout.width);
		
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		this.applyProperties();

		// The text is drawn from the top edge, getY() plus the height. With a target width of 0
		// the alignment is taken relative to x, so Align.right ends the text at x, and no wrapping
		// is applied.
		_bitmapFont.draw(batch, _text, this.getX(), this.getY() + this.getHeight() , 0,  _text.length(), 0, _alignment , false);
	}
	

	
}
