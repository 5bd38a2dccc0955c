/*
 * Plays the dojo level through the Dojo harness. Touches on screen cells aim the hero's guard,
 * canon balls are blocked or cost a heart, the last heart ends the round, and experience ranks
 * recolour the costume. Before each test a fresh Dojo is built with the first-start panel already
 * answered, and a listener records the types of five level events into events, which the tests
 * poll with until. Frames advance at a fixed 1/60 s, so frame budgets are times: 600 frames are
 * ten seconds.
 */
package com.nordeza.game.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.nordeza.TestGdx;
import com.nordeza.game.Game;
import com.nordeza.game.ObjectCreator;
import com.nordeza.game.gui.RewardType;
import com.nordeza.game.objects.Ball;
import com.nordeza.game.objects.Hero;
import com.nordeza.game.objects.Shield;

public class DojoLevelTest
{
	private Dojo dojo;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void start() throws Exception
	{
		TestGdx.init();
		dojo = new Dojo(true);
		// Only these five event types are recorded; any other event is not heard.
		for (String type : new String[] { "NEW_ROUND", "GAME_OVER", "BallHitsShield", "BallHitsPlayer", "BallHitsGround" })
			dojo.level.GetEventDipatcher().addListener(type, e -> events.add(e.getType()));
	}

	@Test
	public void aTouchInACellAimsTheGuardThereAndLiftingItLowersTheGuard()
	{
		String[] heights = { "down", "middle", "up" };
		for (int side : new int[] { -1, 1 })
		{
			for (int height = -1; height <= 1; height++)
			{
				dojo.touch(side, height);
				dojo.frames(2);
				// heights is indexed by height + 1, so -1, 0 and 1 map to down, middle and up. The
				// trailing w is the costume letter at the starting experience.
				assertEquals("hold_" + heights[height + 1] + "w", heroRegion());
				// The actor's x scale also shows which way the hero faces: 1 for right, -1 for
				// left.
				assertEquals(side, dojo.level.getHero().getHeroActor().getScaleX(), 0);
				dojo.release();
			}
		}
		// After the last release, the guard must drop back to idle within two frames.
		dojo.frames(2);
		assertEquals("hold_idlew", heroRegion());
	}

	@Test
	public void aBallAtTheGuardedSideAndHeightIsBlocked()
	{
		Game game = dojo.level.getGame();
		dojo.touch(1, 1);
		Ball ball = dojo.fire(1, 1);

		// A block raises the count by one and gives one experience point. The same block sends an
		// achievement increment of one step to the resolver.
		assertTrue(dojo.until(() -> game.getCount() == 1, 600));
		assertEquals(1, game.getExp());
		assertTrue(ball.getHistory().hasEntryByName("BallHitsShield"));
		assertTrue(dojo.until(() -> events.contains("BallHitsGround"), 600));
		// The blocked ball still reaches the ground, and the hero keeps all three hearts.
		assertEquals(3, dojo.level.getHero().getHealth().getHealth(), 0);
		assertTrue(dojo.calls.contains("increment YOUR_ACHIEVEMENT_ID_4 1"));
	}

	@Test
	public void aBallAtTheOpenSideCostsAHeartAndTheHeroStandsUpAgain()
	{
		Hero hero = dojo.level.getHero();
		dojo.touch(-1, 0);
		dojo.fire(1, 0);

		// The guard is held on the left while the ball comes from the right at middle height, so
		// the ball hits the hero.
		assertTrue(dojo.until(hero::isStunnedOrHitted, 600));
		assertEquals(2, hero.getHealth().getHealth(), 0);
		assertEquals(0, dojo.level.getGame().getCount());
		// The stun ends within 120 frames (two seconds), and the hero stands up still alive.
		assertTrue(dojo.until(() -> !hero.isStunnedOrHitted(), 120));
		assertFalse(hero.isDead());
	}

	@Test
	public void aBallOnTheShieldOfTheFallenHeroCountsNothing()
	{
		Hero hero = dojo.level.getHero();
		Game game = dojo.level.getGame();
		// Going from 3 hearts to 1 means the single low ball from the left, with no guard raised,
		// is enough to bring the hero down.
		hero.getHealth().addHealth(-2);
		dojo.fire(-1, -1);
		assertTrue(dojo.until(hero::isDead, 900));
		int exp = game.getExp();
		List<RewardType> rewards = new ArrayList<RewardType>(game.getRewardHistory());

		Shield shield = dojo.level.findObjectByClass(Shield.class).get(0);
		// A ball spawned right on the fallen hero's shield. The hit must add nothing to the count,
		// the experience or the rewards.
		Ball ball = ObjectCreator.createBall(dojo.level, shield.getX(), shield.getY());
		assertTrue(dojo.until(() -> ball.getHistory().hasEntryByName("BallHitsShield"), 60));
		// Two extra frames give any late scoring time to run before the checks.
		dojo.frames(2);
		assertEquals(0, game.getCount());
		assertEquals(exp, game.getExp());
		assertEquals(rewards, game.getRewardHistory());
	}

