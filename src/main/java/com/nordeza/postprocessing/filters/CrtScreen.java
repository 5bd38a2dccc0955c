package com.nordeza.postprocessing.filters;

import com.nordeza.postprocessing.Filter;

/**
 * The CRT look in one pass: the flagged effects, the RGB mode (null for none) and, if asked, a
 * barrel bend and a blur, each turned on by a define of its name in crt-screen.frag.
 */
public class CrtScreen extends Filter
{
	public enum Effect
	{
		/**
		 * Bit flags to OR together: Scanlines | Tint is 12.
		 */
		TweakContrast(1), PhosphorVibrance(2), Scanlines(4), Tint(8);

		public final int v;

		Effect(int v)
		{
			this.v = v;
		}
	}

	public enum RgbMode
	{
		ChromaticAberrations
	}

	private final float _width;
	private final float _height;

	public CrtScreen(int width, int height, boolean barrelDistortion, boolean performBlur, RgbMode mode, int effectFlags)
	{
		super("crt-screen.frag", defines(barrelDistortion, performBlur, mode, effectFlags));
		_width = width;
		_height = height;
	}
	private static String defines(boolean barrelDistortion, boolean performBlur, RgbMode mode, int effectFlags)
	{
		StringBuilder defines = new StringBuilder();
		for (Effect effect : Effect.values())
		{
			// The define is the constant's name, so renaming a constant changes which shader code
			// is compiled.
			if ((effectFlags & effect.v) != 0) defines.append("#define ").append(effect.name()).append('\n');
		}
		if (mode != null) defines.append("#define ").append(mode.name()).append('\n');
		if (barrelDistortion) defines.append("#define BarrelDistortion\n");
		if (performBlur) defines.append("#define Blur\n");
		return defines.toString();
	}
	@Override protected void setParams()
	{
		// Size in pixels of the buffer the pass draws into.
		_program.setUniformf(uniform("u_size"), _width, _height);
	}
}
