package com.nordeza.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RamerDouglasPeucker {

	public List<Vector2> compressPoints(final List<Vector2> points, float epsilon) {
		
		// An empty list makes lastIndex -1 and get(0) throws; a one-point list comes back as that
		// point alone.
		return DouglasPeucker(points,0,points.size()-1,epsilon);
	}

	public List<Vector2> DouglasPeucker(List<Vector2> points, int startIndex, int lastIndex, float epsilon) {

		float dmax = 0;
		int index = startIndex;

		// Only interior points are measured; with none, dmax stays 0 and the chord's two ends are
		// kept.
		for (int i = index + 1; i < lastIndex; ++i) {

			float d = PointLineDistance(points.get(i), points.get(startIndex), points.get(lastIndex));
			if (d > dmax) {
				index = i;
				dmax = d;
			}
		}

		List<Vector2> list;
		
		// Strict test: a point exactly epsilon from the chord is dropped.
		if (dmax > epsilon) {

			List<Vector2> res1 = DouglasPeucker(points, startIndex, index, epsilon);
			List<Vector2> res2 = DouglasPeucker(points, index, lastIndex, epsilon);

			list=new ArrayList<Vector2>();
			
			// the split point ends res1 and starts res2, so it is added only once
			int i;
			for(i=0;i<res1.size()-1;i++)
				list.add(res1.get(i));
			
			for(i=0;i<res2.size();i++)
				list.add(res2.get(i));
					
			return list;
		}
		
		List<Vector2> result = new ArrayList<>();
		result.add(points.get(startIndex));
		if (lastIndex != startIndex)
			result.add(points.get(lastIndex));

		return result;
	}

	private float PointLineDistance(final Vector2 point, final Vector2 start, final Vector2 end) {
		
		float dst;
		// Equal ends, as in a closed outline, leave no chord, so the distance to that point is used.
		if (start.equals(end)) {
			
			dst=Vector2.dst(point.x, point.y, start.x, start.y);
		}
		else {
			
			// Cross product over chord length. Start (0,0), end (4,0), point (2,3): 12 / 4 = 3.
			float n = Math.abs((end.x - start.x) * (start.y - point.y) - (start.x - point.x) * (end.y - start.y));
			float d = (float) Math.sqrt((end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y));
			dst=n / d;
		}
		return dst;
	}
}
