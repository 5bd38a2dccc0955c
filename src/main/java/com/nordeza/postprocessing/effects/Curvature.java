package com.nordeza.postprocessing.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.nordeza.postprocessing.Filter;
import com.nordeza.postprocessing.PostProcessorEffect;
import com.nordeza.postprocessing.PostProcessorListener;

/**
 * Bends the whole picture like a curved screen (barrel distortion); the zoom scales it about the
 * centre (above 1 enlarges it). What falls outside the picture is black.
 */
public class Curvature extends PostProcessorEffect
{
	private float _zoom = 1f;
	/**
	 * setParams reads _zoom at each render, so setZoom applies from the next frame on.
	 */
	private final Filter _filter = new Filter("curvature.frag", "")
	{
		@Override protected void setParams()
		{
			_program.setUniformf(uniform("u_zoom"), _zoom);
		}
	};

	public void setZoom(float zoom)
	{
		_zoom = zoom;
	}
	@Override protected void render(Texture src, FrameBuffer dst, PostProcessorListener toScreen)
	{
		// A single pass, so dst and toScreen go straight to the filter.
		_filter.render(dst, toScreen, src);
	}
}
