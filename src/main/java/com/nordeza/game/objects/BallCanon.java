/*
 * Spawns a ball at the canon's position and fires it straight across at the hero.
 */
package com.nordeza.game.objects;

import com.nordeza.game.ObjectCreator;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.ConcretWorldObject;
import com.nordeza.physicsystem.Level;

/**
 * A canon at its position that fires balls toward the hero.
 */
public class BallCanon extends ConcretWorldObject
{
	public BallCanon(Level level)
	{
		super(level);
	}

	public Ball fire(float speed)
	{
		Ball ball = ObjectCreator.createBall(getLevel(), getX(), getY());
		float heroX = ((DojoLevel) getLevel()).getHero().getCenterX();
		// Left of the hero's centre the speed is positive, otherwise negative, so a canon exactly
		// at the centre fires left.
		ball.fire(getX() < heroX ? speed : -speed);
		return ball;
	}
}
