/*
 * Tests UI widgets on a headless libGDX set up by TestGdx, with regions from the Assets atlas that
 * setUp loads. Each test builds a widget, drives it through the touch helpers, draw calls or
 * direct calls, and then asserts the state that results.
 */
package com.nordeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.nordeza.Assets;
import com.nordeza.TestGdx;
import com.nordeza.actors.ImageActor;
import com.nordeza.sound.SoundObject;
import com.nordeza.ui.analogstick.AnalogStick;
import com.nordeza.ui.analogstick.CircleEmitter;
import com.nordeza.ui.components.Button;
import com.nordeza.ui.lifepanel.LifePanel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class UiFixesTest
{
	private TextureAtlas _atlas;

	@Before public void setUp()
	{
		TestGdx.init();
		Assets.GetInstance().finishLoading();
		_atlas = Assets.GetInstance().GetImageTextureAtlas();
	}

	/**
	 * Touch focus is off because these actors sit on no stage, and libGDX's InputListener hands a
	 * handled touchDown with touch focus to the event's stage.
	 */
	private static void touch(Actor actor, InputEvent.Type type)
	{
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setTouchFocus(false);
		actor.fire(event);
	}

	private static void touch(Actor actor, InputEvent.Type type, float x, float y)
	{
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStageX(x);
		event.setStageY(y);
		event.setTouchFocus(false);
		actor.fire(event);
	}

	private Button button()
	{
		return new Button(_atlas, "achievement_icon_64x64", "GameWorksp_64x64");
	}

	@Test
	public void stayInButtonsStayPressedAndFlippedImagesKeepTheirPlace()
	{
		Button button = button();
		// With _stayIn set, a down and then an up leave the button pressed; once it is cleared,
		// the next press releases it.
		button._stayIn = true;
		touch(button, InputEvent.Type.touchDown);
		touch(button, InputEvent.Type.touchUp);
		assertTrue(button.IsPressed());
		button._stayIn = false;
		touch(button, InputEvent.Type.touchDown);
		touch(button, InputEvent.Type.touchUp);
		assertFalse(button.IsPressed());

		Button plain = button();
		plain.SetImage("ball01", 3, 0, false);
		Button flipped = button();
		flipped.SetImage("ball01", 3, 0, true);
		// mirrored around its left edge, the flipped image covers the plain one's area
		assertEquals(plain.GetImage().getX() + 8, flipped.GetImage().getX(), 0f);
		assertEquals(-1f, flipped.GetImage().getScaleX(), 0f);
	}

	@Test
	public void newSpaceKeepsTheHearts()
	{
		// Re-spacing must keep the three hearts and their states: heart 1 stays full and heart 2
		// stays empty.
		LifePanel panel = new LifePanel(3, 2f);
		panel.setSpace(4);
		assertEquals(3, panel.GetLifeCount());
		assertEquals("FULL", String.valueOf(panel.GetLife(1)._state));
		assertEquals("EMPTY", String.valueOf(panel.GetLife(2)._state));
	}

	@Test
	public void aStoppedSoundCanBePausedAgain()
	{
		final List<String> calls = new ArrayList<String>();
		// Logs each Sound call by name; calls that return a long, such as play, get the id 7, and
		// the void ones get null.
		Sound sound = (Sound) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Sound.class}, (p, m, a) ->
		{
			calls.add(m.getName());
			return m.getReturnType() == long.class ? 7L : null;
		});
		SoundObject soundObject = new SoundObject(sound);
		soundObject.Play();
		soundObject.Pause();
		// After Stop, the next Play and Pause must reach the sound again, which makes two pause
		// calls in all.
		soundObject.Stop();
		soundObject.Play();
		soundObject.Pause();
		assertEquals(2, Collections.frequency(calls, "pause"));
	}

	@Test
	public void tintedActorsGiveTheBatchItsColourBack()
	{
		SpriteBatch batch = new SpriteBatch();
		ImageActor image = new ImageActor("ball01", _atlas);
		image.setColor(Color.RED);
		AnalogStick stick = new AnalogStick(_atlas, 16, "analogstickb", "analogstickt");
		stick.setAlphaMode(AnalogStick.ALPHA_MODE.ALWAYS);

		batch.begin();
		image.draw(batch, 1);
		// The batch must be white again after each tinted draw, so that later draws are not
		// tinted.
		assertEquals(Color.WHITE, batch.getColor());
		stick.draw(batch, 1);
		assertEquals(Color.WHITE, batch.getColor());
		batch.end();
	}

	@Test
	public void theStickCountsFromWhereItIsTouched()
	{
		AnalogStick stick = new AnalogStick(_atlas, 16, "analogstickb", "analogstickt");
		// The stick counts from its first touch point, not from its centre: 8 pixels to the right
		// of that point with radius 16 gives 8 / 16 = 0.5.
		touch(stick, InputEvent.Type.touchDown, 5, 5);
		assertEquals(new Vector2(0, 0), stick.getValue());
		touch(stick, InputEvent.Type.touchDragged, 13, 5);
		assertEquals(new Vector2(0.5f, 0), stick.getValue());
	}

	@Test
	public void eightAngularStepsGiveEightDirections()
	{
		// Eight steps make a 45 degree raster: (0.1, -0.9) lies at about -83.7 degrees, nearest to
		// -90, so it snaps to (0, -1).
		CircleEmitter emitter = new CircleEmitter(new Vector2(0, 0), 1);
		emitter.setAngularRasterBySteps(8);
		assertEquals(0, emitter.getValue(0.1f, -0.9f).x, 1e-6f);
		assertEquals(-1, emitter.getValue(0.1f, -0.9f).y, 1e-6f);
	}
}
