package com.nordeza.pathes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector;

/**
 * Straight-line path through the points, parameterised by arc length, so equal steps in t cover
 * equal distances.
 */
public class LinearPath<T extends Vector<T>> implements Path<T> {
	private float _totalLength = 0;
	
	
	/**
	 * Cache of the segment last found by searchForPrevIndex, as its start and end distance along
	 * the path and its index; -1 means nothing is cached.
	 */
	float _prevPos=-1;
	float _nextPos=-1;
	int _prevIndex=-1;
	
	

	/** the vectors describing this path **/
	public T[] points;
	/** whether this path is continuous, i.e. forms a closed loop **/
	public boolean continuous;
	private T tmp;
	private T tmp2;

	/**
	 * Creates a new open <tt>LinearPath</tt> through the given {@link Vector}'s.
	 * 
	 * @param controlPoints the control points
	 */
	public LinearPath (T[] controlPoints) {
		set(controlPoints, false);
	}

	/**
	 * Creates a new <tt>LinearPath</tt> through the given {@link Vector}'s, either open or closed. The path is open if
	 * continuous is false.
	 * 
	 * @param controlPoints the control points
	 * @param continuous whether the path is continuous
	 */
	public LinearPath (T[] controlPoints, boolean continuous) {
		set(controlPoints, continuous);
	}

	/**
	 * Sets this <tt>LinearPath</tt> to the path through the given {@link Vector}'s. Either open or closed.
	 * The path is open if continuous is false.
	 * 
	 * @param controlPoints the control points
	 * @param continuous whether the path is continuous
	 * @return this path
	 */
	public LinearPath set (T[] controlPoints, boolean continuous) {
		// The scratch vectors are made only once, from the first point, so an empty array throws
		// here.
		if (tmp == null) {
			tmp = controlPoints[0].cpy();
		}
		if (tmp2 == null) {
			tmp2 = (controlPoints[0].cpy());
		}
		this.points = controlPoints;
		this.continuous = continuous;
		// The cached segment belongs to the old points.
		_prevPos=-1;
		_nextPos=-1;
		_prevIndex=-1;
		// Reads the continuous field, so it must run after that field is set.
		_totalLength = GetTotalLength(controlPoints);
		return this;
	}


	/**
	 * Blends p0 into p1 as p0*(1-t) + p1*t; tmp holds p1*t so that p1 itself is not changed.
	 */
	public static <T extends Vector<T>> T linear (T out, float t, T p0, T p1, T tmp) {
	      return out.set(p0).scl(1 - t).add(tmp.set(p1).scl(t));
	      
	}
	
	@Override
	public T derivativeAt (T out, float t) {
		// TODO: implement derivative
		return null;
	}

	private float GetTotalLength(T[] points){
		float totalLength = 0;
		int i;
		int n = points.length;
		// A closed path adds one more segment, from the last point back to the first, through the
		// modulo index.
		int c = continuous ? 1 : 0;
		// For example, the points (0,0), (3,0), (3,4) give 3 + 4 = 7 when open and 7 + 5 = 12 when
		// closed.
		for (i = 1; i < n + c; i++) {
			T a = points[(i - 1) % n];
			T b = points[i % n];
			// Copies a before measuring, so the path points themselves are never changed.
			float length = a.cpy().dst(b);
			totalLength += length;
		
		}
		return totalLength;
	}
	
	// Finds the segment containing pos, reusing the cached segment when possible
	private int searchForPrevIndex(float pos){
		// Returns the cached segment when pos still falls inside it, which skips the linear scan
		// for nearby samples.
		if(_prevIndex!=-1&&pos<=_nextPos&&pos>=_prevPos)
			return _prevIndex;
		
		float prevPos = 0f;
		float nextPos =0f;
		int i;
		int n = points.length;
		int c = continuous ? 1 : 0;
		for (i = 1; i < n + c; i++) {
			T a = points[(i - 1) % n];
			T b = points[i % n];
			float length = a.cpy().dst(b);
			
			prevPos=nextPos;
			nextPos+=length;
			
			// On a shared endpoint the earlier segment wins, because the bounds are inclusive.
			if(pos<=nextPos&&pos>=prevPos){
				_prevPos=prevPos;
				_nextPos=nextPos;
				_prevIndex=i-1;
				return i-1;
			}
			
			
		
		}
		// No segment matched, so 0 is returned and the cached range from the last search is left
		// as it was.
		return 0;
	}
	
	
	@Override
	public T valueAt (T out, float t) {
		// t is clamped to [0,1] and turned into a distance, so t = 0.5 on a path of length 12
		// gives position 6.
		float pos = MathUtils.clamp(t, 0, 1)*_totalLength;
		interpolate(out, pos);
		return out;
	}

	/**
	 * Interpolates the path at the given position and sets the result in the {@link Vector}.
	 * 
	 * @param out the output vector
	 * @param curr_pos position along the path
	 */
	public void interpolate (T out, float curr_pos) {
		int i = searchForPrevIndex(curr_pos);
		
		int n = points.length ;
		T prev = points[i % n];
		T next = points[(i + 1) % n];

		
		// Uses the range cached by searchForPrevIndex, which must run first.
		float prevPos = _prevPos;
		float nextPos = _nextPos;
		float length=nextPos-prevPos;
		float pos=curr_pos-prevPos;
		// A segment of zero length, made by two equal points or a single point, gives its start.
		float norm=length==0 ? 0 : 1/length*pos;
		linear(out, norm, prev, next, tmp);
	}

	
	

	@Override
	public float approximate (T v) {
		// TODO: implement approximate
		return 0;
	}

	@Override
	public float locate (T v) {
		return approximate(v);
	}

	@Override
	public float approxLength (int samples) {
		// TODO: implement approxLength
		return 0;
	}

	/**
	 * Returns the output vector unchanged.
	 * 
	 * @param out the output vector
	 * @param i the i-th segment
	 * @param points the points defining the path
	 * @param continuous whether the path is closed
	 * @param tmp a temporary variable
	 */
	public static <T extends Vector<T>> T calculate (T out, int i, T[] points, boolean continuous, T tmp) {
	    return out;
	}



}
