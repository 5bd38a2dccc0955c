/*
 * Runs GameHelper under Robolectric with a started activity. It checks that with connect-on-start
 * set, onStart signs in and reports success once to the listener, and that onStop signs out.
 */
package com.nordeza.game.gameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest
{
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private GameHelper gameHelper;

	@Before
	public void setUp()
	{
		// setup runs the activity through its full start lifecycle before the helper is built.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		gameHelper = new GameHelper(activity, 1);
	}

	/**
	 * setConnectOnStart is called before setup so the choice is in place when the listener is
	 * registered.
	 */
	private void setup(boolean connectOnStart)
	{
		gameHelper.setConnectOnStart(connectOnStart);
		gameHelper.setup(new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInFailed()
			{
				events.add("failed");
			}

			@Override
			public void onSignInSucceeded()
			{
				events.add("succeeded");
			}
		});
	}

	@Test
	public void connectOnStartSignsInOnStartAndOutOnStop()
	{
		setup(true);
		// onStart with connect-on-start set is what signs in here; no explicit sign-in call is
		// made.
		gameHelper.onStart(activity);
		assertTrue(gameHelper.isSignedIn());
		assertEquals(Arrays.asList("succeeded"), events);

		// onStop alone must leave the helper signed out.
		gameHelper.onStop();
		assertFalse(gameHelper.isSignedIn());
	}
}
