/*
 * Checks two screens. Resizing a splash screen resizes its stage and centres its camera. Disposing
 * a shown loading screen deletes exactly two shader programs, counted in the GL calls TestGdx
 * records.
 */
package com.nordeza.screens;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.nordeza.TestGdx;

public class ScreensTest
{
	@Before
	public void setUp()
	{
		TestGdx.init();
	}

	@Test
	public void theStageTakesTheNewSizeOnResize()
	{
		SplashScreen screen = new SplashScreen(Color.WHITE);
		screen.resize(400, 240);
		assertEquals(400, screen.getStage().getWidth(), 0);
		// The camera's y is half the new height: 240 / 2 = 120.
		assertEquals(120, screen.getCamera().position.y, 0);
	}

	@Test
	public void disposingTheLoadingScreenReleasesTheProgressBarsRenderer()
	{
		LoadingScreen screen = new LoadingScreen(Color.BLACK, Color.ORANGE, Color.DARK_GRAY);
		screen.show();
		TestGdx.glCalls.clear();
		screen.dispose();
		assertEquals("the batch's shader and the progress bar's", 2, Collections.frequency(TestGdx.glCalls, "glDeleteProgram"));
	}
}
