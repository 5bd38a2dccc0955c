/*
 * Drawing calls are stored as closures in a list and run later by execute against any
 * ShapeRenderer, so a shape can be described once and drawn every frame. The recorded order is the
 * order of replay: a ShapeRenderer needs beginFilled before rect and end after it, and blending is
 * usually switched on before the filled block.
 */
package com.nordeza.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded drawing commands, replayed on every execute. Colors and rectangles handed back stay
 * live: changing them changes what the next replay draws.
 */
public class Graphics
{
	public static class Rect extends Rectangle
	{
		public Rect(float x, float y, float width, float height)
		{
			super(x, y, width, height);
		}
	}

	private interface Command
	{
		void run(ShapeRenderer shapeRenderer);
	}

	private final List<Command> _commands = new ArrayList<Command>();

	public Color setColor(Color color)
	{
		// The argument is copied, so the caller may keep changing its own Color; only the returned
		// copy is tied to this command.
		final Color copy = new Color(color);
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				shapeRenderer.setColor(copy);
			}
		});
		return copy;
	}

	public void beginFilled()
	{
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			}
		});
	}

	public void end()
	{
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				shapeRenderer.end();
			}
		});
	}

	public Rect rect(float x, float y, float width, float height)
	{
		final Rect rect = new Rect(x, y, width, height);
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				// Fields are read at replay time, so moving the returned Rect moves the drawn
				// rectangle.
				shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
			}
		});
		return rect;
	}

	public void enableBlend()
	{
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				Gdx.gl.glEnable(GL20.GL_BLEND);
				// Standard alpha blending: a color with alpha 0.25 covers a quarter of what lies
				// beneath.
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		});
	}

	public void disableBlend()
	{
		_commands.add(new Command()
		{
			@Override
			public void run(ShapeRenderer shapeRenderer)
			{
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		});
	}

	public void execute(ShapeRenderer shapeRenderer)
	{
		// The list is never cleared, so each replay runs every command recorded so far.
		for (Command command : _commands)
			command.run(shapeRenderer);
	}
}
