package com.nordeza;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.nordeza.assets.LevelAssets;
import com.nordeza.jointanimation.JointAtlas;

import java.util.HashMap;

/**
 * The game's shared assets, queued when the instance is created and loaded by whoever calls
 * update() (the loading screen): the texture atlas, the joint atlas, the sounds and the font, from
 * which one BitmapFont per size is generated on first use and kept.
 */
public class Assets extends LevelAssets
{
	private static final String TEXTURE_ATLAS = "images/dojo.atlas";
	private static final String JOINT_ATLAS = "images/dojo.jointatlas";
	private static final String FONT_TTF = "fonts/DejaVuSans.ttf";
	private static final int DEFAULT_FONT_SIZE = 12;

	private static Assets _instance = null;

	private final HashMap<Integer, BitmapFont> _fonts = new HashMap<Integer, BitmapFont>();

	/**
	 * Created on first call. The constructor queues every asset, so the first call starts the
	 * loading pass.
	 */
	public static Assets GetInstance()
	{
		if (_instance == null)
			_instance = new Assets();
		return _instance;
	}

	Assets()
	{
		// This loader must be registered before the font file is queued below, or the manager has
		// no loader for the generator type.
		setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));

		load(TEXTURE_ATLAS, TextureAtlas.class);
		load(JOINT_ATLAS, JointAtlas.class);
		load("sounds/result001.ogg", Sound.class);
		load("sounds/result002.ogg", Sound.class);
		load("sounds/kling001.ogg", Sound.class);
		load(FONT_TTF, FreeTypeFontGenerator.class);
	}

	public TextureAtlas GetImageTextureAtlas()
	{
		return get(TEXTURE_ATLAS, TextureAtlas.class);
	}

	public JointAtlas GetJointAtlas()
	{
		return get(JOINT_ATLAS, JointAtlas.class);
	}

	public BitmapFont GetBitmapFont_ttf()
	{
		return GetBitmapFont_ttf(DEFAULT_FONT_SIZE);
	}

	/**
	 * One font per size, generated on first request and kept. This needs the font file loaded
	 * already, since get() fails for an asset not yet loaded.
	 */
	public BitmapFont GetBitmapFont_ttf(int size)
	{
		BitmapFont font = _fonts.get(size);
		if (font == null)
		{
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = size;
			// The generator stays in the manager, so later sizes can still be generated.
			font = get(FONT_TTF, FreeTypeFontGenerator.class).generateFont(parameter);
			_fonts.put(size, font);
		}
		return font;
	}
}
