package com.nordeza.utils.convexhullreader.convexhull;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ConvexHull_JarvisMarchTest {

	@Test
	public void wrapsTheCornersAndLeavesOutInnerCollinearAndRepeatedPoints() {
		ConvexHull_JarvisMarch hull = new ConvexHull_JarvisMarch();
		float[] square = {2, 2, 4, 0, 0, 4, 2, 0, 0, 0, 4, 4, 4, 2, 1, 3, 0, 0, 3, 1};
		assertArrayEquals(new float[] {0, 0, 4, 0, 4, 4, 0, 4}, hull.computeHull(square), 0);
		assertArrayEquals(new float[] {1, 1, 3, 3}, hull.computeHull(new float[] {2, 2, 3, 3, 1, 1}), 0);
		assertArrayEquals(new float[] {5, 5}, hull.computeHull(new float[] {5, 5, 5, 5}), 0);
		assertArrayEquals(new float[0], hull.computeHull(new float[0]), 0);
	}
}
