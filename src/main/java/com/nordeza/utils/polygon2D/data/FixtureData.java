/*
 * Public-field holder for one physics fixture: a type tag, a polygon or radius, and its contact
 * settings.
 */
package com.nordeza.utils.polygon2D.data;

import com.badlogic.gdx.math.Polygon;

// NOT USED FOR NAVIGATION MESH
public class FixtureData {
	
	public String type;
	public Polygon polygon;
	public float radius;
	public float density;
	public float friction;
	public float restitution;
	public boolean isSensor;
	
    
}
