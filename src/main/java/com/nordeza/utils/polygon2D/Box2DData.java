/*
 * Result of Box2DParser: the name, mode and type copied from the mesh file, and one fixture per
 * polygon.
 */
package com.nordeza.utils.polygon2D;

import com.nordeza.utils.polygon2D.data.FixtureData;

public class Box2DData {
	public String name;
	public String mode;
	public String type;
	public FixtureData[] fixtureData;
}
