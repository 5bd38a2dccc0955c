/*
 * Energy panel whose bar spans the current rank's experience range. Its handler reads getExp,
 * which subclasses supply, and asks the ranks for the minimum and maximum experience of that rank;
 * the base class polls these values.
 */
package com.nordeza.game.gui;

import com.badlogic.gdx.graphics.Color;
import com.nordeza.ranksystem.Ranks;

public abstract class RankGainEnergyPanel extends GainEnergyPanel
{
	private Ranks _ranks = null;
	
	public RankGainEnergyPanel(Ranks ranks, float width, float height, String energyText, Color frontColor, Color backColor)
	{					
		super(energyText, width, height, frontColor, backColor);
		
		_ranks = ranks;
		
		
		/*
		 * The base class feeds these values to setMinValue, setMaxValue and setCurrentValue via its Action.
		 */
		setHandler(new IGainEnergyPanelHandler()
		{	
			@Override
			public int getValue()
			{
				return getExp();
			}
			@Override
			public int getMinValue()
			{
				int exp     = getValue();
				return _ranks.getMinExpByExp(exp);
			}
			@Override
			public int getMaxValue()
			{
				int exp     = getValue();
				return _ranks.getMaxExpByExp(exp);
			}
		});
	}
	public abstract int getExp();
}
