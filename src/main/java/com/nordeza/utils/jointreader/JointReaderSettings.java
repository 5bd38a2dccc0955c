/*
 * Options for the joint reader: whether coordinates are scaled to the image size, whether Y is
 * flipped, and which exact colour names which joint.
 */
package com.nordeza.utils.jointreader;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class JointReaderSettings {
	public boolean normed = false;
	public boolean invertY = false;
	public HashMap<Color, String> _colorMap = null;
		
	public JointReaderSettings () {		
		_colorMap = new HashMap();
	}
	
	/**
	 * The copy shares the same colour map, so a joint added through either object shows in both.
	 */
	public JointReaderSettings(JointReaderSettings set) {
		this.normed = set.normed;
		this.invertY = set.invertY;
		this._colorMap = set._colorMap;
	}

	public void AddJoint(Color color, String name) {
		_colorMap.put(color, name);		
	}
}
