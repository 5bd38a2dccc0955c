/*
 * Checks the game's asset holder against the real classpath assets in the test libGDX environment.
 * One test steps loading frame by frame and checks the listener callbacks, three sounds and the
 * cached TTF fonts. The other finishes loading on the shared instance and checks that each region
 * name the game asks for exists, in the texture atlas and, for hero frames and shields, in the
 * joint atlas too. setUp must run TestGdx.init before any Assets is built, because Gdx.files and
 * the other globals have to exist first.
 */
package com.nordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nordeza.assets.ILoadListener;
import com.nordeza.jointanimation.JointAtlas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AssetsTest {

	/** The atlas regions the code looks up by name. */
	static final String[] UI_AND_GAME = { "gameoverbg", "lifelabel", "idle_empty1", "pump_empty1", "idle_half1",
			"pump_half1", "idle_full1", "pump_full1", "idle_hardended", "GameWorks_64x64", "GameWorksp_64x64",
			"gameworks_label", "acceptButton", "deniedButton", "achievement_icon_64x64", "leaderboard_icon_time_64x64",
			"leaderboard_icon_counter_64x64", "leaderboard_icon_score_64x64", "analogstickb", "analogstickt",
			"background01", "cloud1", "cloud2", "cloud3", "ball01", "ball01a", "shield_front", "shield_side" };
	/**
	 * Each base is joined with every costume letter, so 16 bases times 7 letters gives 112 frame
	 * names that must exist in both atlases.
	 */
	static final String[] HERO = { "hold_idle", "hold_middle", "hold_up", "hold_down", "die_back01", "die_back02",
			"die_back03", "die_back04", "die_front01", "die_front02", "die_front03", "die_front04", "alive_back01",
			"alive_back02", "alive_front01", "alive_front02" };
	/**
	 * Each character is a suffix added to a HERO base, so "hold_idle" becomes "hold_idlew",
	 * "hold_idley" and so on up to "hold_idleb".
	 */
	static final String COSTUMES = "wyoglrb";

	@Before
	public void setUp() {
		TestGdx.init();
	}

	@Test
	public void loadingReportsBeginProgressAndOneFinish() {
		Assets assets = new Assets();
		final List<String> events = new ArrayList<String>();
		final List<Float> progress = new ArrayList<Float>();
		assets.AddLoadListener(new ILoadListener() {
			public void OnBegin() { events.add("begin"); }
			public void OnLoading(float p) { progress.add(p); }
			public void OnFinished() { events.add("finish"); }
		});

		int frames = 0;
		// update returns true once loading is done; the 100000-frame cap turns a hang into a
		// failure, and yielding between polls gives other threads a turn.
		while (!assets.update()) {
			assertTrue("loading never finishes", ++frames < 100000);
			Thread.yield();
		}
		// Extra updates after completion check that finishing is reported only once, since events
		// must still be exactly [begin, finish].
		for (int i = 0; i < 5; i++)
			assets.update();

		assertEquals("[begin, finish]", events.toString());
		// The last progress value must be exactly 1, and the loop below requires that progress
		// never goes down.
		assertEquals(1f, progress.get(progress.size() - 1), 0f);
		for (int i = 1; i < progress.size(); i++)
			assertTrue(progress.get(i) >= progress.get(i - 1));
		assertNotNull(assets.<Sound>get("sounds/result001.ogg"));
		assertNotNull(assets.<Sound>get("sounds/result002.ogg"));
		assertNotNull(assets.<Sound>get("sounds/kling001.ogg"));
		// one font per size, generated from the TTF and kept
		assertSame(assets.GetBitmapFont_ttf(14), assets.GetBitmapFont_ttf(14));
		// A different size must give a different font object.
		assertNotSame(assets.GetBitmapFont_ttf(14), assets.GetBitmapFont_ttf(20));
		assertNotNull(assets.GetBitmapFont_ttf());
		assets.dispose();
	}

	@Test
	public void everyRegionTheCodeLooksUpIsInTheAtlasAndHeroFramesCarryTheHand() {
		// Uses the shared instance rather than a new Assets; finishLoading blocks until everything
		// is loaded.
		Assets assets = Assets.GetInstance();
		assets.finishLoading();
		TextureAtlas atlas = assets.GetImageTextureAtlas();
		JointAtlas joints = assets.GetJointAtlas();

		List<String> missing = new ArrayList<String>();
		for (String name : UI_AND_GAME)
			if (atlas.findRegion(name) == null) missing.add(name);
		for (String name : new String[] { "shield_front", "shield_side" })
			if (joints.findRegion(name) == null) missing.add("joint " + name);

		// "hold_idlew" is the reference size: every hero frame in every costume must have its
		// width and height.
		TextureRegion first = atlas.findRegion("hold_idlew");
		for (String base : HERO) {
			for (char costume : COSTUMES.toCharArray()) {
				String name = base + costume;
				TextureRegion region = atlas.findRegion(name);
				JointAtlas.ImageData frame = joints.findRegion(name);
				if (region == null || frame == null) {
					missing.add(name);
					continue;
				}
				assertEquals(name, first.getRegionWidth(), region.getRegionWidth());
				assertEquals(name, first.getRegionHeight(), region.getRegionHeight());
				// The first joint of each frame must be "righthand" and lie strictly inside the
				// frame, with 0 and the edge excluded.
				JointAtlas.JointData hand = frame.joints.get(0);
				assertEquals(name, "righthand", hand.key);
				assertTrue(name, hand.x > 0 && hand.x < region.getRegionWidth());
				assertTrue(name, hand.y > 0 && hand.y < region.getRegionHeight());
			}
		}
		// Missing names are collected rather than failing on the first one, so a single run lists
		// them all.
		assertEquals("missing regions", "[]", missing.toString());
	}
}
