/*
 * Declares the calls the game makes for sign-in state, login and logout, leaderboard scores and
 * display, and achievements by string id.
 */
package com.nordeza.resolver;

public interface GameWorksResolver {

	public boolean isSignedIn();
	
	public void login();
	public void logout();
	
	public void submitScoreToLeaderboard(String leaderboardId, int score);
	public void unlockAchievement(String achievementId);
	public void incrementAchievement(String achievementId, int steps);
	
	public void triggerAchievements();
	public void triggerLeaderboard(String leaderboardId);
}
