/*
 * Loads named ImageData entries, each a list of joint keys with position and rotation, from a JSON
 * file through libGDX Json, and looks them up by name. JSON keys map onto the field names images,
 * name, joints, key, x, y and rot.
 */
package com.nordeza.jointanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class JointAtlas
{
	public static class JointData
	{
		public String key;
		public float x;
		public float y;
		public float rot;
	}

	public static class ImageData
	{
		public String name;
		public ArrayList<JointData> joints;
	}

	public static class JointAtlasData
	{
		private ArrayList<ImageData> images;
	}

	private final JointAtlasData _jointAtlasData;

	public JointAtlas(String internalFile)
	{
		this(Gdx.files.internal(internalFile));
	}

	/**
	 * Reads the joint atlas data from the given JSON file.
	 */
	public JointAtlas(FileHandle fileHandle)
	{
		_jointAtlasData = parse(fileHandle);
	}

	private ImageData findImageDataByname(String name)
	{
		// Linear search; the first entry with the name wins, and null means no match.
		for (ImageData imageData : _jointAtlasData.images)
			if (imageData.name.equals(name))
				return imageData;

		return null;
	}


	public JointAtlas.ImageData findRegion(String name)
	{
		return findImageDataByname(name);
	}


	private JointAtlasData parse(FileHandle fileHandle)
	{
		Json j = new Json();
		return j.fromJson(JointAtlasData.class, fileHandle);
	}
}
