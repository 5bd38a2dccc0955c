package com.nordeza.utils.convexhullreader;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class HullPage {
	/**
	 * Inner class, so a Hull can only be created through an existing page.
	 */
	public class Hull {
		/**
		 * Each hull starts with its own empty list.
		 */
		public List<Vector2> points = new ArrayList<Vector2>();
	}
	public String name;
	/**
	 * Stays null until the first hull is added to the page.
	 */
	public List<Hull> hulls;
}
