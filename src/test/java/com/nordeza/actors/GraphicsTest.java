/*
 * Records what a ProgressBar sends to a shape renderer, and the GL calls a translucent ColorBox
 * makes, to check bar sizing, colour handling and blend order.
 */
package com.nordeza.actors;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.nordeza.TestGdx;
import com.nordeza.ui.components.ProgressBar;

public class GraphicsTest {

	@Test
	public void progressBarResizesItsLiveRectAndRecoloursItsOwnColourCopies() {

		TestGdx.init();
		final List<String> drawn = new ArrayList<String>();
		// Logs colours and rectangle sizes instead of drawing them.
		ShapeRenderer recorder = new ShapeRenderer() {
			@Override
			public void setColor(Color color) {
				drawn.add(color.toString());
			}

			@Override
			public void rect(float x, float y, float width, float height) {
				drawn.add(width + "x" + height);
			}
		};

		ProgressBar bar = new ProgressBar(100, 10, Color.YELLOW, Color.LIGHT_GRAY);
		// Value 30 in the range 20 to 60 is (30 - 20) / (60 - 20) = 0.25 of the full width of 100,
		// which gives the 25.0 wide rectangle.
		bar.SetValue(30, 20, 60);
		bar.act(0);
		bar.setForegroundColor(Color.RED);
		bar.graphics().execute(recorder);

		assertEquals(List.of(Color.LIGHT_GRAY.toString(), "100.0x10.0", Color.RED.toString(), "25.0x10.0"), drawn);
		// The shared Color.YELLOW constant must still be pure yellow after the bar's colour was
		// changed.
		assertEquals(new Color(1, 1, 0, 1), Color.YELLOW);
	}

	@Test
	public void blendIsSwitchedOnOnlyAroundTheBlocksBetweenEnableAndDisable() {

		TestGdx.init();
		// The batch calls begin in its own initializer, so the box can draw into it straight away.
		new ColorBox(10, 10, new Color(0, 0, 0, 0.5f)).draw(new com.badlogic.gdx.graphics.g2d.SpriteBatch() {
			{
				begin();
			}
		}, 1);

		List<String> calls = TestGdx.glCalls;
		// The first glEnable must come before the last draw, and that draw before the last
		// glDisable.
		int enable = calls.indexOf("glEnable");
		int draw = calls.lastIndexOf("glDrawArrays");
		int disable = calls.lastIndexOf("glDisable");
		assertEquals(true, enable >= 0 && enable < draw && draw < disable);
	}
}
