/*
 * Runs the whole game start on the test thread. The ad resolver is a proxy that records each call
 * with its arguments and answers 50 for int-returning methods. The test steps frames until the
 * dojo level reports it is loaded, recording each screen change in order. It then checks the
 * screen order, that only the banner height was asked for during start, and that a GAME_OVER event
 * asks for interstitial 0.
 */
package com.nordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.eventdispatcher.Event;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.resolver.AdResolver;
import com.nordeza.screens.GameScreen;
import com.nordeza.screens.LoadingScreen;
import com.nordeza.screens.SplashScreen;

public class DojoGameTest
{
	@Test
	public void theStartShowsTheSplashThenLoadsThenOpensTheDojo() throws Exception
	{
		TestGdx.init();
		final List<String> ads = new ArrayList<String>();
		AdResolver adResolver = (AdResolver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AdResolver.class}, (p, m, a) ->
		{
			ads.add(m.getName() + " " + Arrays.toString(a));
			// Every other return type gets null; 50 is the banner height handed back to the game.
			return m.getReturnType() == int.class ? 50 : null;
		});
		DojoGame game = new DojoGame(null, adResolver);
		game.create();

		List<Class<?>> screens = new ArrayList<Class<?>>();
		DojoLevel level = null;
		// The 3000-frame cap ends the loop if the level never loads; the assertions below then
		// fail.
		for (int frame = 0; frame < 3000 && (level == null || !level.isLoaded()); frame++)
		{
			TestGdx.frame(game);
			Class<?> screen = game.getScreen().getClass();
			// A screen is added only when it differs from the last one, so the list holds
			// transitions rather than one entry per frame.
			if (screens.isEmpty() || screens.get(screens.size() - 1) != screen)
				screens.add(screen);
			if (game.getScreen() instanceof GameScreen)
				level = (DojoLevel) ((Group) ((GameScreen) game.getScreen()).getActor()).getChildren().first();
			// Sleeping 1 ms per frame on the loading screen lets time pass while assets load;
			// other screens don't wait.
			Thread.sleep(screen == LoadingScreen.class ? 1 : 0);
		}

		assertEquals(List.of(SplashScreen.class, LoadingScreen.class, GameScreen.class), screens);
		assertTrue(level.getHero() != null && level.getDojoHud() != null);
		assertEquals(List.of("getBannerPixelHeight [0]"), ads);

		level.GetEventDipatcher().triggerEvent(new Event("GAME_OVER"));
		// Index 1, because entry 0 is the banner height call made during start.
		assertEquals("showInterstital [0, false]", ads.get(1));
	}
}
