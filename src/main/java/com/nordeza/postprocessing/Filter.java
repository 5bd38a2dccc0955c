package com.nordeza.postprocessing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.nordeza.utils.loader.ShaderLoader;

/**
 * One shader pass over a full-screen quad: the fragment shader file reads its inputs as
 * u_texture0, u_texture1... and gets the texture coordinates as v_texCoords.
 */
public class Filter
{
	protected final ShaderProgram _program;
	private final Mesh _quad;

	public Filter(String fragmentFile, String defines)
	{
		_program = ShaderLoader.load("screenspace.vert", fragmentFile, defines);
		// Four vertices, no indices: 2 position and 2 texture floats each.
		_quad = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		// Clip-space corners -1..1 paired with texture coordinates 0..1, counterclockwise for the
		// triangle fan: (-1, -1) samples (0, 0).
		_quad.setVertices(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, 1, 1, 1, 1, -1, 1, 0, 1});
	}
	/**
	 * Sets this pass's own uniforms; the program is bound when it is called.
	 */
	protected void setParams()
	{
	}
	/**
	 * Location of a uniform, -1 (ignored by GL) when the shader does not use it.
	 */
	protected int uniform(String name)
	{
		// Not pedantic: a missing uniform gives -1 instead of an exception.
		return _program.fetchUniformLocation(name, false);
	}
	/**
	 * Draws the inputs through the shader into dst, or to the screen when dst is null, telling
	 * toScreen (may be null) first. Blending is off unless toScreen turns it on.
	 */
	public void render(FrameBuffer dst, PostProcessorListener toScreen, Texture... inputs)
	{
		// Turned off before toScreen runs, so the listener can turn blending on for the screen
		// pass.
		Gdx.gl.glDisable(GL20.GL_BLEND);
		if (dst != null) dst.begin();
		else if (toScreen != null) toScreen.beforeRenderToScreen();

		// Unit 0 is bound last, so it stays the active unit for whatever draws next.
		for (int i = inputs.length - 1; i >= 0; i--) inputs[i].bind(i);
		_program.bind();
		// Sampler u_textureN reads texture unit N.
		for (int i = 0; i < inputs.length; i++) _program.setUniformi(uniform("u_texture" + i), i);
		setParams();
		_quad.render(_program, GL20.GL_TRIANGLE_FAN);

		if (dst != null) dst.end();
	}
}
