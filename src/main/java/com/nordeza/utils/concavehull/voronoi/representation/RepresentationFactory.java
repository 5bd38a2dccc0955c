/*
 * Builds the triangulation representation and returns it typed as AbstractRepresentation, so
 * callers reach the shared boundary and tree methods.
 */
package com.nordeza.utils.concavehull.voronoi.representation;

import com.nordeza.utils.concavehull.voronoi.representation.triangulation.TriangulationRepresentation;

public class RepresentationFactory {

	public static AbstractRepresentation createTriangulationRepresentation() {
		return new TriangulationRepresentation();
	}
}
