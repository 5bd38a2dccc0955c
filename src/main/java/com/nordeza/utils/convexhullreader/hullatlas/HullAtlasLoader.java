/*
 * Registers HullAtlas with the libGDX AssetManager as a synchronous loader. The manager first asks
 * for dependencies, then calls load on its own thread with the file handle the resolver produced.
 * No dependencies are declared, so an atlas loads with nothing queued before it.
 */
package com.nordeza.utils.convexhullreader.hullatlas;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class HullAtlasLoader extends SynchronousAssetLoader<HullAtlas, HullAtlasLoader.HullAtlasParameter> {

	private HullAtlas.HullAtlasData _data = null;
	
	@Override
	public HullAtlas load (AssetManager assetManager, String fileName, FileHandle file, HullAtlasLoader.HullAtlasParameter parameter) {
		// The atlas is read from the file the resolver gave; the parameter is not used here.
		return new HullAtlas(file);
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile, HullAtlasLoader.HullAtlasParameter parameter) {
		if (parameter != null)
			_data = new HullAtlas.HullAtlasData();
		else
			_data = new HullAtlas.HullAtlasData();	
		// An empty array tells the manager that nothing has to be loaded before this atlas.
		Array<AssetDescriptor> dependencies = new Array();
		return dependencies;
	}

	/**
	 * Options passed through AssetManager.load; the base class also carries the loaded callback.
	 */
	static public class HullAtlasParameter extends AssetLoaderParameters<HullAtlas> {
		public boolean flip = false;

		public HullAtlasParameter() {
		}

		public HullAtlasParameter(boolean flip) {
			this.flip = flip;
		}
	}

	/**
	 * The resolver maps the asset name given to the manager onto the handle that load receives.
	 */
	public HullAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

}
