package com.nordeza.utils.polygon2D.data;

/**
 * One vertex as read from JSON, before inversion, scaling or offset.
 */
public class PointData {
	
	 public float x; // POINT X OF SHAPEDATA
	 public float y; // POINT Y OF SHAPEDATA
 
}
