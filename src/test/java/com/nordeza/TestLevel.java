package com.nordeza;

import com.nordeza.assets.LevelAssets;
import com.nordeza.physicsystem.Level;

/**
 * A Level with nothing in it, for its Box2D world: bodies are created in it with
 * {@code body.create(level)}. Call {@link TestGdx#init()} first (Level reads Gdx.graphics).
 */
public class TestLevel extends Level
{
	public TestLevel()
	{
		// The level creates no assets, does no setup or reset, and never reports the game as
		// finished.
		super(null, 1, 1, null);
	}

	protected void CreateAssets(LevelAssets loader) {}

	protected void Initialize() {}

	protected void Reset() {}

	protected boolean _isGameFinished() { return false; }

	public String uri() { return "test"; }
}
