/*
 * Checks how Fitter places a 320 x 200 actor in an 800 x 480 rectangle.
 */
package com.nordeza.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FitterTest {

	@Test
	public void fitKeepsTheActorInsideAndFillCoversTheRectangleBothCentred() {

		Rectangle screen = new Rectangle(0, 0, 800, 480);
		Actor actor = new Actor();
		actor.setSize(320, 200);

		// Fit scales by the smaller ratio, 480 / 200 = 2.4, times 0.7.
		Fitter.fitActorToRectangle(actor, screen, 0.7f);
		assertEquals(2.4f * 0.7f, actor.getScaleX(), 1e-4);
		assertEquals((800 - 320 * 1.68f) / 2, actor.getX(), 1e-3);
		assertEquals((480 - 200 * 1.68f) / 2, actor.getY(), 1e-3);

		// Fill takes the larger ratio, 800 / 320 = 2.5: the actor is then 500 high and, centred,
		// sits at y = -10.
		Fitter.fillActorToRectangle(actor, screen, 320, 200, 1);
		assertEquals(2.5f, actor.getScaleY(), 1e-4);
		assertEquals(-10, actor.getY(), 1e-3);
		assertEquals(0, actor.getX(), 1e-3);

		actor.setOrigin(160, 100);
		// The origin lands on the rectangle's centre, (400, 240).
		Fitter.centerActorToRectangle(actor, screen);
		assertEquals(240, actor.getX(), 1e-3);
		assertEquals(140, actor.getY(), 1e-3);
	}
}
