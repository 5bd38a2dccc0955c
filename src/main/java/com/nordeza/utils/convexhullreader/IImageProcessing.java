package com.nordeza.utils.convexhullreader;

/**
 * Told the image size before and after the pixels, and called once for each pixel in between.
 */
public interface IImageProcessing {
	public void begin(int width, int height);

	/**
	 * The row comes before the column: y, then x.
	 */
	public void process(int y, int x, int r, int g, int b, int a, int width, int height);

	public void end(int width, int height);
}
