/*
 * Lets a libGDX AssetManager load JointAtlas files synchronously. load parses the resolved file
 * into a new JointAtlas, and getDependencies reports that no other asset must load first.
 */
package com.nordeza.jointanimation;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class JointAtlasLoader extends SynchronousAssetLoader<JointAtlas, JointAtlasLoader.JointAtlasParameter>
{
	static public class JointAtlasParameter extends AssetLoaderParameters<JointAtlas>
	{
		public boolean flip = false;

		public JointAtlasParameter()
		{
		}

		public JointAtlasParameter(boolean flip)
		{
			this.flip = flip;
		}
	}

	private JointAtlas.JointAtlasData _data = null;

	/**
	 * The resolver turns the asset file name into the FileHandle passed to load.
	 */
	public JointAtlasLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	@Override
	public JointAtlas load(AssetManager assetManager, String fileName, FileHandle file, JointAtlasParameter parameter)
	{
		return new JointAtlas(file);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, JointAtlasParameter parameter)
	{
		if (parameter != null)
		{
			_data = new JointAtlas.JointAtlasData();
		}
		else
		{
			_data = new JointAtlas.JointAtlasData();
		}
		// An empty list tells the AssetManager to go straight to load for this file.
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();

		return dependencies;
	}
}
