/*
 * Lets the libGDX AssetManager load Box2DData. Both loading phases parse the file through
 * Box2DParser with default options; loadAsync runs off the rendering thread, and loadSync runs on
 * it and returns the result.
 */
package com.nordeza.utils.polygon2D;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Box2DDataLoader extends AsynchronousAssetLoader<Box2DData, Box2DDataLoader.Box2DDataParameter> {

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, Box2DDataParameter parameter) {

		try {
			// Box2DParser reads fileName as an internal file, so the handle from the resolver is
			// not used.
			_box2DData = Box2DParser.Load(fileName);
		} catch (Exception e) {
			// The asset manager reports the failure.
			throw new GdxRuntimeException(e);
		}
	}

	@Override
	public Box2DData loadSync (AssetManager manager, String fileName, FileHandle file,
								   Box2DDataParameter parameter) {
		try {
			// This parses the file again and returns its own result.
			_box2DData = Box2DParser.Load(fileName);
			return _box2DData;
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}
	
	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile,
                                                   Box2DDataParameter parameter) {
		// Null declares that there are no dependencies.
		return null;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing loader.
	 */
	public class Box2DDataParameter extends AssetLoaderParameters<Box2DData> {
		
	}

	private Box2DData _box2DData;

	public Box2DDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

}
