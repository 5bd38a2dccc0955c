/*
 * Checks PostProgressGroup, which draws its children into a frame buffer and runs them through
 * curvature, CRT and combine passes. recordPasses wraps the test GL so each draw, program use and
 * frame buffer switch becomes a word in events. One test checks the full order for a stage with
 * the group between two images. The other checks that capture is refused when the group or all its
 * effects are off.
 */
package com.nordeza.game.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.nordeza.TestGdx;
import com.nordeza.actors.ImageActor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PostProgressGroupTest
{
	/** Draws, passes and frame buffer switches in order; programs named by their fragment shader. */
	private final List<String> events = new ArrayList<String>();

	@Before public void setUp()
	{
		TestGdx.init();
		recordPasses(events);
	}

	/**
	 * Wraps the test GL so that draws, passes and frame buffer switches are added to events in
	 * order, programs named by their fragment shader. Shaders compiled before are not named.
	 */
	public static void recordPasses(final List<String> events)
	{
		// The previous GL is kept and every call is forwarded to it, so glCalls still records
		// everything.
		final GL20 gl = Gdx.gl20;
		final Map<Integer, String> shaders = new HashMap<Integer, String>();
		final Map<Integer, String> programs = new HashMap<Integer, String>();
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(PostProgressGroupTest.class.getClassLoader(), new Class[] {GL20.class}, (p, m, a) ->
		{
			String name = m.getName();
			if (name.equals("glShaderSource")) shaders.put((Integer) a[0], (String) a[1]);
			// A program's source is the text of its attached shaders joined together, which kind
			// then searches.
			if (name.equals("glAttachShader")) programs.merge((Integer) a[0], shaders.get(a[1]), String::concat);
			// Programs never seen linked map to an empty source, which kind names "?".
			if (name.equals("glUseProgram")) events.add(kind(programs.getOrDefault(a[0], "")));
			// Framebuffer 0 is the screen; any other handle is an offscreen buffer.
			if (name.equals("glBindFramebuffer")) events.add((Integer) a[1] == 0 ? "screen" : "buffer");
			if (name.equals("glDrawElements")) events.add("sprites");
			if (name.equals("glDrawArrays")) events.add("quad");
			return m.invoke(gl, a);
		});
	}

	/**
	 * The first matching name wins, so a source holding both "u_zoom" and "u_projTrans" counts as
	 * curvature.
	 */
	private static String kind(String source)
	{
		if (source.contains("u_zoom")) return "curvature";
		if (source.contains("Scanlines")) return "crt";
		if (source.contains("u_intensity2")) return "combine";
		return source.contains("u_projTrans") ? "batch" : "?";
	}

	@Test public void childrenGoThroughCurvatureThenCrtOnceAFrame()
	{
		Texture texture = new Texture(new Pixmap(2, 2, Pixmap.Format.RGBA8888));
		Stage stage = new Stage(new ScreenViewport(), new SpriteBatch());
		PostProgressGroup group = new PostProgressGroup();
		// Checked right after construction, before anything is drawn.
		assertTrue("the capture buffer has the depth buffer asked for on desktop", TestGdx.glCalls.contains("glRenderbufferStorage"));
		stage.addActor(new ImageActor(texture));
		group.addActor(new ImageActor(texture));
		stage.addActor(group);
		stage.addActor(new ImageActor(texture));

		events.clear();
		stage.draw();
		// Expected order: the image before the group is drawn to the screen, then the capture
		// buffer is bound for the group's child and released. Curvature and CRT each render a quad
		// into a buffer, combine draws its quad to the screen, and the last image is drawn with
		// the batch program.
		assertEquals("batch sprites buffer sprites screen"
			+ " buffer curvature quad screen buffer crt quad screen combine quad batch sprites",
			String.join(" ", events));
	}

	@Test public void captureRefusedWhenDisabledOrNoEffectEnabled()
	{
		PostProgressGroup group = new PostProgressGroup();
		group.setEnabled(false);
		// A disabled group refuses to begin capturing.
		assertFalse(group.begin());
		group.setEnabled(true);
		group._curvature.setEnabled(false);
		group._crt.setEnabled(false);
		// With both effects off, the group is not ready and begin is refused, and calling end
		// after that refused begin must be harmless.
		assertFalse(group.isReady());
		assertFalse(group.begin());
		group.end();
		group._crt.setEnabled(true);
		assertTrue(group.begin());
		events.clear();
		group.end();
		// With only CRT on, the curvature pass is left out of the sequence.
		assertEquals("screen buffer crt quad screen combine quad", String.join(" ", events));
	}
}
