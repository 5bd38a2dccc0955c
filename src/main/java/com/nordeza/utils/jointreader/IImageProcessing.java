/*
 * Callback contract for a pixel walk: each call gets one pixel's position, its colour channels and
 * the image size.
 */
package com.nordeza.utils.jointreader;

public interface IImageProcessing {
	public void process(int y, int x, int r, int g, int b, int a, int width, int height);
}
