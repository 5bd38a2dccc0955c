package com.nordeza.utils.concavehull.voronoi;

import com.nordeza.utils.concavehull.voronoi.representation.RepresentationInterface;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Delaunay triangulation, the dual of the Voronoi diagram, by a sweep: the points are taken in
 * order of x (then y), each new one lies outside the hull of those before it and is joined to
 * the hull edges it sees; edges whose opposite corner lies inside a triangle's circumcircle are
 * then flipped. The tests are exact for coordinates within +-8192.
 */
public class VoronoiAlgorithm {

	/**
	 * Reports beginAlgorithm, one circleEvent per triangle (its nodes carry the three points,
	 * counterclockwise for y up) and endAlgorithm. Points with equal coordinates count once;
	 * fewer than three points, or points all in one line, give no triangles.
	 */
	public static void generateVoronoi(RepresentationInterface representation, Collection<VPoint> points) {
		representation.beginAlgorithm(points);

		ArrayList<VPoint> sorted = new ArrayList<VPoint>(points);
		Collections.sort(sorted, new Comparator<VPoint>() {
			@Override
			public int compare(VPoint a, VPoint b) {
				// Order by x then y, so each new point lies outside the hull of the earlier ones.
				return a.x != b.x ? Integer.compare(a.x, b.x) : Integer.compare(a.y, b.y);
			}
		});
		ArrayList<VPoint> unique = new ArrayList<VPoint>();
		for (VPoint p : sorted) {
			VPoint last = unique.isEmpty() ? null : unique.get(unique.size() - 1);
			// The sort is stable, so of equal points the first in collection order is kept.
			if (last == null || last.x != p.x || last.y != p.y)
				unique.add(p);
		}

		Triangulation triangulation = new Triangulation(unique);
		VLinkedNode[] nodes = new VLinkedNode[unique.size()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new VLinkedNode(unique.get(i));

		for (Tri t : triangulation.tris) {
			VPoint a = unique.get(t.v[0]), b = unique.get(t.v[1]), c = unique.get(t.v[2]);
			// Twice the signed doubled area of the triangle; it is non-zero because the
			// triangulation holds no flat triangles.
			double d = 2.0 * (a.x * (double) (b.y - c.y) + b.x * (double) (c.y - a.y) + c.x * (double) (a.y - b.y));
			double la = (double) a.x * a.x + (double) a.y * a.y;
			double lb = (double) b.x * b.x + (double) b.y * b.y;
			double lc = (double) c.x * c.x + (double) c.y * c.y;
			double cx = (la * (b.y - c.y) + lb * (c.y - a.y) + lc * (a.y - b.y)) / d;
			double cy = (la * (c.x - b.x) + lb * (a.x - c.x) + lc * (b.x - a.x)) / d;
			// The circumcentre, rounded to whole numbers.
			representation.circleEvent(nodes[t.v[0]], nodes[t.v[1]], nodes[t.v[2]], (int) Math.round(cx), (int) Math.round(cy));
		}

		// The largest x. endAlgorithm gets the input points, duplicates included.
		int lastsweeplineposition = unique.isEmpty() ? 0 : unique.get(unique.size() - 1).x;
		representation.endAlgorithm(points, lastsweeplineposition, nodes.length == 0 ? null : nodes[0]);
	}

	/**
	 * A counterclockwise triangle; n[i] is the neighbour across the edge v[i] to v[i+1], null on
	 * the hull.
	 */
	private static class Tri {
		final int[] v;
		final Tri[] n = new Tri[3];

		Tri(int a, int b, int c) {
			v = new int[] {a, b, c};
		}

		/** The index of the edge from a to b, or -1. */
		int edge(int a, int b) {
			for (int i = 0; i < 3; i++)
				if (v[i] == a && v[(i + 1) % 3] == b)
					return i;
			return -1;
		}
	}

	private static class Triangulation {
		final ArrayList<Tri> tris = new ArrayList<Tri>();
		/**
		 * Held as long so products in orient and inCircle cannot overflow.
		 */
		private final long[] xs, ys;
		// the hull, counterclockwise: hullNext[u] follows u, hullTri[u] holds the edge u to hullNext[u]
		private final int[] hullNext, hullPrev;
		private final Tri[] hullTri;
		private final ArrayDeque<Object[]> suspects = new ArrayDeque<Object[]>();

		Triangulation(ArrayList<VPoint> points) {
			int n = points.size();
			xs = new long[n];
			ys = new long[n];
			for (int i = 0; i < n; i++) {
				xs[i] = points.get(i).x;
				ys[i] = points.get(i).y;
			}
			hullNext = new int[n];
			hullPrev = new int[n];
			hullTri = new Tri[n];
			// Fewer than three points: no triangles and no hull.
			if (n < 3)
				return;

			// the first points may lie in one line: fan them out from the first point off it
			int k = 2;
			// Skips points in line with the first two. k becomes the first point off that line.
			while (k < n && orient(0, 1, k) == 0)
				k++;
			if (k == n)
				return;
			boolean left = orient(0, 1, k) > 0;
			Tri previous = null;
			for (int i = 0; i + 1 < k; i++) {
				// Orders each triangle counterclockwise, whichever side k lies on.
				Tri t = left ? new Tri(i, i + 1, k) : new Tri(i + 1, i, k);
				tris.add(t);
				// Neighbours in the fan share the edge from i to k.
				if (previous != null)
					glue(t, previous);
				previous = t;
			}
			for (Tri t : tris)
				markHull(t);

			for (int p = k + 1; p < n; p++)
				insert(p);
		}

		/** Adds p, which lies outside the hull, joined to every hull edge it sees. */
		private void insert(int p) {
			int q = p - 1; // the point before p is on the hull and sees p from one of its edges
			// orient < 0 puts p right of a counterclockwise hull edge, so that edge sees p.
			int first = orient(q, hullNext[q], p) < 0 ? q : hullPrev[q];
			// Walks back to the first edge that sees p.
			while (orient(hullPrev[first], first, p) < 0)
				first = hullPrev[first];

			Tri firstNew = null, lastNew = null;
			int u = first;
			// One new triangle for each edge that sees p.
			while (orient(u, hullNext[u], p) < 0) {
				int w = hullNext[u];
				// p lies right of u to w, so (w, u, p) is counterclockwise.
				Tri t = new Tri(w, u, p);
				tris.add(t);
				glue(t, hullTri[u]);
				if (lastNew != null)
					glue(t, lastNew);
				else
					firstNew = t;
				lastNew = t;
				// The old hull edge is now inside, so it must be checked.
				suspects.push(new Object[] {t, w, u});
				u = w;
			}
			// Splices p into the hull. The points between first and u leave it.
			hullNext[first] = p;
			hullPrev[p] = first;
			hullNext[p] = u;
			hullPrev[u] = p;
			// firstNew holds the edge first to p, and lastNew holds p to u.
			hullTri[first] = firstNew;
			hullTri[p] = lastNew;
			legalize();
		}

		/** Flips every suspect edge whose far corner lies strictly inside its triangle's circumcircle. */
		private void legalize() {
			while (!suspects.isEmpty()) {
				Object[] s = suspects.pop();
				Tri t = (Tri) s[0];
				// Looked up by points because a flip may have rewritten t. -1 means the edge is
				// gone.
				int i = t.edge((Integer) s[1], (Integer) s[2]);
				if (i < 0 || t.n[i] == null)
					continue;
				int a = t.v[i], b = t.v[(i + 1) % 3], c = t.v[(i + 2) % 3];
				Tri o = t.n[i];
				int j = o.edge(b, a);
				int d = o.v[(j + 2) % 3];
				// Only strictly inside: points on the circle keep their edge, so flips cannot
				// repeat forever.
				if (!inCircle(a, b, c, d))
					continue;

				// Read before the corners are overwritten.
				Tri ad = o.n[(j + 1) % 3], db = o.n[(j + 2) % 3];
				Tri bc = t.n[(i + 1) % 3], ca = t.n[(i + 2) % 3];
				// t becomes (a, d, c) and o becomes (d, b, c)
				t.v[0] = a; t.v[1] = d; t.v[2] = c;
				o.v[0] = d; o.v[1] = b; o.v[2] = c;
				link(t, 0, ad);
				link(t, 2, ca);
				link(o, 0, db);
				link(o, 1, bc);
				t.n[1] = o;
				o.n[2] = t;
				// Hull edges may have moved between t and o, so hullTri is set again.
				markHull(t);
				markHull(o);
				// The outer edges of the new pair are checked in turn.
				suspects.push(new Object[] {o, d, b});
				suspects.push(new Object[] {t, a, d});
			}
		}

		/** Sets t's neighbour across edge i to x, and x's back to t. */
		private static void link(Tri t, int i, Tri x) {
			t.n[i] = x;
			if (x != null)
				x.n[x.edge(t.v[(i + 1) % 3], t.v[i])] = t;
		}

		/** Joins two triangles along the edge they share. */
		private static void glue(Tri a, Tri b) {
			for (int i = 0; i < 3; i++) {
				// Sets both sides for every edge the two share.
				int j = b.edge(a.v[(i + 1) % 3], a.v[i]);
				if (j >= 0) {
					a.n[i] = b;
					b.n[j] = a;
				}
			}
		}

		private void markHull(Tri t) {
			for (int i = 0; i < 3; i++) {
				if (t.n[i] == null) {
					int a = t.v[i], b = t.v[(i + 1) % 3];
					hullNext[a] = b;
					hullPrev[b] = a;
					hullTri[a] = t;
				}
			}
		}

		/** Positive when c lies left of the line from a to b. */
		private long orient(int a, int b, int c) {
			// Differences reach 16384 = 2^14, so each product stays below 2^28.
			return Long.signum((xs[b] - xs[a]) * (ys[c] - ys[a]) - (ys[b] - ys[a]) * (xs[c] - xs[a]));
		}

		/** Whether d lies strictly inside the circumcircle of the counterclockwise a, b, c. */
		private boolean inCircle(int a, int b, int c, int d) {
			long adx = xs[a] - xs[d], ady = ys[a] - ys[d];
			long bdx = xs[b] - xs[d], bdy = ys[b] - ys[d];
			long cdx = xs[c] - xs[d], cdy = ys[c] - ys[d];
			// Squared lengths up to 2^29 times crosses up to 2^29 give 2^58. The sum of three
			// stays below 2^63, which is the +-8192 limit.
			long det = (adx * adx + ady * ady) * (bdx * cdy - cdx * bdy)
					+ (bdx * bdx + bdy * bdy) * (cdx * ady - adx * cdy)
					+ (cdx * cdx + cdy * cdy) * (adx * bdy - bdx * ady);
			// Positive means inside, for a counterclockwise a, b, c.
			return det > 0;
		}
	}
}
