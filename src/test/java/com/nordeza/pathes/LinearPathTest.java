/*
 * Checks that LinearPath samples its points by distance along the path, and that set replaces the
 * points so later samples follow the new path.
 */
package com.nordeza.pathes;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class LinearPathTest {

	@Test
	public void newPointsAreSampledAfterSet() {
		LinearPath<Vector2> path = new LinearPath<Vector2>(new Vector2[] {new Vector2(0, 0), new Vector2(10, 0)});
		Vector2 out = new Vector2();
		assertEquals(new Vector2(5, 0), path.valueAt(out, 0.5f));
		// 4 up, then 10 right: a quarter of 14 is 3.5 up the first segment
		path.set(new Vector2[] {new Vector2(0, 0), new Vector2(0, 4), new Vector2(10, 4)}, false);
		assertEquals(new Vector2(0, 3.5f), path.valueAt(out, 0.25f));
	}
}
