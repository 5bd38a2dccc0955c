/*
 * Data for one image's joints: the page name and the named points found in it, each with a
 * position and a rotation.
 */
package com.nordeza.utils.jointreader;

import java.util.List;

public class JointPage {
	public class Joint {
		public String name;
		public float x;
		public float y;
		public float rot;
	}
	public String name;
	public List<Joint> joints;
}
