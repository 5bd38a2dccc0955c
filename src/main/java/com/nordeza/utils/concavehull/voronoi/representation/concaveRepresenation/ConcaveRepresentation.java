package com.nordeza.utils.concavehull.voronoi.representation.concaveRepresenation;

import com.badlogic.gdx.math.Vector2;
import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.representation.AbstractRepresentation;

/**
 * The shrunk boundary of the triangulation as a concave hull. Starts in the reduce mode.
 */
public class ConcaveRepresentation extends AbstractRepresentation {

	/**
	 * The most boundary edges one run takes away, for every ConcaveRepresentation; negative: no
	 * limit.
	 */
	public static int MAX_EDGES_TO_REMOVE = -1;

	/**
	 * Asked once per run, after the edge lengths are known, so it may read getMinLength,
	 * getMaxLength and the other lengths.
	 */
	public interface CalcCutOff {
		public int calculateCutOff(ConcaveRepresentation rep);
	}

	/**
	 * With null, the cut-off is 0, so every edge longer than 0 may be taken away.
	 */
	private CalcCutOff _calcCutOff = null;

	public void setCalcCutOff(CalcCutOff calcCutOff) {
		_calcCutOff = calcCutOff;
	}

	/**
	 * The boundary of the last run in order, not closed by a repeated first point; a new array of
	 * new vectors on each call, empty when the run made no triangle.
	 */
	public Vector2[] GetVertices() {
		VPoint[] boundary = getBoundary();
		Vector2[] result = new Vector2[boundary.length];
		for (int i = 0; i < boundary.length; i++)
			result[i] = new Vector2(boundary[i].x, boundary[i].y);
		return result;
	}

	@Override
	public VPoint createPoint(int x, int y) {
		return new VVertex(x, y);
	}

	@Override
	protected int calculateCutOff() {
		return _calcCutOff == null ? 0 : _calcCutOff.calculateCutOff(this);
	}

	@Override
	protected int maxEdgesToRemove() {
		// Read on each run, so a change to the static field applies from the next run on.
		return MAX_EDGES_TO_REMOVE;
	}
}
