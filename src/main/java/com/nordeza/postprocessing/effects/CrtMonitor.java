package com.nordeza.postprocessing.effects;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.nordeza.postprocessing.PostProcessorEffect;
import com.nordeza.postprocessing.PostProcessorListener;
import com.nordeza.postprocessing.filters.Combine;
import com.nordeza.postprocessing.filters.CrtScreen;

/**
 * The CRT look: a {@link CrtScreen} pass into a buffer of the given size, then a {@link Combine}
 * pass mixing the untouched picture (source 1) with the CRT one (source 2).
 */
public class CrtMonitor extends PostProcessorEffect
{
	private final CrtScreen   _crt;
	private final Combine     _combine = new Combine();
	private final FrameBuffer _buffer;

	public CrtMonitor(int width, int height, boolean barrelDistortion, boolean performBlur, CrtScreen.RgbMode mode, int effectFlags)
	{
		_crt = new CrtScreen(width, height, barrelDistortion, performBlur, mode, effectFlags);
		// Sized as given, not to the screen. The combine pass samples the CRT picture at this
		// resolution.
		_buffer = new FrameBuffer(Format.RGBA8888, width, height, false);
	}
	public Combine getCombinePass()
	{
		return _combine;
	}
	@Override protected void render(Texture src, FrameBuffer dst, PostProcessorListener toScreen)
	{
		// The CRT pass only draws into the private buffer, so it gets no listener.
		_crt.render(_buffer, null, src);
		// src is u_texture0 and the CRT picture u_texture1. With Combine's defaults 0 and 1, only
		// the CRT picture shows.
		_combine.render(dst, toScreen, src, _buffer.getColorBufferTexture());
	}
}
