/*
 * Steps actors through two custom scene2d actions in fixed time slices, checking that a squash
 * pops a panel in to scale 1 and that a rotation shake swings between 9 and 11 degrees.
 */
package com.nordeza.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActionsTest
{
	@Test
	public void squashPopsInToItsBaseScaleAndShakeSwingsAroundItsDefault()
	{
		Actor panel = new Actor();
		SquashEffect squash = new SquashEffect();
		// Frame squash is off, so only the pop-in started below affects the scale.
		squash.enableFrameSquash = false;
		panel.addAction(squash);
		squash.start(0.5f);
		// Just after the start the scale is still near 0.
		panel.act(0.001f);
		assertEquals(0, panel.getScaleX(), 0.1f);
		// 40 steps of 1/60 s are about 0.67 s, past the 0.5 s given to start.
		for (int i = 0; i < 40; i++)
			panel.act(1 / 60f);
		assertEquals(1, panel.getScaleX(), 1e-3f);
		assertEquals(1, panel.getScaleY(), 1e-3f);

		Actor actor = new Actor();
		actor.addAction(new RotationShake());
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		// 400 steps of 0.1 s make 40 s, long enough for the rotation to reach both ends of its
		// swing.
		for (int i = 0; i < 400; i++)
		{
			actor.act(0.1f);
			min = Math.min(min, actor.getRotation());
			max = Math.max(max, actor.getRotation());
		}
		assertEquals(9, min, 0.01f);
		assertEquals(11, max, 0.01f);
	}
}
