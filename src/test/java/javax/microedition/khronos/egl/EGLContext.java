package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-only replacement of Android's EGLContext, found before the android-all one on the test
 * classpath: Android's hands out an EGLImpl whose static init calls a native method Robolectric
 * does not replace. Its EGL does nothing and reports one config, so libGDX's AndroidGraphics can
 * check for GL ES 2.0 and build its view.
 */
public abstract class EGLContext
{
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class[] {EGL11.class}, (p, m, args) ->
	{
		if (m.getName().equals("eglChooseConfig"))
		{
			// configs may be null when only the count is asked for. num_config reports one config.
			if (args[2] != null)
				((EGLConfig[]) args[2])[0] = new EGLConfig() {};
			((int[]) args[4])[0] = 1;
		}
		if (m.getName().equals("eglGetError")) return EGL10.EGL_SUCCESS;
		Class<?> r = m.getReturnType();
		// A proxy method with a primitive return must not return null, which would throw.
		if (r == boolean.class) return true;
		if (r == int.class) return 0;
		return null;
	});

	public static EGL getEGL()
	{
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
