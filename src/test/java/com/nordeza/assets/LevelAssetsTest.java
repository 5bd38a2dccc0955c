/*
 * Drives LevelAssets through load passes, checking listener callbacks. An empty pass finishes once
 * even when a listener removes itself while being told of the finish. A file queued later starts a
 * new pass and loads through the joint atlas loader. A listener added after a pass still hears
 * begin and finish once.
 */
package com.nordeza.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordeza.TestGdx;
import com.nordeza.jointanimation.JointAtlas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LevelAssetsTest {

	@Test
	public void emptyPassFinishesOnceListenersMayLeaveAndLaterQueuesStartANewPass() {
		TestGdx.init();
		final LevelAssets assets = new LevelAssets();
		final List<String> events = new ArrayList<String>();
		// removes itself inside OnFinished, as Level does
		assets.AddLoadListener(new ILoadListener() {
			public void OnBegin() { events.add("a.begin"); }
			public void OnLoading(float p) {}
			public void OnFinished() { events.add("a.finish"); assets.RemoveLoadListener(this); }
		});
		assets.AddLoadListener(new ILoadListener() {
			public void OnBegin() { events.add("b.begin"); }
			public void OnLoading(float p) { if (p == 1f) events.add("b.1"); }
			public void OnFinished() { events.add("b.finish"); }
		});

		// Nothing is queued, so the first update already returns true; the second must not report
		// the pass again.
		assertTrue(assets.update());
		assertTrue(assets.update());
		// "a" removes itself during its own finish, yet "b" still gets its finish in the same
		// round.
		assertEquals("[a.begin, b.begin, b.1, a.finish, b.finish]", events.toString());

		// queued after the pass: through the registered JointAtlasLoader
		events.clear();
		assets.load("images/dojo.jointatlas", JointAtlas.class);
		// finishLoading loads the file, and the following update reports the pass to the listeners
		// still registered; "a" is gone.
		assets.finishLoading();
		assets.update();
		assertEquals("[b.begin, b.1, b.finish]", events.toString());
		// The loaded joint atlas must hold a hero frame region.
		assertTrue(assets.get("images/dojo.jointatlas", JointAtlas.class).findRegion("hold_upw") != null);

		// a listener that comes after the pass (a loading screen shown again) still hears it once
		events.clear();
		assets.AddLoadListener(new ILoadListener() {
			public void OnBegin() { events.add("c.begin"); }
			public void OnLoading(float p) {}
			public void OnFinished() { events.add("c.finish"); }
		});
		assets.update();
		assets.update();
		assertEquals("[c.begin, c.finish]", events.toString());
		assets.dispose();
	}
}
