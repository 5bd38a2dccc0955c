/*
 * Checks the degenerate inputs of computeHull.
 */
package com.nordeza.utils.convexhullreader.convexhull;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ConvexHull_JarvisMarchTest {

	@Test
	public void pointsInLineRepeatedOrNoneEndTheWrapWithFewerThanThreeCorners() {
		ConvexHull_JarvisMarch hull = new ConvexHull_JarvisMarch();
		// Three points in line give only the two ends, repeats of one point give a single point,
		// and no points give an empty array.
		assertArrayEquals(new float[] {1, 1, 3, 3}, hull.computeHull(new float[] {2, 2, 3, 3, 1, 1}), 0);
		assertArrayEquals(new float[] {5, 5}, hull.computeHull(new float[] {5, 5, 5, 5}), 0);
		assertArrayEquals(new float[0], hull.computeHull(new float[0]), 0);
	}
}
