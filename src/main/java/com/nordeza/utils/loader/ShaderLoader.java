package com.nordeza.utils.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads shader programs from text files among the internal assets, under {@link #BasePath}.
 */
public final class ShaderLoader
{
	/** Prefix of the shader files' paths, e.g. "shaders/". */
	public static String BasePath = "";

	/**
	 * Compiles the two files with the given defines ("#define ..." lines) put before each. Throws
	 * when a file is missing or the program does not compile.
	 */
	public static ShaderProgram load(String vertexFile, String fragmentFile, String defines)
	{
		// readString throws when the internal file does not exist.
		String vertex = Gdx.files.internal(BasePath + vertexFile).readString();
		String fragment = Gdx.files.internal(BasePath + fragmentFile).readString();
		// Defines go before each source, so they should end with a newline, and the files cannot
		// start with a GLSL #version line, which must come first.
		ShaderProgram program = new ShaderProgram(defines + vertex, defines + fragment);
		if (!program.isCompiled())
		{
			// The log holds the compiler messages of both stages.
			throw new GdxRuntimeException(vertexFile + ", " + fragmentFile + ": " + program.getLog());
		}
		return program;
	}
}
