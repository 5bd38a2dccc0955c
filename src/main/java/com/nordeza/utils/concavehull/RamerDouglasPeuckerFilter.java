/*
 * Simplifies a one-dimensional series with the Ramer-Douglas-Peucker scheme, taking each index as
 * x and each value as y, and returns only the kept values, not their positions.
 */
package com.nordeza.utils.concavehull;

public class RamerDouglasPeuckerFilter {

	private float epsilon;

	public RamerDouglasPeuckerFilter(float epsilon) {

		if(epsilon<=0)
			throw new IllegalArgumentException("Epsilon nust be > 0");
		
		this.epsilon = epsilon;
	}

	public float[] filter(float[] data) {
		
		// An empty array throws, since index -1 is read. A one-value array comes back as that
		// value twice.
		return ramerDouglasPeuckerFunction(data, 0, data.length - 1);
	}

	public float getEpsilon() {
		return epsilon;
	}

	protected float[] ramerDouglasPeuckerFunction(float[] points, int startIndex, int endIndex) {

		// find distances
		float dmax = 0;
		int idx = 0;
		
		float dx = endIndex - startIndex;
	    float dy = points[endIndex] - points[startIndex];
	    // The line runs through (startIndex, points[startIndex]) and (endIndex, points[endIndex]).
	    // For {0,5,0}, dx=2, dy=0, intercept=0 and norm=2, so the middle value lies 5 away.
	    float intercept = -(startIndex * dy - points[startIndex] * dx);
	    float norm = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

		for (int i = startIndex + 1; i < endIndex; i++) {

			float distance = Math.abs(i * dy - points[i] * dx + intercept) / norm;

			if (distance > dmax) {
				idx = i;
				dmax = distance;
			}
		}

		// split and recurse
		float[] retVal;
		
		// A distance equal to epsilon also splits. The split value ends the left result and is
		// copied only once.
		if (dmax >= epsilon) {
			
			float[] recursiveResult1 = ramerDouglasPeuckerFunction(points, startIndex, idx);
			float[] recursiveResult2 = ramerDouglasPeuckerFunction(points, idx, endIndex);

			retVal = new float[(recursiveResult1.length - 1) + recursiveResult2.length];
			
			System.arraycopy(recursiveResult1, 0, retVal, 0, recursiveResult1.length - 1);
			System.arraycopy(recursiveResult2, 0, retVal, recursiveResult1.length - 1, recursiveResult2.length);
		} else {
			
			retVal = new float[] { points[startIndex], points[endIndex] };
		}

		return retVal;
	}

	public void setEpsilon(float epsilon) {
		
		if(epsilon<=0)
			throw new IllegalArgumentException("Epsilon nust be > 0");
		
		this.epsilon = epsilon;
	}
}
