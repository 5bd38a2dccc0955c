package com.nordeza.utils.concavehull.voronoi.representation;

import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.PriorityQueue;

/**
 * Keeps the triangles of one run: their edges, the outer boundary, the minimum spanning tree and
 * edge lengths. At the end of a run, in the reduce mode, the boundary is shrunk: boundary edges
 * are taken away longest first while one is longer than the cut-off, both its ends keep two
 * edges and the corner opposite it is not yet on the boundary; the boundary stays one simple
 * polygon.
 */
public abstract class AbstractRepresentation implements RepresentationInterface {

	/**
	 * The triangles that have this edge; an edge with one triangle still alive lies on the
	 * boundary.
	 */
	private static class Edge {
		final int a, b;
		final double length;
		final ArrayList<Triangle> triangles = new ArrayList<Triangle>(2);
		boolean inTree;

		Edge(int a, int b, double length) {
			this.a = a;
			this.b = b;
			this.length = length;
		}
	}

	/**
	 * Corners all turn the same way, as circleEvent stores them; removed triangles stay in the
	 * list and are skipped.
	 */
	private static class Triangle {
		final int[] v;
		boolean removed;

		Triangle(int a, int b, int c) {
			v = new int[] {a, b, c};
		}
	}

	private final ArrayList<VPoint> _vertices = new ArrayList<VPoint>();
	/**
	 * Points are matched by reference, so two point objects with the same coordinates get two
	 * indices.
	 */
	private final IdentityHashMap<VPoint, Integer> _indices = new IdentityHashMap<VPoint, Integer>();
	private final ArrayList<Triangle> _triangles = new ArrayList<Triangle>();
	/**
	 * Keyed by both indices, smaller first, so a-b and b-a are one edge.
	 */
	private final HashMap<Long, Edge> _edges = new HashMap<Long, Edge>();
	/** The boundary in order, as vertex indices. */
	private int[] _boundary = new int[0];
	private boolean _minSpanningTreeMode = false;

	private double _minLength, _maxLength, _maxTreeLength, _maxSmallestTriangleEdge;

	public abstract VPoint createPoint(int x, int y);

	/** The cut-off for the boundary edges, read after the lengths are known. */
	protected abstract int calculateCutOff();

	/** The most boundary edges one run may take away; negative: no limit. */
	protected abstract int maxEdgesToRemove();

	/** Keeps the whole triangulation and shows its minimum spanning tree. */
	public void setDetermineMinSpanningTreeMode() {
		_minSpanningTreeMode = true;
	}

	/** Shrinks the outer boundary at the end of each run. */
	public void setReduceOuterBoundariesMode() {
		_minSpanningTreeMode = false;
	}

	public double getMinLength() {
		return _minLength;
	}

	public double getMaxLength() {
		return _maxLength;
	}

	/** The longest edge of the minimum spanning tree, rounded up. */
	public int getMaxLengthOfMinimumSpanningTree() {
		return (int) Math.ceil(_maxTreeLength);
	}

	/** The longest of the triangles' shortest edges, rounded up. */
	public int getMaxLengthOfSmallestTriangleEdge() {
		return (int) Math.ceil(_maxSmallestTriangleEdge);
	}

	/** The boundary points in order, not closed by a repeated first point. */
	protected VPoint[] getBoundary() {
		VPoint[] result = new VPoint[_boundary.length];
		for (int i = 0; i < result.length; i++)
			result[i] = _vertices.get(_boundary[i]);
		return result;
	}

	@Override
	public void beginAlgorithm(Collection<VPoint> points) {
		_vertices.clear();
		_indices.clear();
		_triangles.clear();
		_edges.clear();
		_boundary = new int[0];
		_minLength = _maxLength = _maxTreeLength = _maxSmallestTriangleEdge = 0;
	}

