package com.nordeza.postprocessing;

/**
 * Told by a {@link PostProcessor} just before its last pass draws to the screen, e.g. to set the
 * blending of that pass (the processor turns blending off for its passes).
 */
public interface PostProcessorListener
{
	/**
	 * Called once per render, after the processor has turned blending off.
	 */
	void beforeRenderToScreen();
}
