/*
 * Checks the dojo's look in one run. A background cloud drifts right, a fired ball gets a shadow
 * mirrored below the ground line, and one frame's draw passes, recorded through
 * PostProgressGroupTest, go through curvature once, then CRT, then a combine, with the HUD
 * background drawn after the combine.
 */
package com.nordeza.game.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.TestGdx;
import com.nordeza.game.actors.PostProgressGroupTest;
import com.nordeza.game.objects.Ball;

public class LookTest
{
	@Test
	public void cloudsDriftBallsCastShadowsAndThePlayfieldGoesThroughCurvatureThenCrt()
	{
		TestGdx.init();
		List<String> passes = new ArrayList<String>();
		PostProgressGroupTest.recordPasses(passes);
		Dojo dojo = new Dojo(true);

		Group background = (Group) dojo.level.getBackgroundGroup().getChildren().first();
		Actor cloud = ((Group) background.getChildren().first()).getChildren().first();
		float cloudX = cloud.getX();
		Ball ball = dojo.fire(1, 1);
		dojo.frames(60);
		assertTrue(cloud.getX() > cloudX);

		Actor ballActor = (Actor) ball.getUserObject();
		// The shadow is taken to be the last child of the object group.
		Actor shadow = dojo.level.getObjectGroup().getChildren().peek();
		assertEquals(ballActor.getX(), shadow.getX(), 0.01f);
		// The shadow sits as far below GROUND_Y - 2 as the ball is above GROUND_Y. For example, a
		// ball 30 above the ground puts its shadow at GROUND_Y - 32.
		assertEquals(DojoLevel.GROUND_Y - 2 - (ballActor.getY() - DojoLevel.GROUND_Y), shadow.getY(), 0.01f);

		// The pass log is cleared so that only the next single frame is checked.
		passes.clear();
		dojo.frames(1);
		String frame = String.join(" ", passes);
		assertTrue(frame, frame.startsWith("batch buffer sprites"));
		assertTrue(frame, frame.contains(" screen buffer curvature quad screen buffer crt quad screen combine quad "));
		// Splitting on curvature gives one more piece than there are matches, so this asserts
		// exactly one curvature pass.
		assertEquals(frame, 1, frame.split("curvature").length - 1);
		assertTrue("the HUD's background is drawn flat, after the effect: " + frame, frame.substring(frame.indexOf(" combine quad ")).contains(" ? quad "));
	}
}
