package com.nordeza;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drives libGDX's Android graphics on the test thread under Robolectric, where the GL thread never
 * gets a surface: {@link #start} runs the listener's create and resize, {@link #frame} one render
 * (with the runnables posted through Gdx.app). Use with {@code @Config(shadows = ShadowGdxGLES20.class)}
 * after {@code Robolectric.buildActivity(...).setup()}.
 */
public final class DrivenGl
{
	/**
	 * ShadowGdxGLES20 returns the same string, so both GL paths report one version.
	 */
	static final String VERSION = "OpenGL ES 2.0 test";

	/** A GL10 that does nothing and answers glGetString with a GL ES 2.0 version. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(DrivenGl.class.getClassLoader(), new Class[] {GL10.class}, (p, m, args) ->
	{
		if (m.getName().equals("glGetString")) return VERSION;
		// Every other call answers by return type: 0 for int, false for boolean, null otherwise,
		// including void.
		return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
	});

	private DrivenGl()
	{
	}

	/**
	 * Runs create and then resize, in the order Android delivers surface callbacks. Call it once
	 * before frame.
	 */
	public static void start(AndroidApplication application, int width, int height)
	{
		AndroidGraphics graphics = (AndroidGraphics) application.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, width, height);
	}

	public static void frame(AndroidApplication application)
	{
		((AndroidGraphics) application.getGraphics()).onDrawFrame(GL);
	}
}
