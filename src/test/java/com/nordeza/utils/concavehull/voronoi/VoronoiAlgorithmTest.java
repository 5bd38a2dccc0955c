/*
 * Runs VoronoiAlgorithm through a recording RepresentationInterface and checks its circle events
 * as a Delaunay triangulation. Begin and end must fire once each, every triangle must be
 * counter-clockwise, no input point may lie strictly inside any circumcircle, and the triangle
 * areas must add up to the convex hull's area.
 */
package com.nordeza.utils.concavehull.voronoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordeza.utils.concavehull.voronoi.representation.RepresentationInterface;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;
import com.nordeza.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class VoronoiAlgorithmTest {

	@Test
	public void trianglesCoverTheHullAndNoCircumcircleHoldsAPoint() {
		// a grid (four points on every cell's circle), a line of points and random repeats
		List<VPoint> points = new ArrayList<VPoint>();
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 6; y++)
				points.add(new VPoint(x * 4, y * 4));
		// Ten points on the line x = -6, then 60 seeded random points in x -6..33 and y 0..29,
		// which may repeat other points.
		for (int i = 0; i < 10; i++)
			points.add(new VPoint(-6, i * 3));
		Random random = new Random(7);
		for (int i = 0; i < 60; i++)
			points.add(new VPoint(random.nextInt(40) - 6, random.nextInt(30)));

		final List<VPoint[]> triangles = new ArrayList<VPoint[]>();
		final int[] ends = new int[2];
		VoronoiAlgorithm.generateVoronoi(new RepresentationInterface() {
			public void beginAlgorithm(Collection<VPoint> p) { ends[0]++; }
			public void siteEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3) {}
			public void circleEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3, int x, int y) {
				// The three nodes of each circle event are taken as one triangle.
				triangles.add(new VPoint[] {n1.point, n2.point, n3.point});
			}
			public void endAlgorithm(Collection<VPoint> p, int last, VLinkedNode head) { ends[1]++; }
		}, points);

		assertEquals(1, ends[0]);
		assertEquals(1, ends[1]);
		long twiceArea = 0;
		for (VPoint[] t : triangles) {
			long cross = cross(t[0], t[1], t[2]);
			assertTrue(cross > 0);
			twiceArea += cross;
			for (VPoint d : points) {
				long ax = t[0].x - d.x, ay = t[0].y - d.y, bx = t[1].x - d.x, by = t[1].y - d.y, cx = t[2].x - d.x, cy = t[2].y - d.y;
				// The in-circle determinant of d against the triangle: for a counter-clockwise
				// triangle it is positive only when d lies strictly inside the circumcircle, so
				// zero lets the grid's four cocircular points pass.
				long det = (ax * ax + ay * ay) * (bx * cy - cx * by) + (bx * bx + by * by) * (cx * ay - ax * cy) + (cx * cx + cy * cy) * (ax * by - bx * ay);
				assertTrue(det <= 0);
			}
		}
		// no gap and no overlap: together they make the convex hull
		float[] flat = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			flat[2 * i] = points.get(i).x;
			flat[2 * i + 1] = points.get(i).y;
		}
		float[] hull = new ConvexHull_JarvisMarch().computeHull(flat);
		long twiceHullArea = 0;
		for (int i = 0, n = hull.length / 2; i < n; i++)
			twiceHullArea += (long) (hull[2 * i] * hull[2 * ((i + 1) % n) + 1] - hull[2 * ((i + 1) % n)] * hull[2 * i + 1]);
		assertEquals(twiceHullArea, twiceArea);
	}

	/**
	 * Twice the signed area of a, b, c, which is positive when they turn counter-clockwise.
	 */
	private static long cross(VPoint a, VPoint b, VPoint c) {
		return (long) (b.x - a.x) * (c.y - a.y) - (long) (b.y - a.y) * (c.x - a.x);
	}
}
