/*
 * Sets up a headless libGDX on the test thread. init loads the natives and Box2D, makes a fresh
 * preferences folder under target, installs real desktop file access, and puts proxies in place of
 * GL, graphics, audio, input and the application. All proxies share one handler. It records GL
 * calls, hands out increasing object handles, reports shaders as compiled and programs as linked,
 * and gives an 800x480 screen at 60 frames per second. For anything else it returns zero, false,
 * an empty string or null. frame replays one backend frame. Tests call init before building any
 * libGDX object and read glCalls or posted afterwards.
 */
package com.nordeza;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only libGDX environment on the test thread: real files (classpath assets) and preferences
 * in a temporary folder, natives loaded, and GL, graphics, audio and input that do nothing.
 * Every GL call is recorded in {@link #glCalls}.
 */
public final class TestGdx
{
	/**
	 * GL method names in call order; init clears it, so it only holds calls made since the latest
	 * init.
	 */
	public static final List<String> glCalls = new ArrayList<String>();
	/** Runnables posted with Gdx.app.postRunnable, run by {@link #frame} before the next render. */
	public static final List<Runnable> posted = new ArrayList<Runnable>();
	/**
	 * Set by init to a new folder each time, so preferences from one test do not carry into the
	 * next.
	 */
	public static File preferencesFolder;
	/**
	 * Starts at 1 so no generated GL object gets 0, which GL uses for "none" and the default
	 * framebuffer; init does not reset it, so handles keep rising across tests.
	 */
	private static int handles = 1;

	public static void init()
	{
		GdxNativesLoader.load();
		Box2D.init();
		try
		{
			// The folder is made relative to the working directory's "target" folder, which must
			// already exist; the checked IOException is rethrown unchecked.
			preferencesFolder = java.nio.file.Files.createTempDirectory(new File("target").toPath(), "prefs").toFile();
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException(e);
		}
		Gdx.files = new Lwjgl3Files();
		Gdx.gl = Gdx.gl20 = proxy(GL20.class);
		// With no GL 3.0 object, code that checks Gdx.gl30 takes the GL 2.0 paths.
		Gdx.gl30 = null;
		Gdx.graphics = proxy(Graphics.class);
		Gdx.audio = proxy(Audio.class);
		Gdx.input = proxy(Input.class);
		Gdx.app = proxy(Application.class);
		glCalls.clear();
		posted.clear();
	}

	/** One frame as a backend runs it: the posted runnables, then render. */
	public static void frame(ApplicationListener listener)
	{
		// Copying and clearing before running means a runnable that posts again is queued for the
		// next frame, and the list is not changed while it is being iterated.
		List<Runnable> runnables = new ArrayList<Runnable>(posted);
		posted.clear();
		for (Runnable runnable : runnables)
			runnable.run();
		listener.render();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type)
	{
		// A single handler serves every proxied type; the GL-specific answers below apply only
		// when the proxy is for GL20.
		return (T) Proxy.newProxyInstance(TestGdx.class.getClassLoader(), new Class[] {type}, (p, m, args) ->
		{
			String name = m.getName();
			if (type == GL20.class)
			{
				glCalls.add(name);
				// The status is written at absolute index 0. Compile and link status get 1, which
				// GL reads as true; any other query, such as a log length, gets 0.
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
				{
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				}
				if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
				// Each new texture, buffer, shader or program gets the next number, e.g. 1, then
				// 2.
				if (name.startsWith("glGen") || name.startsWith("glCreate")) return handles++;
				if (name.equals("glGetString")) return "2.0 test";
			}
			if (name.equals("getWidth") || name.equals("getBackBufferWidth")) return 800;
			if (name.equals("getHeight") || name.equals("getBackBufferHeight")) return 480;
			if (name.equals("getDeltaTime")) return 1f / 60f;
			if (name.equals("getGLVersion")) return new GLVersion(Application.ApplicationType.Desktop, "2.0", "test", "test");
			if (name.equals("getType")) return Application.ApplicationType.Desktop;
			// Returns whatever Gdx.graphics holds at call time, which is the graphics proxy after
			// init.
			if (name.equals("getGraphics")) return Gdx.graphics;
			if (name.equals("getPreferences"))
				return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(preferencesFolder, (String) args[0]), Files.FileType.Absolute));
			// Posted runnables are queued rather than run, and frame runs them before the next
			// render.
			if (name.equals("postRunnable")) { posted.add((Runnable) args[0]); return null; }
			if (name.equals("newSound")) return proxy(Sound.class);
			if (name.equals("newMusic")) return proxy(Music.class);
			if (name.equals("log") || name.equals("error")) { java.lang.System.out.println(args[0] + ": " + args[1]); return null; }
			// The Object methods are answered by identity so proxies behave as keys in hash maps
			// and in equality checks.
			if (name.equals("hashCode")) return java.lang.System.identityHashCode(p);
			if (name.equals("equals")) return p == args[0];
			if (name.equals("toString")) return type.getSimpleName() + " (test)";
			// Any other method gets a zero of its primitive return type, an empty string, or null
			// for objects.
			Class<?> r = m.getReturnType();
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == long.class) return 0L;
			if (r == float.class) return 0f;
			if (r == double.class) return 0d;
			if (r == short.class) return (short) 0;
			if (r == byte.class) return (byte) 0;
			if (r == char.class) return (char) 0;
			if (r == String.class) return "";
			return null;
		});
	}
}
