package com.nordeza.game.gui;

import java.util.List;

/**
 * What a round earned, in the order it happened, with the points the game-over panel counts.
 */
public enum RewardType
{
	BALL01(10), HEART(0), GRAVE(0);

	public final int points;

	RewardType(int points)
	{
		this.points = points;
	}

	/**
	 * An empty list gives 0; three BALL01 and a GRAVE give 30.
	 */
	public static int getPoints(List<RewardType> rewards)
	{
		int points = 0;

		for (RewardType reward : rewards)
			points += reward.points;

		return points;
	}
}
