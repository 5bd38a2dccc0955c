/*
 * Tests ConcaveHull against ConvexHull_JarvisMarch on an L of grid points, and checks how the
 * triangulation representation paints a Voronoi run on a similar L. The flat and inside helpers
 * turn a point list into libGDX's x, y float layout and test containment with Intersector.
 */
package com.nordeza.utils.concavehull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.nordeza.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.VoronoiAlgorithm;
import com.nordeza.utils.concavehull.voronoi.representation.RepresentationFactory;
import com.nordeza.utils.concavehull.voronoi.representation.triangulation.TriangulationRepresentation;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConcaveHullTest {

	@Test
	public void theConcaveHullOfAnLKeepsTheNotchThatTheConvexHullFills() {
		// an L of grid points 3 apart: x <= 9 or y <= 9, up to 30
		List<Vector2> points = new ArrayList<Vector2>();
		// The 11 x 11 grid minus the 7 x 7 points with both x and y above 9 leaves 72 points.
		for (int x = 0; x <= 30; x += 3)
			for (int y = 0; y <= 30; y += 3)
				if (x <= 9 || y <= 9)
					points.add(new Vector2(x, y));
		float[] convex = new ConvexHull_JarvisMarch().computeHull(flat(Arrays.asList(points.toArray(new Vector2[0]))));
		assertTrue(inside(convex, 15, 15));

		ConcaveHull concaveHull = new ConcaveHull();
		concaveHull.setTriangleMode(ConcaveHull.TriangleMode.MINIMUM);
		Vector2[] hull = concaveHull.computeHull(points);
		float[] concave = flat(Arrays.asList(hull));
		assertFalse(inside(concave, 15, 15));
		// (4.5, 25.5) and (25.5, 4.5) lie in the two arms, which the concave hull must still
		// cover.
		assertTrue(inside(concave, 4.5f, 25.5f));
		assertTrue(inside(concave, 25.5f, 4.5f));
		// the outline of the L passes every grid point on it once: 4 * 30 / 3
		assertEquals(40, hull.length);

		// a cut-off above every edge keeps the convex boundary, its points in line included
		concaveHull.setCutOff(100);
		float[] uncut = flat(Arrays.asList(concaveHull.computeHull(points)));
		assertTrue(inside(uncut, 15, 15));
		// 11 points along the bottom, 3 more up x = 30, 4 along y = 30 and 9 more down x = 0 make
		// 27 points, which is 54 floats; the diagonal edge meets no other grid point.
		assertEquals(2 * 27, uncut.length);
	}

	@Test
	public void theDemoDrawsTheTriangulationShrunkToTheClickedL() {
		TriangulationRepresentation representation = (TriangulationRepresentation) RepresentationFactory.createTriangulationRepresentation();
		List<VPoint> points = new ArrayList<VPoint>();
		for (int x = 20; x <= 200; x += 20)
			for (int y = 20; y <= 200; y += 20)
				if (x <= 60 || y >= 160)
					points.add(representation.createPoint(x, y));
		// Points 20 apart with x <= 60 or y >= 160, which form an L in image coordinates.
		VoronoiAlgorithm.generateVoronoi(representation, points);

		BufferedImage image = new BufferedImage(220, 220, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(java.awt.Color.MAGENTA);
		representation.paint(graphics);
		int magenta = java.awt.Color.MAGENTA.getRGB();
		assertEquals("the outer edge of the L is drawn", magenta, image.getRGB(20, 100));
		// A new TYPE_INT_RGB image is black and reads back as opaque 0xff000000, so this pixel in
		// the notch was never painted.
		assertEquals("nothing across the notch", 0xff000000, image.getRGB(130, 90));
	}

	private static float[] flat(List<Vector2> points) {
		float[] result = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			result[2 * i] = points.get(i).x;
			result[2 * i + 1] = points.get(i).y;
		}
		return result;
	}

	private static boolean inside(float[] polygon, float x, float y) {
		// The count is given in floats, not in points.
		return Intersector.isPointInPolygon(polygon, 0, polygon.length, x, y);
	}
}
