package com.nordeza.game.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.actions.TransformMirror;
import com.nordeza.game.ObjectCreator;
import com.nordeza.game.actors.BallActor;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.ContactInfo;
import com.nordeza.physicsystem.HistoryEntry;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.physicsystem.PhysicalObject;

/**
 * A ball fired by a canon. It flies straight until it is blocked, hits the hero or passes him, then
 * falls; on the ground it is removed. Each of these is written to its history.
 */
public class Ball extends PhysicalObject
{
	public static class BallHitsShield extends HistoryEntry {}
	public static class BallHitsPlayer extends HistoryEntry {}
	public static class BallPassedPlayer extends HistoryEntry {}
	public static class BallHitsGround extends HistoryEntry {}

	/**
	 * Collision circle radius, in the same units as the ball's position.
	 */
	private static final float RADIUS = 4;

	private final BallActor _ballActor;
	private final Group     _shadow;
	/** Side of the hero the ball started on; 0 before the first step. */
	private float           _startSide = 0;

	public Ball(Level level, BallActor ballActor)
	{
		super(level);
		_ballActor = ballActor;

		PhysicBody body = new PhysicBody("ball");
		body.setType(BodyDef.BodyType.DynamicBody);
		body.addCircle(RADIUS, 0.2f, 0.6f, 1f);
		body.create(level);
		// With gravity off the ball flies level. Blocking, hitting the hero and passing him each
		// turn gravity back on, so the ball then drops to the ground.
		body.setGravityScale(0);
		addBody(body);
		setMainBody(body);
		// Balls collide only with ground, hero and shield, so they pass through each other.
		setLayer(DojoLevel.LAYER_BALL, (short) (DojoLevel.LAYER_GROUND | DojoLevel.LAYER_HERO | DojoLevel.LAYER_SHIELD));

		// The shadow is mirrored at the ground line. Its owner must remove it, which __destroy
		// does.
		_shadow = ObjectCreator.createShadow(level, ballActor.getAnimatedActor(), 0, 0);
		TransformMirror mirror = new TransformMirror(ballActor);
		mirror._mirrorY = DojoLevel.GROUND_Y;
		_shadow.addAction(mirror);
	}

	private boolean has(Class<? extends HistoryEntry> entry)
	{
		// Entries are matched by simple class name, so two entry classes with the same simple name
		// would count as one.
		return _history.hasEntryByName(entry.getSimpleName());
	}

	/** Blocked by the shield or on the hero's body already. */
	private boolean touched()
	{
		return has(BallHitsShield.class) || has(BallHitsPlayer.class);
	}

	/**
	 * True only for the first touch of a ball that has touched neither shield nor hero.
	 */
	boolean hitsShield()
	{
		if (touched())
			return false;

		_history.addEntry(new BallHitsShield());
		_ballActor.anim_ball01a();
		mainBody().setGravityScale(1);
		return true;
	}

	boolean hitsPlayer()
	{
		if (touched())
			return false;

		_history.addEntry(new BallHitsPlayer());
		mainBody().setGravityScale(1);
		return true;
	}

	public void fire(float velocityX)
	{
		mainBody().setLinearVelocity(velocityX, 0);
	}

	@Override
	protected void _onContactBegin(ContactInfo contactInfo)
	{
		// Only the first ground contact is recorded and removes the ball; further contacts in the
		// same step are ignored.
		if (contactInfo.SecondPhysicalObject() instanceof Ground && !has(BallHitsGround.class))
		{
			_history.addEntry(new BallHitsGround());
			removeSelf();
		}
	}

	@Override
	public void simulate(double dt)
	{
		super.simulate(dt);

		// side is -1, 0 or 1 relative to the hero's centre. A ball starting exactly on the centre
		// leaves _startSide at 0 and is checked again next step.
		float side = Math.signum(getX() - ((DojoLevel) getLevel()).getHero().getCenterX());

		if (_startSide == 0)
		{
			_startSide = side;
		}
		else if (side != _startSide && !has(BallPassedPlayer.class) && !touched())
		{
			_history.addEntry(new BallPassedPlayer());
			mainBody().setGravityScale(1);
		}
	}

	@Override
	public void __destroy()
	{
		super.__destroy();
		_shadow.remove();
	}
}
