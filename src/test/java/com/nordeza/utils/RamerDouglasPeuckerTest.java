/*
 * Checks that compressPoints on a closed square drops the in-line point (2, 0) at tolerance 0.5,
 * while keeping every corner and both copies of the closing point.
 */
package com.nordeza.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RamerDouglasPeuckerTest {

	@Test
	public void aClosedOutlineKeepsItsCornersAndDropsPointsInLine() {
		List<Vector2> square = Arrays.asList(new Vector2(0, 0), new Vector2(2, 0), new Vector2(4, 0), new Vector2(4, 4),
				new Vector2(0, 4), new Vector2(0, 0));
		List<Vector2> result = new RamerDouglasPeucker().compressPoints(square, 0.5f);
		assertEquals(Arrays.asList(new Vector2(0, 0), new Vector2(4, 0), new Vector2(4, 4), new Vector2(0, 4), new Vector2(0, 0)), result);
	}
}
