package com.nordeza;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the game in an 800x480 window, without GameWorks and ads.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Dojo");
		config.setWindowedMode(800, 480);
		// Both resolvers are null: no ads, no banner offset, no GameWorks.
		new Lwjgl3Application(new DojoGame(null, null), config);
	}
}
