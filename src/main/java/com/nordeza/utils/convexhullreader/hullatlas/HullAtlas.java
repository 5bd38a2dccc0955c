/*
 * Reads a JSON atlas of named entries, each holding lists of point lists, into nested plain data
 * classes with libGDX Json, and looks entries up by name. The file is parsed once in the
 * constructor, and each lookup scans the parsed list.
 */
package com.nordeza.utils.convexhullreader.hullatlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class HullAtlas {
	
	private final HullAtlasData _HullAtlasData;
	
	public HullAtlas(String internalFile) {
		this(Gdx.files.internal(internalFile));
	}
	
	public HullAtlas(FileHandle fileHandle) {
		_HullAtlasData = parse(fileHandle);
	}
	
	/**
	 * Returns the first entry whose name equals the given one, or null when none matches; an entry
	 * with a null name throws.
	 */
	private HullData findImageDataByname(String name) {
		HullData result = null;
		for (HullData imageData : _HullAtlasData.images) {
			if (imageData.name.equals(name)) {
				result = imageData;
				break;
			}
		}
		return result;
	}

	public HullData findRegion(String name) {
		return findImageDataByname(name);
	}
	
	private HullAtlasData parse(FileHandle fileHandle) {
		Json json = new Json();
		HullAtlasData data = json.fromJson(HullAtlasData.class, fileHandle);
		return data;  
	}
	
	public static class HullData {
		
		public String name;
		public ArrayList<PointData> hulls;
	}
	
	public static class PointData {
		public ArrayList<Vector2> points;
	}
	
	public static class HullAtlasData {
		
		/**
		 * Filled from the "images" key by the Json reader, which sets fields by reflection even
		 * though this one is private.
		 */
		private ArrayList<HullData> images;
	}

}
