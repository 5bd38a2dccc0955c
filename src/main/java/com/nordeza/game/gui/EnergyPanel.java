/*
 * Shows a horizontal progress bar with a text row above it: a caption, a "|" separator, and the
 * current and maximum values. Each setter clamps its value, then updateGui pushes the numbers into
 * both texts and the bar. showText hides or shows the whole text row while the bar stays visible.
 */
package com.nordeza.game.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.nordeza.Assets;
import com.nordeza.ui.components.ProgressBar;
import com.nordeza.ui.components.TextActor;

public class EnergyPanel extends Group
{
	private int          _value_curr  = 0;
	private int          _value_min   = 0;
	private int          _value_max   = 0;

	private ProgressBar  _progressBar = null;
	private TextActor    _textActor_curr = null;
	private TextActor    _textActor_max = null;
	private Group        _group = null;

	public EnergyPanel(String energyText, float width, float height, Color frontColor, Color backColor)
	{
		final float uiScale      = 1f;
		final BitmapFont bitmapFont = Assets.GetInstance().GetBitmapFont_ttf();
		_progressBar = new ProgressBar(width, height, frontColor, backColor, ProgressBar.Type.HORIZONTAL);
		addActor(_progressBar);
		
		// With uiScale 1, the separator sits at x 45, the right-aligned current value at 40 and
		// the left-aligned maximum at 50.
		final int textSpace1         = 45;
		final int textSpace2         = (int) (50f / uiScale);

		_group        = new Group();
		final TextActor textActor    = new TextActor(bitmapFont);
		textActor.setScaleX(uiScale);
		textActor.setScaleY(uiScale);
		// Every text sits 1 unit above the top of the bar.
		textActor.setY(_progressBar.getY() + _progressBar.getHeight() + 1f);
		textActor.setText(energyText);
		textActor.setColor(Color.WHITE);
		_group.addActor(textActor);

		final TextActor textActor_c  = new TextActor(bitmapFont);
		textActor_c.setScaleX(uiScale);
		textActor_c.setScaleY(uiScale);
		textActor_c.setX(textSpace1);
		textActor_c.setY(_progressBar.getY() + _progressBar.getHeight() + 1f);
		textActor_c.setText("|");
		textActor_c.setColor(Color.WHITE);
		textActor_c.setAlignment(Align.center);
		_group.addActor(textActor_c);

		_textActor_curr            = new TextActor(bitmapFont);
		_textActor_curr.setScaleX(1 / uiScale);
		_textActor_curr.setScaleY(1 / uiScale);
		_textActor_curr.setX(textSpace2 - 10);
		_textActor_curr.setY(_progressBar.getY() + _progressBar.getHeight() + 1f);
		_textActor_curr.setText(_value_curr + "");
		_textActor_curr.setColor(Color.valueOf("ffef8cff"));
		_textActor_curr.setAlignment(Align.right);
		_group.addActor(_textActor_curr);

		_textActor_max            = new TextActor(bitmapFont);
		_textActor_max.setScaleX(1 / uiScale);
		_textActor_max.setScaleY(1 / uiScale);
		_textActor_max.setX(textSpace2);
		_textActor_max.setY(_progressBar.getY() + _progressBar.getHeight() + 1f);
		_textActor_max.setText(_value_max + "");
		_textActor_max.setColor(Color.valueOf("ffef8cff"));
		_textActor_max.setAlignment(Align.left);
		_group.addActor(_textActor_max);

		addActor(_group);
		
		// The panel's size matches only the bar, so the text row lies outside its bounds.
		setWidth(_progressBar.getWidth());
		setHeight(_progressBar.getHeight());
	}
	public void showText(boolean value)
	{
		_group.setVisible(value);
	}
	/**
	 * Clamped to the range from 0 to the current max, not to min. For example, with max 100, a
	 * value of 150 becomes 100 and -5 becomes 0, so the max must be set first.
	 */
	public void setCurrentValue(int value)
	{
		_value_curr = value;
		
		if (_value_curr < 0) {
			_value_curr = 0;
		}
		if (_value_curr > _value_max) {
			_value_curr = _value_max;
		}
		updateGui();
	}
	/**
	 * Floored at 0 only and never compared with current or max.
	 */
	public void setMinValue(int value)
	{
		_value_min = value;
		if (_value_min < 0) {
			_value_min = 0;
		}
		updateGui();
	}
	/**
	 * Max never drops below current. For example, with current 80, setting 50 leaves max at 80.
	 */
	public void setMaxValue(int value)
	{
		_value_max = value;
		if ( _value_max < _value_curr ) {
			_value_max = _value_curr;
		}
		updateGui();
	}
	public ProgressBar getProgressBar() {
		return _progressBar;
	}
	public void dispose()
	{
		_progressBar.dispose();
	}
	private void updateGui()
	{
		_textActor_curr.setText(_value_curr + "");
		_textActor_max.setText(_value_max + "");
		_progressBar.SetValue(_value_curr, _value_min, _value_max);		
	}
}
