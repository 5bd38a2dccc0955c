// Stand-in for Google Play Games' com.google.android.gms.games.Games (Play services are served by no
// registry here): Leaderboards and Achievements keep what they are sent in memory (the fields below
// are the stand-in's own, for tests to read) and hand out plain Intents that name what they show.
// Like Play Games, they refuse a client that is not connected (IllegalStateException).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games
{
	private Games()
	{
	}

	private static void requireConnected(GoogleApiClient apiClient)
	{
		if (!apiClient.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static final class Leaderboards
	{
		/** The last score submitted to each leaderboard id. */
		public static final Map<String, Long> scores = new HashMap<String, Long>();

		private Leaderboards()
		{
		}

		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId)
		{
			requireConnected(apiClient);
			return new Intent("com.google.android.gms.games.LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score)
		{
			requireConnected(apiClient);
			// Keeps the last score even when it is lower, unlike Play Games, which keeps only each
			// player's best score.
			scores.put(leaderboardId, score);
		}
	}

	public static final class Achievements
	{
		/** The achievement ids unlocked. */
		public static final Set<String> unlocked = new HashSet<String>();
		/** The steps added to each incremented achievement id. */
		public static final Map<String, Integer> steps = new HashMap<String, Integer>();

		private Achievements()
		{
		}

		public static Intent getAchievementsIntent(GoogleApiClient apiClient)
		{
			requireConnected(apiClient);
			return new Intent("com.google.android.gms.games.ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient apiClient, String achievementId)
		{
			requireConnected(apiClient);
			unlocked.add(achievementId);
		}

		public static void increment(GoogleApiClient apiClient, String achievementId, int numSteps)
		{
			requireConnected(apiClient);
			Integer before = steps.get(achievementId);
			steps.put(achievementId, (before == null ? 0 : before) + numSteps);
		}
	}
}
