package com.nordeza.utils.concavehull.voronoi;

/**
 * A point with whole-number coordinates. Points are told apart by identity, not by value.
 */
public class VPoint {
	/**
	 * VoronoiAlgorithm's tests stay exact only for coordinates within +-8192.
	 */
	public int x;
	public int y;

	public VPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
