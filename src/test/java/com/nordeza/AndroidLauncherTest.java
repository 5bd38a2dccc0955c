/*
 * Robolectric tests that build a real AndroidLauncher activity and check its sign-in, ads and Play
 * Games reporting. They reach the activity's private adapters by reflection and drive the game
 * view frame by frame on the test thread. What reached Play Games is read from static collections
 * on Games, which every test shares and which setUp empties first.
 */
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.nordeza.ads.AdAdapter;
import com.nordeza.game.GameAdapter;
import com.nordeza.game.ObjectCreator;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.game.objects.Hero;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxGLES20.class)
public class AndroidLauncherTest
{
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher activity;

	@Before
	public void setUp()
	{
		// These collections are static, so entries left by an earlier test would otherwise make
		// the empty and contains checks below pass or fail wrongly.
		Games.Leaderboards.scores.clear();
		Games.Achievements.unlocked.clear();
		Games.Achievements.steps.clear();
		// setup() takes the activity through create, start and resume, so every test starts with a
		// visible, running launcher.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
	}

	/**
	 * getDeclaredField only looks at the owner's own class, so a field declared in a superclass
	 * throws NoSuchFieldException here.
	 */
	private static Object field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startReachesTheGameScreenWhereYesSignsInForGoodAcrossAStopAndStart() throws Exception
	{
		// The same _gameAdapter field is read later as a GameWorksResolver, so it has to be both
		// types.
		GameAdapter gameAdapter = (GameAdapter) field(activity, "_gameAdapter");
		assertFalse(gameAdapter.isSignedIn());

		// The game view is driven on this thread until the game screen's level is loaded and
		// initialised.
		DrivenGl.start(activity, 800, 480);
		GameScreen screen = null;
		DojoLevel level = null;
		// At most 2000 frames with a 5 ms sleep each, about ten seconds or more; the loop stops as
		// soon as a loaded level is found.
		for (int frame = 0; frame < 2000 && level == null; frame++)
		{
			DrivenGl.frame(activity);
			Object shown = ((Game) activity.getApplicationListener()).getScreen();
			screen = shown instanceof GameScreen ? (GameScreen) shown : null;
			// The level is taken as child 0 of the screen's root group; any other actor there
			// leaves level null.
			Level shownLevel = screen != null ? (Level) ((Group) screen.getActor()).getChild(0) : null;
			if (shownLevel != null && shownLevel.isLoaded())
				level = (DojoLevel) shownLevel;
			Thread.sleep(5);
		}
		assertTrue("the game screen's level is initialised", level != null);

		// YES on the first-start dialog signs in through the resolver the game was given.
		Actor yes = screen.getGameWorksActivationStartPanel().getAcceptButton();
		// The centre of the button is mapped from local to stage to screen coordinates, because
		// touchDown and touchUp take screen coordinates.
		Vector2 point = screen.getStage().stageToScreenCoordinates(yes.localToStageCoordinates(new Vector2(yes.getWidth() / 2, yes.getHeight() / 2)));
		screen.getStage().touchDown((int) point.x, (int) point.y, 0, 0);
		screen.getStage().touchUp((int) point.x, (int) point.y, 0, 0);
		assertTrue(gameAdapter.isSignedIn());

		// home and back: the player who said yes is connected again
		controller.stop().restart();
		assertTrue(gameAdapter.isSignedIn());

		// a ball on the hero with his last heart ends the round, whose scores reach Play Games
		Hero hero = level.getHero();
		hero.getHealth().addHealth(-2);
		// The ball is made at the hero's centre x, 3 units above the ground line, so it falls onto
		// him.
		ObjectCreator.createBall(level, hero.getCenterX(), DojoLevel.GROUND_Y + 3);
		// Runs up to 600 frames, ending early once the round's score for this leaderboard has been
		// submitted.
		for (int frame = 0; frame < 600 && !Games.Leaderboards.scores.containsKey("YOUR_LEADERBOARD_ID_3"); frame++)
			DrivenGl.frame(activity);
		assertTrue(hero.isDead());
		assertEquals(Long.valueOf(level.getGame().getTime()), Games.Leaderboards.scores.get("YOUR_LEADERBOARD_ID_3"));
	}

	@Test
	public void bannerIsInTheLayoutAndHiddenAndShownThroughAdResolver() throws Exception
	{
		ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is expected as the second child of the first view in the content frame.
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
		// Reads the ad of the first entry in the adapter's private interstitial list.
		InterstitialAd interstitialAd = ((List<AdAdapter.Interstitial>) field(adAdapter, "_interstitials")).get(0)._interstitialAd;
		assertTrue(interstitialAd.isLoaded());

		((AdResolver) adAdapter).showInterstital(0, false);
		assertFalse("shown, so used up", interstitialAd.isLoaded());
		// Idling the main looper runs the posted callbacks, where the close is reported and the
		// next ad loads.
		shadowOf(getMainLooper()).idle();
		assertTrue("closed, so the next one is loaded", interstitialAd.isLoaded());
	}

	@Test
	public void loginSignsInAndOnlyThenAchievementsAndScoresReachPlayGames() throws Exception
	{
		GameWorksResolver resolver = (GameWorksResolver) field(activity, "_gameAdapter");
		// Each of these three calls happens before login, so all must be dropped.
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
	public void aSignOutReportedByTheLeaderboardScreenReachesGameHelperAndHoldsOnTheNextStart() throws Exception
	{
		GameWorksResolver resolver = (GameWorksResolver) field(activity, "_gameAdapter");
		resolver.login();
		resolver.triggerLeaderboard("L");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard screen is started for a result with request code 100 and the id as the
		// leaderboardId extra.
		assertEquals(100, started.requestCode);
		assertEquals("L", started.intent.getStringExtra("leaderboardId"));

		// RESULT_OK leaves the player signed in; only the reconnect-required result below signs
		// them out.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(resolver.isSignedIn());
		shadowOf(activity).receiveResult(started.intent, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(resolver.isSignedIn());
		controller.stop().restart();
		assertFalse("signed out, so the next start does not connect", resolver.isSignedIn());
	}
}
