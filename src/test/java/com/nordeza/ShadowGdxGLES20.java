package com.nordeza;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric shadow for libGDX on Android (register it with {@code @Config(shadows = ...)}): GL
 * does nothing under Robolectric, but libGDX asks for shader and program status through the
 * IntBuffer forms and for GL strings; these answer "compiled", "linked" and a version, so
 * SpriteBatch, ShaderProgram and Texture can be made.
 */
@Implements(GLES20.class)
public class ShadowGdxGLES20 extends ShadowGLES20
{
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params)
	{
		// Writes at the buffer's current position without moving it. Any query other than compile
		// status reads 0.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params)
	{
		// Only link status reads GL_TRUE; any other parameter reads 0.
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name)
	{
		// This is the same string DrivenGl's GL10 answers.
		return DrivenGl.VERSION;
	}
}
