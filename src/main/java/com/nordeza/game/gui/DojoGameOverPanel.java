package com.nordeza.game.gui;

import com.nordeza.ui.gameoverpanel.GameOverPanel;

import java.util.List;

/**
 * Game-over panel that counts a round's rewards into the score.
 */
public class DojoGameOverPanel extends GameOverPanel<RewardType>
{
	@Override
	public void countObjects(final List<RewardType> history, final long index)
	{
		// The index is narrowed to int. HEART and GRAVE add 0 to the running score.
		_score += history.get((int) index).points;
	}
}
