package com.nordeza.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.nordeza.game.actors.HeroActor;
import com.nordeza.game.controller.IController;
import com.nordeza.game.health.Health;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.ContactInfo;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.physicsystem.PhysicalObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fighter: stands on the ground and guards with his shield where the controller points. A ball
 * on the body knocks him down and costs a heart; he stands up again while hearts are left.
 */
public class Hero extends PhysicalObject
{
	public interface IHeroListener
	{
		void onStandUp();
		void onHitShield();
		void onFallDown();
		void onDead();
	}

	private enum State { STANDING, FALLING, RISING, DEAD }

	/** Size of the hero's frames; the body is a box in the middle of the frame. */
	public static final float FRAME_WIDTH  = 24;
	private static final float BODY_WIDTH  = 12;
	private static final float BODY_HEIGHT = 32;
	/**
	 * Hearts. Each fall costs one, so the third fall ends with the hero dead.
	 */
	private static final float MAX_HEALTH  = 3;
	/** What the standing hero collides with; while down, balls fly over him. */
	private static final short STANDING_MASK = DojoLevel.LAYER_GROUND | DojoLevel.LAYER_BALL;

	private final HeroActor           _heroActor;
	private final Health              _health     = new Health(MAX_HEALTH);
	private final List<IHeroListener> _listeners  = new ArrayList<IHeroListener>();
	private final Vector2             _direction  = new Vector2();
	private IController               _controller = null;
	private State                     _state      = State.STANDING;
	/**
	 * Facing: 1 right, -1 left. Only a non-zero direction.x changes it.
	 */
	private int                       _side       = 1;
	/** Side a ball hit the body from, -1 or 1; 0 when no hit waits. */
	private int                       _hitSide    = 0;
	/**
	 * Remembers how he fell, so rise() plays the matching get-up animation.
	 */
	private boolean                   _fellBack   = false;

	public Hero(Level level, HeroActor heroActor)
	{
		super(level);
		_heroActor = heroActor;

		PhysicBody body = new PhysicBody("hero");
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setFixedRotation(true);
		// Offset (24 - 12) / 2 = 6, so the body spans 6 to 18 of the frame and is centred at 12,
		// matching getCenterX().
		body.addBox((FRAME_WIDTH - BODY_WIDTH) / 2, 0, BODY_WIDTH, BODY_HEIGHT, 0.5f, 0f, 1f);
		body.create(level);
		addBody(body);
		setMainBody(body);
		setLayer(DojoLevel.LAYER_HERO, STANDING_MASK);

		_health.addHealthListener(new Health.IHealthListener()
		{
			@Override public void onMaxHealthChanged(float maxHealth) {}
			@Override public void onHealthPositiveChange(float dif) {}
			@Override public void onHealthNegativeChange(float dif) {}
			@Override public void onHealthChange(float currentHealth) {}
			@Override public void onDead() {}

			@Override
			public void onAlive()
			{
				// refilled after the last heart: get up again
				if (_state == State.DEAD)
					rise();
			}
		});
	}

	public void addHeroListener(IHeroListener listener)
	{
		_listeners.add(listener);
	}

	public HeroActor getHeroActor()
	{
		return _heroActor;
	}

	public Health getHealth()
	{
		return _health;
	}

	public boolean isStunnedOrHitted()
	{
		return _state != State.STANDING;
	}

	public boolean isDead()
	{
		return _state == State.DEAD;
	}

	public float getCenterX()
	{
		return getX() + FRAME_WIDTH / 2;
	}

	/**
	 * Replaces the controller; the old one is told it was removed, the new one that it was added.
	 */
	public void setController(IController controller)
	{
		if (_controller != null)
			_controller.removed();

		_controller = controller;

		if (_controller != null)
			_controller.added();
	}

	/**
	 * x picks the side (-1 left, 1 right), y the height (-1 down, 0 middle, 1 up); (0, 0) lowers
	 * the guard. While the hero is down the direction waits until he stands again.
	 */
	public void setDirection(Vector2 direction)
	{
		_direction.set(direction);

		if (_state == State.STANDING)
			applyDirection();
	}

	private void applyDirection()
	{
		if (_direction.isZero())
		{
			_heroActor.anim_hold_idle();
			return;
		}

		if (_direction.x != 0)
		{
			_side = _direction.x < 0 ? -1 : 1;
			// Flipping about the frame's middle keeps the hero in place when he turns.
			_heroActor.setOriginX(FRAME_WIDTH / 2);
			_heroActor.setScaleX(_side);
		}

		// Rounded, so y 0.6 guards up and y 0.4 guards the middle.
		int height = Math.round(_direction.y);

		if (height > 0)
			_heroActor.anim_hold_up();
		else if (height < 0)
			_heroActor.anim_hold_down();
		else
			_heroActor.anim_hold_middle();
	}

	void hitShield()
	{
		// only the standing hero's guard blocks
		if (_state != State.STANDING)
			return;

		for (IHeroListener listener : _listeners)
			listener.onHitShield();
	}

	@Override
	protected void _onContactBegin(ContactInfo contactInfo)
	{
		// hitsPlayer() is false for a ball already blocked by the shield, so a blocked ball that
		// then reaches the body costs nothing.
		if (_state == State.STANDING && contactInfo.SecondPhysicalObject() instanceof Ball)
		{
			Ball ball = (Ball) contactInfo.SecondPhysicalObject();

			if (ball.hitsPlayer())
				_hitSide = ball.getX() < getCenterX() ? -1 : 1;
		}
	}

	@Override
	public void simulate(double dt)
	{
		super.simulate(dt);

		// Updated before the state checks, so a direction set here applies in this step when
		// standing.
		if (_controller != null)
			_controller.update((float) dt);

		switch (_state)
		{
			case STANDING:
				if (_hitSide != 0)
					fallDown();
				break;
			case FALLING:
				if (_heroActor.isAnimationFinished())
				{
					// Health was already lowered in fallDown(). Zero or less means this fall was
					// the last.
					if (_health.getHealth() > 0)
					{
						rise();
					}
					else
					{
						_state = State.DEAD;
						for (IHeroListener listener : _listeners)
							listener.onDead();
					}
				}
				break;
			case RISING:
				if (_heroActor.isAnimationFinished())
				{
					_state = State.STANDING;
					// Balls collide with him again only once he is fully up.
					setLayer(DojoLevel.LAYER_HERO, STANDING_MASK);
					// Applies any direction set while he was down.
					applyDirection();
					for (IHeroListener listener : _listeners)
						listener.onStandUp();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A ball from the side he faces throws him on his back, one from behind on his front. Balls
	 * fly over him until he stands again.
	 */
	private void fallDown()
	{
		_state = State.FALLING;
		// _hitSide -1 means a ball from the left. Facing left (_side -1), that gives a fall on his
		// back.
		_fellBack = _hitSide == _side;
		_hitSide = 0;
		// Ground only: balls fly over the fallen hero, and no second hit can arrive during the
		// fall.
		setLayer(DojoLevel.LAYER_HERO, DojoLevel.LAYER_GROUND);

		if (_fellBack)
			_heroActor.anim_die_back();
		else
			_heroActor.anim_die_front();

		// Listeners are told after the heart is taken, so they see the new health.
		_health.addHealth(-1);

		for (IHeroListener listener : _listeners)
			listener.onFallDown();
	}

	private void rise()
	{
		_state = State.RISING;

		if (_fellBack)
			_heroActor.anim_alive_back();
		else
			_heroActor.anim_alive_front();
	}
}
