/*
 * Steers a hero by touch. The screen is split into 3 rows by 2 columns, and the cell under a
 * pressed or dragged pointer becomes a direction that update() hands to the hero each frame.
 * added() registers a level input listener that feeds screen coordinates to apply, and removed()
 * unregisters it. The returned index and vector are reused instances, so each call overwrites the
 * previous result.
 */
package com.nordeza.game.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.nordeza.game.objects.Hero;
import com.nordeza.grid2D.Grid2D;
import com.nordeza.physicsystem.IndexVector;
import com.nordeza.physicsystem.Level;

public class HeroTouchController implements IController
{
	/**
	 * Empty element type; the grid is used here only for its index math.
	 */
	private class VOID
	{}

	private Vector2             _dir          = new Vector2();
	private Level.IInputListener _inputListener = null;

	private IndexVector         _tmpIndexVector = new IndexVector();
	private Vector2             _tmpVector      = new Vector2();

	private IndexVector         _currentOverIndex = new IndexVector();
	private boolean             _mouseDown        = false;
	private float               _screenOffsetHeight = 0;
	private final Hero          _hero;
	private final Grid2D<VOID>  _grid2D;
	
	public HeroTouchController(Hero hero)
	{
		_hero = hero;

		final int rows = 3;
		final int cols = 2;
		_grid2D = new Grid2D<VOID>(rows, cols);
	}

	@Override public void update(float delta)
	{
		Level level = _hero.getLevel();
		if (level != null)
		{
			_hero.setDirection(_dir);
		}
	}
	@Override public void added()
	{
		final Level level = _hero.getLevel();
		if (level != null)
		{
			_inputListener = level.new IInputListener() {
				@Override
				public boolean keyDown(InputEvent event, int keycode)
				{
					return false;
				}

				@Override
				public boolean keyUp(InputEvent event, int keycode)
				{
					return false;
				}

				@Override
				public boolean keyTyped(InputEvent event, char character)
				{
					return false;
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					_mouseDown = true;
					// x and y are level-local; the grid is laid over the screen
					Vector2 screen = level.localToScreenCoordinates(new Vector2(x, y));
					apply((int) screen.x, (int) screen.y);
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					_mouseDown = false;
					_currentOverIndex.set(-1, -1);
					// update re-sends _dir every frame, so zeroing it here stops the hero on
					// release.
					_dir.set(0,0);
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer)
				{
					if (_mouseDown)
					{
						Vector2 screen = level.localToScreenCoordinates(new Vector2(x, y));
						apply((int) screen.x, (int) screen.y);
					}
				}

				@Override
				public boolean mouseMoved(InputEvent event, float x, float y)
				{
					return false;
				}

				@Override
				public boolean touchDown(float x, float y, int pointer, int button)
				{
					return false;
				}

				@Override
				public boolean tap(float x, float y, int count, int button)
				{
					return false;
				}

				@Override
				public boolean longPress(float x, float y)
				{
					return false;
				}

				@Override
				public boolean fling(float velocityX, float velocityY, int button)
				{
					return false;
				}

				@Override
				public boolean pan(float x, float y, float deltaX, float deltaY)
				{
					return false;
				}

				@Override
				public boolean panStop(float x, float y, int pointer, int button)
				{
					return false;
				}

				@Override
				public boolean zoom(float initialDistance, float distance)
				{
					return false;
				}

				@Override
				public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
				{
					return false;
				}

				@Override
				public void pinchStop()
				{}
			};
			level.addInputListener(_inputListener);
		}
	}
	protected void apply(int screenX, int screenY)
	{
		IndexVector indexVector = getScreenIndex(screenX, screenY);
		// convertToDirection reads _currentOverIndex rather than its argument, so this assignment
		// must come first.
		_currentOverIndex.set(indexVector);
		Vector2 dir = convertToDirection(indexVector);
		_dir.set(dir);
	}
	/**
	 * Maps the touched grid cell to a direction: the column gives x, the row gives y.
	 */
	protected Vector2 convertToDirection(IndexVector indexVector)
	{
		// Traced for in-range cells: column 0 gives (int)(-1.0) = -1 and column 1 gives 1; row 0
		// gives round(-1.5) = -1, row 1 round(-0.5) = 0 and row 2 round(0.5) = 1.
		final int dirX_ = (int) ((_currentOverIndex.getJ() - 0.5f) * 2) + 0;
		final int dirY_ = Math.round(_currentOverIndex.getI() - 1.5f) + 0;

		return _tmpVector.set(dirX_, dirY_);
	}
	private IndexVector getScreenIndex(int screenX, int screenY)
	{
		return getScreenIndex(screenX, screenY, true);
	}
	/**
	 * With invertY, y is flipped to count up from the bottom. For example, on an 800×480 screen
	 * with no offset, cells are 400 wide and 160 tall, and a touch at screen y = 100 becomes 380.
	 */
	private IndexVector getScreenIndex(int screenX, int screenY, boolean invertY)
	{
		final int screenWidth     = Gdx.graphics.getWidth();
		final int screenHeight    = Gdx.graphics.getHeight(); 
		final float spaceW        = screenWidth  / _grid2D.getColumns();
		final float spaceH        = (screenHeight - _screenOffsetHeight) / _grid2D.getRows();
		final int _screenY        = invertY ? screenHeight - screenY : screenY;
		final int i               = _grid2D.GetGridIndexI(_screenY, spaceH);
		final int j               = _grid2D.GetGridIndexJ(screenX, spaceW);
		return _tmpIndexVector.set(i, j);
	}
	@Override public void removed()
	{
		Level level = _hero.getLevel();
		// Clearing the reference makes a second removed() call do nothing.
		if (level != null && _inputListener != null)
		{
			level.removeInputListener(_inputListener);
			_inputListener = null;
		}
	}

	/**
	 * The offset is subtracted from the screen height before it is split into rows, so the rows
	 * cover a shorter band.
	 */
	public void setScreenOffsetHeight(float value)
	{
		_screenOffsetHeight = value;
	}
}
