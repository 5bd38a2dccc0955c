package com.nordeza.game.levels;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.nordeza.Assets;
import com.nordeza.game.objects.Ball;
import com.nordeza.game.objects.BallCanon;
import com.nordeza.resolver.GameWorksResolver;
import com.nordeza.screens.GameScreen;

/**
 * Test-only: the game screen as DojoGame builds it, driven frame by frame on the test thread, with
 * a resolver that records what reaches it.
 */
class Dojo implements GameWorksResolver
{
	final List<String> calls = new ArrayList<String>();
	final List<Integer> interstitials = new ArrayList<Integer>();
	GameScreen screen;
	DojoLevel level;

	/** A new screen on the save game of the last one; firstStartDone answers the first-start panel. */
	Dojo(boolean firstStartDone)
	{
		// Assets load synchronously here, so the screen is built with everything it needs.
		Assets.GetInstance().finishLoading();
		// The preference outlives this screen, so every later Dojo in the run starts with the
		// first-start flag already set.
		if (firstStartDone)
			Gdx.app.getPreferences("dojolevel").putBoolean(GameScreen.FIRST_START, true).flush();
		// The screen reports to this object, so logins, scores and achievements land in calls.
		screen = new GameScreen(this, 0);
		screen.addGameScreenListener(interstitials::add);
		screen.show();
		// This relies on the level being the first child of the screen's root group.
		level = (DojoLevel) ((Group) screen.getActor()).getChildren().first();
		frames(1);
	}

	/**
	 * Every frame is a fixed 1/60 s step, so 60 frames stand for one second of game time.
	 */
	void frames(int count)
	{
		for (int i = 0; i < count; i++)
			screen.render(1f / 60f);
	}

	/**
	 * The condition is checked before each frame, so a condition already true renders nothing. The
	 * result is the condition after at most maxFrames frames.
	 */
	boolean until(BooleanSupplier condition, int maxFrames)
	{
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frames(1);
		return condition.getAsBoolean();
	}

	/** A touch down and up in the middle of the actor, through the stage. */
	void click(Actor actor)
	{
		Stage stage = screen.getStage();
		Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** Holds a touch in the screen cell of that side (-1, 1) and height (-1, 0, 1). */
	void touch(int side, int height)
	{
		// Screen y grows downward: heights 1, 0 and -1 touch at y 80, 240 and 400, and sides -1
		// and 1 at x 200 and 600.
		screen.getStage().touchDown(side < 0 ? 200 : 600, 240 - height * 160, 0, 0);
	}

	void release()
	{
		screen.getStage().touchUp(400, 240, 0, 0);
	}

	/** Fires the canon on that side (-1, 1) at that height (-1, 0, 1); no other canon fires. */
	Ball fire(int side, int height)
	{
		level.removeObject(level.getCanonTrigger(), false);
		List<BallCanon> canons = new ArrayList<BallCanon>();
		// A canon exactly at the hero's centre x counts as the right side.
		for (BallCanon canon : level.findObjectByClass(BallCanon.class))
			if ((canon.getX() < level.getHero().getCenterX()) == (side < 0))
				canons.add(canon);
		// Sorted bottom to top, so heights -1, 0 and 1 index 0, 1 and 2. Each side needs three
		// canons.
		canons.sort((a, b) -> Float.compare(a.getY(), b.getY()));
		return canons.get(height + 1).fire(50);
	}

	/**
	 * Always signed in; every other call is only recorded as a string the tests compare.
	 */
	@Override public boolean isSignedIn() { return true; }
	@Override public void login() { calls.add("login"); }
	@Override public void logout() { calls.add("logout"); }
	@Override public void submitScoreToLeaderboard(String id, int score) { calls.add("score " + id + " " + score); }
	@Override public void unlockAchievement(String id) { calls.add("unlock " + id); }
	@Override public void incrementAchievement(String id, int steps) { calls.add("increment " + id + " " + steps); }
	@Override public void triggerAchievements() { calls.add("achievements"); }
	@Override public void triggerLeaderboard(String id) { calls.add("leaderboard " + id); }
}
