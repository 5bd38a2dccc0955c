package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-only replacement of Android's EGLContextImpl (EGL10.EGL_NO_CONTEXT is one): Android's builds
 * a GLImpl whose static init calls a native method Robolectric does not replace.
 */
public class EGLContextImpl extends EGLContext
{
	/**
	 * The handle is dropped; nothing native is made.
	 */
	public EGLContextImpl(long context)
	{
	}

	@Override
	public GL getGL()
	{
		// No GL object is returned, so GLImpl is never loaded.
		return null;
	}
}
