package com.nordeza.utils.concavehull.voronoi.representation.concaveRepresenation;

import com.nordeza.utils.concavehull.voronoi.VPoint;

/**
 * The point type that ConcaveRepresentation creates.
 */
public class VVertex extends VPoint {

	/**
	 * Adds no state to VPoint; only the type differs.
	 */
	public VVertex(int x, int y) {
		super(x, y);
	}
}
