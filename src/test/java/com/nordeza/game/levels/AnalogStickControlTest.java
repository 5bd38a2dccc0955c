/*
 * Drives a hero with an analog stick through the real stage. The stick is shown, a touch lands on
 * its middle and is dragged up and to the left, and after two frames the hero actor must show the
 * upward guard frame and be mirrored to face left.
 */
package com.nordeza.game.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.nordeza.TestGdx;
import com.nordeza.game.actors.HeroActor;
import com.nordeza.game.controller.HeroAnalogController;
import com.nordeza.game.objects.Hero;
import com.nordeza.ui.analogstick.AnalogStick;

public class AnalogStickControlTest
{
	@Test
	public void pushingTheStickAimsTheGuard()
	{
		TestGdx.init();
		Dojo dojo = new Dojo(true);
		Hero hero = dojo.level.getHero();
		hero.setController(new HeroAnalogController(hero));
		AnalogStick stick = dojo.level.showAnalogStick(true);
		assertTrue(stick.isVisible() && stick.getStage() != null);

		Stage stage = dojo.screen.getStage();
		// The point (24, 24) in the stick's own coordinates is used as its middle. It goes from
		// local to stage to screen coordinates, because touchDown expects screen coordinates.
		Vector2 middle = stage.stageToScreenCoordinates(stick.localToStageCoordinates(new Vector2(24, 24)));
		stage.touchDown((int) middle.x, (int) middle.y, 0, 0);
		// Screen y grows downward, so taking 60 from both x and y moves the touch left and up on
		// the stage.
		stage.touchDragged((int) middle.x - 60, (int) middle.y - 60, 0);
		dojo.frames(2);

		HeroActor heroActor = hero.getHeroActor();
		assertEquals("hold_upw", ((AtlasRegion) heroActor.getAnimatedActor().getAnimation().getKeyFrame(0)).name);
		// An x scale of -1 mirrors the actor, which is the pose for facing left.
		assertEquals(-1, heroActor.getScaleX(), 0);
	}
}
