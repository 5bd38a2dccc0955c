package com.nordeza.utils.concavehull.voronoi.statusstructure;

import com.nordeza.utils.concavehull.voronoi.VPoint;

/**
 * A point of the sweep as it is handed to the representation.
 */
public class VLinkedNode {
	/**
	 * Points are matched by reference, so keep one object per site.
	 */
	public final VPoint point;

	public VLinkedNode(VPoint point) {
		this.point = point;
	}
}
