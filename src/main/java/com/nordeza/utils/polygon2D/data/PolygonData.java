package com.nordeza.utils.polygon2D.data;

import java.util.ArrayList;

public class PolygonData {
	
	
	public PointData pivot; /*  SHAPE DATA PIVOT. NOT USED FOR NAVIGATION MESH */
	public MetaData	meta; /*  JSON META DATA FIXTURE. IS NOT USE NOW FOR NAVIGATION MESH */
	/**
	 * Two or more points are needed for a usable polygon; order is kept as in the file.
	 */
	public ArrayList<PointData> vertices; /*  LIST POINTS OF SHAPE */

}
