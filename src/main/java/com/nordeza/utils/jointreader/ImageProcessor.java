package com.nordeza.utils.jointreader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Reads a PNG or JPG and hands every pixel, row by row, to the listeners as
 * (row, column, r, g, b, a, width, height) with channels 0..255.
 */
public class ImageProcessor {
	private ArrayList<IImageProcessing> _listeners = new ArrayList<IImageProcessing>();

	public void AddImageProcessingListener(IImageProcessing listener) {
		_listeners.add(listener);
	}

	public void process(File file) throws IOException {
		// ImageIO.read returns null when no installed reader knows the format.
		BufferedImage image = ImageIO.read(file);
		if (image == null)
			throw new IOException("Not a readable image: " + file);
		int width = image.getWidth();
		int height = image.getHeight();
		// No begin or end call here; listeners see only the pixels, row by row.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = image.getRGB(x, y);
				for (IImageProcessing listener : _listeners)
					listener.process(y, x, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, (argb >>> 24), width, height);
			}
		}
	}
}
