package com.nordeza.game.actors;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.postprocessing.PostProcessor;
import com.nordeza.postprocessing.PostProcessorListener;
import com.nordeza.postprocessing.effects.CrtMonitor;
import com.nordeza.postprocessing.effects.Curvature;
import com.nordeza.postprocessing.filters.Combine;
import com.nordeza.postprocessing.filters.CrtScreen;
import com.nordeza.utils.loader.ShaderLoader;

/**
 * Group that routes everything its children draw through a PostProcessor, applying a curvature
 * effect and then a CRT effect, in the order they are added.
 */
public class PostProgressGroup extends Group implements PostProcessorListener
{
	public PostProcessor    _postProcessor;
	public Curvature        _curvature;
	public CrtMonitor       _crt;

	private final boolean enableShader = true;
	private boolean       _blending    = false;
	private boolean       enable_crt_lines;

	public PostProgressGroup()
	{
		enable_crt_lines = true;
		initPostShading();
	}
	@Override public void draw(Batch batch, float parentAlpha)
	{
		// The batch is flushed before the capture and ended before render, so earlier actors stay out
		// of the effect and all the children's sprites go through it; begin() rebinds its shader.
		batch.flush();
		this.begin();
		super.draw(batch, parentAlpha);
		batch.end();
		this.end();
		batch.begin();
	}
	private void initPostShading()
	{
		// Sets the base shader path used to load shaders within a shared assets folder.
		ShaderLoader.BasePath = "shaders/";

		// A depth buffer is requested only when running as a desktop application.
		boolean provideDepthBuffer = Gdx.app.getType() == Application.ApplicationType.Desktop;

		_blending = false;

		// Create a new {@link PostProcessor} instance.
		_postProcessor = new PostProcessor(false, true, provideDepthBuffer);
		_postProcessor.setListener(this);

		// Turned off before any effect is added, so the processor does not query GL state while
		// this group renders.
		PostProcessor.EnableQueryStates = false;

		_curvature = new Curvature();
		_curvature.setZoom(1f);

		// Enable one or many CrtScreen effects.
		final int effectsFlag = CrtScreen.Effect.TweakContrast.v | CrtScreen.Effect.PhosphorVibrance.v | CrtScreen.Effect.Scanlines.v | CrtScreen.Effect.Tint.v;
		final int vpW = Gdx.graphics.getWidth();
		final int vpH = Gdx.graphics.getHeight();

		// Create a CrtMonitor effect with the viewport size and the effects flag.
		_crt = new CrtMonitor(vpW, vpH, false, false, CrtScreen.RgbMode.ChromaticAberrations, effectsFlag);
		if (enable_crt_lines)
		{
			// Combine pass will mix both the scene texture with the screen
			// texture. Amount of each is controlled by Source1 and Source2
			// intensity properties.
			Combine combine = _crt.getCombinePass();
			// With source 1 at zero the untouched scene adds nothing, so the output comes entirely
			// from the CRT pass.
			combine.setSource1Intensity(0.0f); // Without the original scene
			combine.setSource2Intensity(1.0f); // Only the screen texture
		}

		_curvature.setEnabled(true); // Enable curvature shader
		_crt.setEnabled(true); // Enable crt shader

		_postProcessor.addEffect(_curvature);
		_postProcessor.addEffect(_crt);
	}
	/**
	 * Returns false when no processor exists; otherwise returns whatever capture reports.
	 */
	public boolean begin()
	{
		if (_postProcessor == null) return false;

		return _postProcessor.capture();
	}
	public void end()
	{
		if (_postProcessor != null)
		{
			_postProcessor.render();
		}
	}
	/**
	 * These delegates expect initPostShading to have run; unlike begin and end they do not check
	 * for a null processor.
	 */
	public void rebind()
	{
		_postProcessor.rebind();
	}
	public boolean isEnabled()
	{
		return _postProcessor.isEnabled();
	}
	public boolean isReady()
	{
		return _postProcessor.isReady();
	}
	public void setEnabled(boolean enabled)
	{
		_postProcessor.setEnabled(enabled);
	}
	public void enableBlending()
	{
		_blending = true;
	}
	public void disableBlending()
	{
		_blending = false;
	}
	/**
	 * Called by the processor just before it draws to the screen. It changes blend state only when
	 * enableBlending was called, and never switches blending back off.
	 */
	@Override public void beforeRenderToScreen()
	{
		if (_blending)
		{
			Gdx.gl20.glEnable(GL20.GL_BLEND);
			Gdx.gl20.glBlendFunc(GL20.GL_SRC_COLOR, GL20.GL_SRC_ALPHA);
		}
	}
}
