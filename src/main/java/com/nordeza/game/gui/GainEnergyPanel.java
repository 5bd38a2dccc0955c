/*
 * Polls a handler on every act through a never-finishing Action, setting min, then max, then
 * current; with no handler, the values stay as they are.
 */
package com.nordeza.game.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

public class GainEnergyPanel extends EnergyPanel
{
	private IGainEnergyPanelHandler _handler = null;
	
	public GainEnergyPanel(String energyText, float width, float height, Color frontColor, Color backColor)
	{
		super(energyText, width, height, frontColor, backColor);
		
		addAction(new Action() {
			@Override
			public boolean act(float delta)
			{
				GainEnergyPanel.this.update(delta);
				return false;
			}
		});
	}
	protected void update(float delta) {
		if (_handler == null) return;
		setMinValue(_handler.getMinValue());
		// Setting max first lets a rising max take effect before current is clamped. A max set
		// below the old current settles on the next update.
		setMaxValue(_handler.getMaxValue());
		setCurrentValue(_handler.getValue());
	}
	public void setHandler(IGainEnergyPanelHandler handler) {
		_handler = handler;
	}
	public void removeHandler()
	{
		_handler = null;
	}
	public interface IGainEnergyPanelHandler
	{
		int getValue();
		int getMinValue();
		int getMaxValue();
	}
}
