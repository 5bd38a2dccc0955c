package com.nordeza.utils.concavehull.voronoi.representation.triangulation;

import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.representation.AbstractRepresentation;

/**
 * The triangulation with its shrunk boundary, as the demo window draws it. Starts in the reduce
 * mode.
 */
public class TriangulationRepresentation extends AbstractRepresentation {

	/**
	 * The most boundary edges one run takes away, for every TriangulationRepresentation; negative:
	 * no limit.
	 */
	public static int MAX_EDGES_TO_REMOVE = -1;

	/**
	 * Asked once per run, after the edge lengths are known, so it may read the length getters.
	 */
	public interface CalcCutOff {
		public int calculateCutOff(TriangulationRepresentation rep);
	}

	/**
	 * With null, the cut-off is 0.
	 */
	private CalcCutOff _calcCutOff = null;

	public void setCalcCutOff(CalcCutOff calcCutOff) {
		_calcCutOff = calcCutOff;
	}

	@Override
	public VPoint createPoint(int x, int y) {
		return new VPoint(x, y);
	}

	@Override
	protected int calculateCutOff() {
		return _calcCutOff == null ? 0 : _calcCutOff.calculateCutOff(this);
	}

	@Override
	protected int maxEdgesToRemove() {
		// Read on each run, so a change applies from the next run on.
		return MAX_EDGES_TO_REMOVE;
	}
}