	@Test
	public void theLastHeartEndsTheRoundAndATapAfterTheCountStartsTheNext()
	{
		Hero hero = dojo.level.getHero();
		Game game = dojo.level.getGame();
		hero.getHealth().addHealth(-2);
		int rounds = game.getRounds();

		dojo.fire(-1, -1);
		assertTrue(dojo.until(() -> events.contains("GAME_OVER"), 900));
		assertTrue(hero.isDead());
		// The screen's listener got exactly one interstitial request, carrying 0.
		assertEquals(List.of(0), dojo.interstitials);
		// The round's time becomes the best time. It must be positive and is submitted to the
		// leaderboard.
		assertEquals(game.getTime(), game.getBestTime());
		assertTrue(game.getBestTime() > 0);
		assertTrue(dojo.calls.contains("score YOUR_LEADERBOARD_ID_3 " + game.getBestTime()));

		// taps reach the level through the stage and the gesture detector, as GameScreen joins them
		InputMultiplexer input = new InputMultiplexer(dojo.screen.getStage(), new GestureDetector(dojo.level));
		// A tap right after the game over leaves the hero dead. After 120 more frames the same tap
		// refills the hearts and starts a new round.
		input.touchDown(400, 240, 0, 0);
		input.touchUp(400, 240, 0, 0);
		assertTrue(hero.isDead());
		dojo.frames(120);
		input.touchDown(400, 240, 0, 0);
		input.touchUp(400, 240, 0, 0);
		assertEquals(3, hero.getHealth().getHealth(), 0);
		assertEquals(rounds + 1, game.getRounds());
		assertTrue(dojo.until(() -> !hero.isStunnedOrHitted(), 120));
		// The reward history is empty again for the new round.
		assertEquals(0, game.getRewardHistory().size());

		// Experience is set before pause, which saves the game. The new Dojo loads that save, and
		// its start counts one more round.
		game.addExp(7);
		dojo.screen.pause();
		Game restarted = new Dojo(true).level.getGame();
		assertEquals(7, restarted.getExp());
		assertEquals("a start begins a round", rounds + 2, restarted.getRounds());
		assertEquals(game.getBestTime(), restarted.getBestTime());
		assertEquals(game.getBestScore(), restarted.getBestScore());
	}

	private String heroRegion()
	{
		return ((AtlasRegion) dojo.level.getHero().getHeroActor().getAnimatedActor().getAnimation().getKeyFrame(0)).name;
	}

	@Test
	public void expRanksChangeTheCostumeColourEvery25BlocksUpToBlack()
	{
		Game game = dojo.level.getGame();
		// Ranks step every 25 experience up to 150. Exp 26 is in the second rank and gives the
		// suffix y; 151 is past the maximum and gives b.
		assertEquals(150, game.getRanks().getMaxExp());
		assertEquals("hold_idlew", heroRegion());

		game.setExp(26);
		dojo.frames(2);
		assertEquals("hold_idley", heroRegion());

		game.setExp(151);
		dojo.frames(2);
		assertEquals("hold_idleb", heroRegion());
	}

	@Test
	public void canonsFireWhileTheHeroStandsAndHoldWhileHeIsDown()
	{
		// Seeding MathUtils.random makes the canons' random firing repeat the same way on every
		// run.
		MathUtils.random.setSeed(4);
		Hero hero = dojo.level.getHero();
		hero.getHealth().addHealth(-2);

		assertTrue(dojo.until(() -> !dojo.level.findObjectByClass(Ball.class).isEmpty(), 600));
		assertTrue(dojo.until(hero::isDead, 3600));
		// First, 300 frames let balls already in the air land. Then 600 frames with no landing
		// show the canons hold fire while the hero is down.
		dojo.frames(300);
		events.clear();
		dojo.frames(600);
		assertFalse(events.contains("BallHitsGround"));
	}

	@Test
	public void disposingTheGameScreenReleasesTheHudsRenderers()
	{
		TestGdx.glCalls.clear();
		dojo.screen.dispose();
		// The GL log is cleared just before dispose, so only program deletes caused by disposing
		// the screen are counted.
		assertEquals("the batch's, the blank-out box's, the physics renderer's, the HUD background's and the EXP bar's", 5, Collections.frequency(TestGdx.glCalls, "glDeleteProgram"));
	}
}
