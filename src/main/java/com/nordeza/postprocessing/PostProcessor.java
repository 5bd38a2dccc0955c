package com.nordeza.postprocessing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;

/**
 * Draws what is drawn between {@link #capture()} and {@link #render()} into an off-screen buffer,
 * then through its enabled effects, in the order they were added, onto the screen. Two buffers of
 * the back buffer's size take turns as source and target of the passes.
 */
public class PostProcessor
{
	/** When true, capture() notes whether blending is on and render() puts that back. */
	public static boolean EnableQueryStates = true;

	private final Array<PostProcessorEffect> _effects = new Array<PostProcessorEffect>();
	private final Format  _format;
	private final boolean _linearFiltering;
	private final boolean _depthBuffer;
	private FrameBuffer   _capture;
	private FrameBuffer   _other;
	private PostProcessorListener _listener;
	private boolean       _enabled = true;
	private boolean       _capturing;
	private boolean       _blending;

	/**
	 * @param useAlphaChannel the buffers keep alpha (RGBA8888), else not (RGB888: an opaque result)
	 * @param linearFiltering the passes sample the buffers smoothly, else the nearest texel
	 * @param provideDepthBuffer the capture buffer has a depth buffer, cleared on each capture
	 */
	public PostProcessor(boolean useAlphaChannel, boolean linearFiltering, boolean provideDepthBuffer)
	{
		_format = useAlphaChannel ? Format.RGBA8888 : Format.RGB888;
		_linearFiltering = linearFiltering;
		_depthBuffer = provideDepthBuffer;
		rebind();
	}
	/**
	 * Makes the buffers anew at the back buffer's current size (e.g. after a resize).
	 */
	public void rebind()
	{
		if (_capture != null)
		{
			_capture.dispose();
			_other.dispose();
		}
		_capture = newBuffer(_depthBuffer);
		// Only the capture buffer needs depth; the other one receives pass results.
		_other = newBuffer(false);
	}
	private FrameBuffer newBuffer(boolean depth)
	{
		FrameBuffer buffer = new FrameBuffer(_format, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), depth);
		TextureFilter filter = _linearFiltering ? TextureFilter.Linear : TextureFilter.Nearest;
		buffer.getColorBufferTexture().setFilter(filter, filter);
		return buffer;
	}
	public void setListener(PostProcessorListener listener)
	{
		_listener = listener;
	}
	public void addEffect(PostProcessorEffect effect)
	{
		_effects.add(effect);
	}
	public boolean isEnabled()
	{
		return _enabled;
	}
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}
	/**
	 * True when an effect is enabled, so a capture has something to do.
	 */
	public boolean isReady()
	{
		for (PostProcessorEffect effect : _effects)
		{
			if (effect.isEnabled()) return true;
		}
		return false;
	}
	/**
	 * Starts drawing into the off-screen buffer, cleared with the screen's clear colour. False
	 * (and nothing started) when disabled, when no effect is enabled or while a capture runs.
	 */
	public boolean capture()
	{
		// A second capture while one runs is refused, not nested.
		if (!_enabled || _capturing || !isReady()) return false;

		// Read here because the passes turn blending off; render() restores it.
		if (EnableQueryStates) _blending = Gdx.gl.glIsEnabled(GL20.GL_BLEND);
		_capturing = true;
		_capture.begin();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | (_depthBuffer ? GL20.GL_DEPTH_BUFFER_BIT : 0));
		return true;
	}
	/**
	 * Ends the capture and draws it through the enabled effects to the screen; the listener is
	 * told just before the last pass. Does nothing without a capture.
	 */
	public void render()
	{
		if (!_capturing) return;
		_capturing = false;
		_capture.end();

		// Index of the last enabled effect. Only that one draws to the screen.
		int last = -1;
		for (int i = 0; i < _effects.size; i++)
		{
			if (_effects.get(i).isEnabled()) last = i;
		}
		FrameBuffer src = _capture;
		FrameBuffer dst = _other;
		// If all effects were disabled since capture(), last stays -1 and nothing is drawn.
		for (int i = 0; i <= last; i++)
		{
			PostProcessorEffect effect = _effects.get(i);
			if (!effect.isEnabled()) continue;
			if (i == last)
			{
				effect.render(src.getColorBufferTexture(), null, _listener);
			}
			else
			{
				effect.render(src.getColorBufferTexture(), dst, null);
				// Swap, so each output is the next source. With three passes: capture → other,
				// other → capture, capture → screen.
				FrameBuffer written = dst;
				dst = src;
				src = written;
			}
		}
		if (EnableQueryStates)
		{
			if (_blending) Gdx.gl.glEnable(GL20.GL_BLEND);
			else Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	}
}
