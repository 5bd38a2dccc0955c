package com.nordeza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.nordeza.ads.AdAdapter;
import com.nordeza.game.GameAdapter;
import com.nordeza.game.gameutils.GameHelper;
import com.nordeza.physicsystem.Level;
import com.nordeza.resolver.AdResolver;
import com.nordeza.resolver.GameWorksResolver;
import com.nordeza.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxGLES20.class)
public class AndroidLauncherTest
{
	private AndroidLauncher activity;

	@Before
	public void setUp()
	{
		Games.Leaderboards.scores.clear();
		Games.Achievements.unlocked.clear();
		Games.Achievements.steps.clear();
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	private static Object field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startReachesTheGameScreenWithTheGameAdapterAsResolver() throws Exception
	{
		// A GameWorks yes saved on an earlier start logs in through the resolver the game was given.
		activity.getSharedPreferences("dojolevel", 0).edit()
				.putBoolean(GameScreen.FIRST_START, true).putBoolean(GameScreen.GAMEWORKS_ACTIVATED, true).commit();
		GameAdapter gameAdapter = (GameAdapter) field(activity, "_gameAdapter");
		assertFalse(gameAdapter.isSignedIn());

		// The game view is driven on this thread until the game screen's level is loaded and
		// initialised. Only this test drives it: the Assets singleton outlives the activity, and a
		// second start would wait on a load pass that already ended.
		DrivenGl.start(activity, 800, 480);
		Level level = null;
		for (int frame = 0; frame < 2000 && level == null; frame++)
		{
			DrivenGl.frame(activity);
			Object screen = ((Game) activity.getApplicationListener()).getScreen();
			Level shown = screen instanceof GameScreen ? (Level) ((Group) ((GameScreen) screen).getActor()).getChild(0) : null;
			if (shown != null && shown.isLoaded())
				level = shown;
			Thread.sleep(5);
		}
		assertTrue("the game screen's level is initialised", level != null);
		assertTrue(gameAdapter.isSignedIn());
		level.triggerAchievementUnlock("A");
		assertTrue(Games.Achievements.unlocked.contains("A"));
	}

	@Test
	public void bannerIsInTheLayoutAndHiddenAndShownThroughAdResolver() throws Exception
	{
		ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
		View banner = ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());

		AdResolver adResolver = (AdResolver) field(activity, "_adAdapter");
		assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), adResolver.getBannerPixelHeight(0));
		adResolver.hideBanner(0);
		assertEquals(View.GONE, banner.getVisibility());
		adResolver.showBanner(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void interstitialIsShownAndTheNextLoadedAfterItCloses() throws Exception
	{
		AdAdapter adAdapter = (AdAdapter) field(activity, "_adAdapter");
		InterstitialAd interstitialAd = ((List<AdAdapter.Interstitial>) field(adAdapter, "_interstitials")).get(0)._interstitialAd;
		assertTrue(interstitialAd.isLoaded());

		((AdResolver) adAdapter).showInterstital(0, false);
		assertFalse("shown, so used up", interstitialAd.isLoaded());
		shadowOf(getMainLooper()).idle();
		assertTrue("closed, so the next one is loaded", interstitialAd.isLoaded());
	}

	@Test
	public void loginSignsInAndOnlyThenAchievementsAndScoresReachPlayGames() throws Exception
	{
		GameWorksResolver resolver = (GameWorksResolver) field(activity, "_gameAdapter");
		resolver.unlockAchievement("A");
		resolver.incrementAchievement("B", 2);
		resolver.submitScoreToLeaderboard("L", 7);
		assertTrue("signed out, so dropped", Games.Achievements.unlocked.isEmpty()
				&& Games.Achievements.steps.isEmpty() && Games.Leaderboards.scores.isEmpty());

		resolver.login();
		assertTrue(resolver.isSignedIn());
		resolver.unlockAchievement("A");
		resolver.incrementAchievement("B", 2);
		resolver.submitScoreToLeaderboard("L", 7);
		assertTrue(Games.Achievements.unlocked.contains("A"));
		assertEquals(Integer.valueOf(2), Games.Achievements.steps.get("B"));
		assertEquals(Long.valueOf(7), Games.Leaderboards.scores.get("L"));
	}

	@Test
	public void aSignOutReportedByTheLeaderboardScreenReachesGameHelper() throws Exception
	{
		GameWorksResolver resolver = (GameWorksResolver) field(activity, "_gameAdapter");
		resolver.login();
		resolver.triggerLeaderboard("L");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals("L", started.intent.getStringExtra("leaderboardId"));

		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(resolver.isSignedIn());
		shadowOf(activity).receiveResult(started.intent, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(resolver.isSignedIn());
	}
}
