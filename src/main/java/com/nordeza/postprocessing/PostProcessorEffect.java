package com.nordeza.postprocessing;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * An effect a {@link PostProcessor} runs; it takes part only while enabled.
 */
public abstract class PostProcessorEffect
{
	/**
	 * Effects start enabled. The processor checks this at capture and again when choosing the
	 * passes.
	 */
	private boolean _enabled = true;

	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}
	public boolean isEnabled()
	{
		return _enabled;
	}
	/**
	 * Draws src through this effect into dst, or to the screen when dst is null; toScreen (may be
	 * null) is then told just before the last pass.
	 */
	protected abstract void render(Texture src, FrameBuffer dst, PostProcessorListener toScreen);
}
