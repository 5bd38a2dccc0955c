package com.nordeza.game.objects;

import com.badlogic.gdx.math.MathUtils;
import com.nordeza.physicsystem.ConcretWorldObject;
import com.nordeza.physicsystem.ISimulationAction;
import com.nordeza.physicsystem.Level;

import java.util.List;

/**
 * Fires one of the level's canons, picked at random, each interval. The interval speed is a rate:
 * at 1 a ball every INTERVAL seconds, at 1.5 half as often again.
 */
public class CanonTrigger extends ConcretWorldObject implements ISimulationAction
{
	private static final float INTERVAL = 2f;

	private boolean _pause         = false;
	private float   _intervalSpeed = 1f;
	private float   _canonsSpeed   = 50f;
	private float   _time          = 0f;

	public CanonTrigger(Level level)
	{
		super(level);
		addSimulationAction(this);
	}

	public void setPause(boolean pause)
	{
		_pause = pause;
	}

	public void setIntervalSpeed(float intervalSpeed)
	{
		_intervalSpeed = intervalSpeed;
	}

	public void setCanonsSpeed(float canonsSpeed)
	{
		_canonsSpeed = canonsSpeed;
	}

	@Override
	public void simulate(float delta)
	{
		if (_pause)
			return;

		// Scaled time. At _intervalSpeed 1.5, a ball comes every 2 / 1.5 ≈ 1.33 s.
		_time += delta * _intervalSpeed;

		if (_time >= INTERVAL)
		{
			// Subtracting keeps the remainder. A step longer than several intervals still fires
			// only one ball, and the rest carries over to the next steps.
			_time -= INTERVAL;

			List<BallCanon> canons = getLevel().findObjectByClass(BallCanon.class);

			// MathUtils.random(int) includes its bound, so size() - 1 can pick any canon. Without
			// canons the interval passes unused.
			if (!canons.isEmpty())
				canons.get(MathUtils.random(canons.size() - 1)).fire(_canonsSpeed);
		}
	}
}
