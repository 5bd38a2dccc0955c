package com.nordeza.utils.concavehull.voronoi.representation;

import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;

import java.util.Collection;

/**
 * Receives the events of one run of VoronoiAlgorithm.generateVoronoi.
 */
public interface RepresentationInterface {
	/**
	 * Called first in a run; AbstractRepresentation clears here whatever an earlier run left.
	 */
	public void beginAlgorithm(Collection<VPoint> points);

	/**
	 * AbstractRepresentation ignores this event.
	 */
	public void siteEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3);

	/**
	 * One Delaunay triangle n1, n2, n3, with the centre of its circumcircle.
	 */
	public void circleEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3, int circle_x, int circle_y);

	/**
	 * AbstractRepresentation builds its result here from the triangles the circle events gave.
	 */
	public void endAlgorithm(Collection<VPoint> points, int lastsweeplineposition, VLinkedNode headnode);
}