	@Override
	public void siteEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3) {
	}

	@Override
	public void circleEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3, int circle_x, int circle_y) {
		int a = index(n1.point), b = index(n2.point), c = index(n3.point);
		// Cross product of n1→n2 and n1→n3, in long so that large coordinates do not overflow int.
		long cross = (long) (n2.point.x - n1.point.x) * (n3.point.y - n1.point.y) - (long) (n2.point.y - n1.point.y) * (n3.point.x - n1.point.x);
		// Points in a line make no triangle, but index has already recorded them.
		if (cross == 0)
			return;
		// Stored with a positive turn, so every triangle turns the same way; orderBoundary relies
		// on this.
		Triangle t = cross > 0 ? new Triangle(a, b, c) : new Triangle(a, c, b);
		_triangles.add(t);
		for (int i = 0; i < 3; i++)
			edge(t.v[i], t.v[(i + 1) % 3]).triangles.add(t);
	}

	@Override
	public void endAlgorithm(Collection<VPoint> points, int lastsweeplineposition, VLinkedNode headnode) {
		// With no triangle, the lengths stay 0 and the boundary stays empty.
		if (_triangles.isEmpty())
			return;
		ArrayList<Edge> edges = new ArrayList<Edge>(_edges.values());
		edges.sort(new Comparator<Edge>() {
			@Override
			public int compare(Edge e1, Edge e2) {
				return Double.compare(e1.length, e2.length);
			}
		});
		_minLength = edges.get(0).length;
		_maxLength = edges.get(edges.size() - 1).length;

		// Kruskal: the shortest edges that join two parts
		int[] parent = new int[_vertices.size()];
		for (int i = 0; i < parent.length; i++)
			parent[i] = i;
		// Edges come shortest first, so _maxTreeLength ends as the longest tree edge; with tree
		// edges 2, 3 and 5 it is 5.
		for (Edge e : edges) {
			int ra = root(parent, e.a), rb = root(parent, e.b);
			if (ra != rb) {
				parent[ra] = rb;
				e.inTree = true;
				_maxTreeLength = e.length;
			}
		}

		for (Triangle t : _triangles) {
			double smallest = Double.MAX_VALUE;
			for (int i = 0; i < 3; i++)
				smallest = Math.min(smallest, edge(t.v[i], t.v[(i + 1) % 3]).length);
			_maxSmallestTriangleEdge = Math.max(_maxSmallestTriangleEdge, smallest);
		}

		// The cut-off is asked for only now, after the lengths above are set.
		if (!_minSpanningTreeMode)
			reduce(calculateCutOff(), maxEdgesToRemove());
		_boundary = orderBoundary();
	}

	private void reduce(int cutOff, int maxEdgesToRemove) {
		int n = _vertices.size();
		int[] degree = new int[n];
		boolean[] onBoundary = new boolean[n];
		PriorityQueue<Edge> queue = new PriorityQueue<Edge>(11, new Comparator<Edge>() {
			@Override
			public int compare(Edge e1, Edge e2) {
				return Double.compare(e2.length, e1.length);
			}
		});
		// degree counts all edges at each point; an edge with a single triangle starts on the
		// boundary.
		for (Edge e : _edges.values()) {
			degree[e.a]++;
			degree[e.b]++;
			if (e.triangles.size() == 1) {
				queue.add(e);
				onBoundary[e.a] = onBoundary[e.b] = true;
			}
		}

		int removed = 0;
		// A negative limit means no limit; 0 takes nothing away.
		while (!queue.isEmpty() && (maxEdgesToRemove < 0 || removed < maxEdgesToRemove)) {
			Edge e = queue.poll();
			// The rest of the queue is no longer than this edge, so no other edge can pass.
			if (e.length <= cutOff)
				break;
			Triangle t = aliveTriangle(e);
			// The third corner: with corners 4, 7, 9 and edge 4-9, it is 20 - 13 = 7.
			int c = t.v[0] + t.v[1] + t.v[2] - e.a - e.b;
			// A corner already on the boundary would pinch the polygon, and an end with two edges
			// would be left with one. A skipped edge is not queued again: degrees only fall and
			// marks only grow, so it could not pass later.
			if (onBoundary[c] || degree[e.a] < 3 || degree[e.b] < 3)
				continue;
			t.removed = true;
			degree[e.a]--;
			degree[e.b]--;
			onBoundary[c] = true;
			// The triangle's other two edges were inner so far and now have one triangle left.
			queue.add(edge(e.a, c));
			queue.add(edge(c, e.b));
			removed++;
		}
	}

	/** Walks the edges that have one remaining triangle, in the triangles' turning sense. */
	private int[] orderBoundary() {
		// next[v] is the boundary point after v, or -1 for a point off the boundary.
		int[] next = new int[_vertices.size()];
		Arrays.fill(next, -1);
		int start = -1;
		for (Triangle t : _triangles) {
			if (t.removed)
				continue;
			for (int i = 0; i < 3; i++) {
				if (aliveCount(edge(t.v[i], t.v[(i + 1) % 3])) == 1) {
					next[t.v[i]] = t.v[(i + 1) % 3];
					// the lowest-leftmost point, a corner: the order never starts in line with its ends
					VPoint p = _vertices.get(t.v[i]), s = start < 0 ? null : _vertices.get(start);
					if (s == null || p.x < s.x || p.x == s.x && p.y < s.y)
						start = t.v[i];
				}
			}
		}
		ArrayList<Integer> order = new ArrayList<Integer>();
		int v = start;
		do {
			order.add(v);
			v = next[v];
		} while (v != start && v >= 0 && order.size() <= next.length);
		int[] result = new int[order.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = order.get(i);
		return result;
	}

	/**
	 * Draws the remaining triangles thin and, in the current colour, the boundary (or the minimum
	 * spanning tree in that mode) three pixels wide.
	 */
	public void paint(Graphics2D g) {
		for (Triangle t : _triangles) {
			if (t.removed)
				continue;
			for (int i = 0; i < 3; i++)
				line(g, t.v[i], t.v[(i + 1) % 3]);
		}
		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke(3));
		if (_minSpanningTreeMode) {
			for (Edge e : _edges.values())
				if (e.inTree)
					line(g, e.a, e.b);
		} else {
			// The last edge wraps to the first point; an empty boundary draws nothing.
			for (int i = 0; i < _boundary.length; i++)
				line(g, _boundary[i], _boundary[(i + 1) % _boundary.length]);
		}
		// Leaves g with the stroke it came with.
		g.setStroke(stroke);
	}

	private void line(Graphics2D g, int a, int b) {
		VPoint p = _vertices.get(a), q = _vertices.get(b);
		g.drawLine(p.x, p.y, q.x, q.y);
	}

	private int index(VPoint p) {
		Integer i = _indices.get(p);
		if (i == null) {
			i = _vertices.size();
			_vertices.add(p);
			_indices.put(p, i);
		}
		return i;
	}

	private Edge edge(int a, int b) {
		// Indices are never negative, so the low half holds the larger one unchanged: edge(3, 1)
		// and edge(1, 3) both give 1 << 32 | 3.
		long key = ((long) Math.min(a, b) << 32) | Math.max(a, b);
		Edge e = _edges.get(key);
		if (e == null) {
			VPoint p = _vertices.get(a), q = _vertices.get(b);
			e = new Edge(a, b, Math.hypot(p.x - q.x, p.y - q.y));
			_edges.put(key, e);
		}
		return e;
	}

	private Triangle aliveTriangle(Edge e) {
		for (Triangle t : e.triangles)
			if (!t.removed)
				return t;
		return null;
	}

	private int aliveCount(Edge e) {
		int count = 0;
		for (Triangle t : e.triangles)
			if (!t.removed)
				count++;
		return count;
	}

	/**
	 * Union-find root; each step points i at its grandparent, so later searches are shorter.
	 */
	private static int root(int[] parent, int i) {
		while (parent[i] != i)
			i = parent[i] = parent[parent[i]];
		return i;
	}
}
