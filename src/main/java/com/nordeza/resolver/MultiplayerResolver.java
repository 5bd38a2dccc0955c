/*
 * Declares calls that start a quick or friends game within player-count bounds.
 */
package com.nordeza.resolver;

public interface MultiplayerResolver {

	public void startQuickGame(int minPlayers, int maxPlayers);
	public void startGameWithFriends(int minPlayers, int maxPlayers);
}
