package com.nordeza.utils.convexhullreader;

import java.util.HashMap;
import java.util.Map;

public class HullReaderSettings {
	public enum Type {CONVEX, CONCAVE}

	/**
	 * Only consulted for CONCAVE, and only when threshold is 0.
	 */
	public enum Mode {DEFAULT, MINIMUM, MAXIMUM, SMALLEST, NORMALISED}

	/**
	 * Settings for single images, keyed by the image name without its extension.
	 */
	public Map<String, HullReaderSettings> _dataMap = new HashMap<String, HullReaderSettings>();
	public boolean invertY = false;
	public boolean centeringCompute = false;
	public Type type = Type.CONVEX;
	/**
	 * Used by CONCAVE when threshold is 0.
	 */
	public Mode mode = Mode.DEFAULT;
	/**
	 * CONCAVE: boundary edges longer than this are cut away; 0 leaves the cut-off to mode.
	 */
	public float threshold = 0;
	/**
	 * CONCAVE: how far a point may lie off the simplified outline.
	 */
	public float epsilon = 0;
}
