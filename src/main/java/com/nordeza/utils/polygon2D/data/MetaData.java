/*
 * Holds a polygon's physics settings, which the JSON reader fills by field name.
 */
package com.nordeza.utils.polygon2D.data;

public class MetaData {
	
	public String type;
	public float density;
	public float friction;
	public float radius;
	public float restitution;
	public boolean isSensor; // is Sensor for collisions
}
