/*
 * Checks that the physics layer takes pixels while Box2D keeps simulation units, at 0.025 per
 * pixel as the contact check shows, so 40 px is 1 unit. Each test builds bodies through box on a
 * fresh TestLevel and steps the world itself at 1/60 s. The tests cover queries, forces, contacts
 * and actor sync, as well as joints, mounting load, attach points joining two machines, and hull
 * shapes loaded from a temporary hull atlas file.
 */
package com.nordeza.physicsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.nordeza.TestGdx;
import com.nordeza.TestLevel;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.polygon2D.Box2DData;
import com.nordeza.utils.polygon2D.data.FixtureData;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PhysicsFixesTest
{
	/**
	 * A new level for each test, so bodies from one test never meet another's.
	 */
	private Level _level;

	@Before public void setUp()
	{
		TestGdx.init();
		_level = new TestLevel();
	}

	/** A 40 px square body centred at x, y (pixels); with an actor, owned by an object showing it. */
	private PhysicBody box(BodyType type, float x, float y, Actor actor)
	{
		// The box is added at -20, -20 with size 40, which centres it on the body's position.
		PhysicBody body = new PhysicBody();
		body.setType(type);
		body.addBox(-20, -20, 40, 40, 0.5f, 0f, 1f);
		body.setPosition(x, y);
		body.create(_level);
		if (actor != null)
		{
			PhysicalObject owner = new PhysicalObject(_level);
			owner.addBody(body);
			owner.setUserObject(actor);
			actor.setPosition(x, y);
		}
		return body;
	}

	@Test
	public void queriesTakePixelsAndWeighEveryBody()
	{
		PhysicBody left = box(BodyType.StaticBody, 100, 100, null);
		PhysicBody right = box(BodyType.StaticBody, 300, 100, null);
		// The answer follows the rectangle's centre. For 0..360 the centre x is 180, which is 80
		// from the left box and 120 from the right. For 40..400 it is 220, and the two distances
		// swap.
		assertSame(left, _level.FindNearestPhysicBodyInsideRectangle(new Rectangle(0, 0, 360, 200)));
		assertSame(right, _level.FindNearestPhysicBodyInsideRectangle(new Rectangle(40, 0, 360, 200)));

		Actor near = new Actor();
		box(BodyType.StaticBody, 500, 500, near);
		box(BodyType.StaticBody, 560, 500, new Actor()); // in the query box, outside the radius
		box(BodyType.StaticBody, 500, 440, null); // no actor
		// Only the body at the circle's centre both lies inside the radius and has an actor, so
		// both queries return just near.
		Circle circle = new Circle(500, 500, 50);
		assertEquals(Arrays.asList(near), _level.FindActorsInsideCircle(circle));
		assertEquals(Arrays.asList(near), _level.<Actor>FindGenericActorsInsideCircle(circle));
	}

	@Test
	public void jointsShapesAndMountingsKeepSimulationUnits()
	{
		PhysicBody hook = box(BodyType.StaticBody, 200, 200, null);
		PhysicBody weight = box(BodyType.DynamicBody, 200, 160, null);
		RevoluteJointDef def = new RevoluteJointDef();
		def.bodyA = hook.b2body();
		def.bodyB = weight.b2body();
		// Anchor A is half a unit below the hook's centre. The hook at 200 px is at 5 units, so
		// the anchor lands at (5, 4.5).
		def.localAnchorA.set(0, -0.5f);
		PhysicJoint joint = new PhysicJoint();
		joint.create(def, _level);
		assertEquals(5f, joint.b2joint().getAnchorA().x, 1e-4f);
		assertEquals(4.5f, joint.b2joint().getAnchorA().y, 1e-4f);

		// Slanted gravity loads both axes of the joint. As the 1 kg weight starts to swing, the
		// joint bears the full 8 N along the hanging line and 40% of the 6 N across it: 8.35 N.
		_level.b2world().setGravity(new Vector2(6, -8));
		// The status falls from 1 by the load divided by 100, the last argument. A load of 8.35 N
		// gives 1 - 0.0835 = 0.9165.
		Mounting mounting = new Mounting(null, "hook", joint, 5, 100);
		_level.b2world().step(1 / 60f, 6, 2);
		mounting.simulate(1 / 60.0);
		assertEquals(1 - 8.35 / 100, mounting.status(), 0.001);
		mounting.setRigid(false);
		mounting.simulate(0); // a frozen step (slow motion 0) loads nothing
		assertEquals(1 - 8.35 / 100, mounting.status(), 0.001);

		FixtureDef circleDef = new FixtureDef();
		circleDef.shape = new CircleShape();
		circleDef.shape.setRadius(20);
		// A 20 px radius, after being copied through the copy constructor, holds 0.5 units (20 ×
		// 0.025), so the copy does not convert it a second time.
		PhysicShape copy = new PhysicShape(new PhysicShape(circleDef));
		assertEquals(0.5f, copy.def().shape.getRadius(), 1e-6f);
	}

	@Test
	public void onlyAMadeJointMarksThePassivePointAttachedWhereThePointsMeet()
	{
		Machine master = new Machine(_level);
		Machine slave = new Machine(_level);
		master.setMainBody(new PhysicBody()); // no Box2D body yet
		slave.setMainBody(new PhysicBody());
		ActiveAttachPoint active = new ActiveAttachPoint();
		active.setParent(master);
		PassiveAttachPoint passive = new PassiveAttachPoint();
		passive.setParent(slave);

		// With no Box2D bodies yet, attaching must not mark the passive point as attached.
		active.attach(passive);
		assertFalse(passive.attached());

		master.setMainBody(box(BodyType.StaticBody, 0, 0, null));
		PhysicBody slaveBody = box(BodyType.DynamicBody, 40, 0, null);
		slave.setMainBody(slaveBody);
		// Attach point positions are in simulation units. 0.5 is 20 px, the master box's right
		// edge, and 0.25 is 10 px right of the slave's centre.
		active.setPosition(new Vector2(0.5f, 0));
		active.setAngle(Math.PI / 2);
		passive.setPosition(new Vector2(0.25f, 0));
		active.attach(passive);
		assertTrue(passive.attached());
		assertTrue(active.attached());
		// the slave turns a quarter, so its point (0.25, 0) meets the master's at (0.5, 0)
		assertEquals(0.5f, slaveBody.b2body().getPosition().x, 1e-4f);
		assertEquals(-0.25f, slaveBody.b2body().getPosition().y, 1e-4f);
		assertEquals(Math.PI / 2, slaveBody.b2body().getAngle(), 1e-4);
	}

	@Test
	public void forcesContactsAndSyncedActorsConvertUnitsOnce()
	{
		PhysicBody ball = box(BodyType.DynamicBody, 200, 400, new Actor());
		ball.b2body().setGravityScale(0);
		ball.applyLinearImpulse(new Vector2(400, 0));
		assertEquals("400 px of impulse is 10 units", 10f / ball.b2body().getMass(), ball.getLinearVelocity().x, 1e-3f);
		ball.applyForce(new Vector2(0, 400));
		// Over one 1/60 s step, a force adds force / mass / 60 to the velocity.
		_level.b2world().step(1 / 60f, 6, 2);
		assertEquals("400 px of force is 10 units", 10f / ball.b2body().getMass() / 60, ball.getLinearVelocity().y, 1e-3f);

		PhysicalObject owner = ball.parent();
		// With the ball as main body, a zero-time sync copies its 30 degree rotation onto the
		// actor unchanged.
		owner.setMainBody(ball);
		ball.setRotation(30);
		ObjectSync sync = new ObjectSync((Actor) owner.getUserObject(), owner);
		sync.simulate(0);
		assertEquals(30, ((Actor) owner.getUserObject()).getRotation(), 1e-3f);

		final List<Vector2> points = new ArrayList<Vector2>();
		PhysicBody floor = box(BodyType.StaticBody, 200, 200, null);
		floor.AddContactListener(new IContactListener()
		{
			public void beginContact(ContactInfo contactInfo) { points.add(new Vector2(contactInfo.GetGlobalPosition())); }
			public void endContact(ContactInfo contactInfo) {}
		});
		PhysicBody falling = box(BodyType.DynamicBody, 200, 245, null);
		floor.setLayer((short) 1);
		falling.setLayer((short) 1);
		// The falling box's bottom (245 - 20) starts 5 px above the floor's top (200 + 20). The
		// loop stops at the first contact or after 30 steps.
		falling.setLinearVelocity(0, -100);
		for (int i = 0; i < 30 && points.isEmpty(); i++)
			_level.b2world().step(1 / 60f, 6, 2);
		assertEquals("the contact is on the floor's top edge, in world units", 220 * 0.025f, points.get(0).y, 0.02f);
	}

	@Test
	public void indexLoadedHullsKeepTheirOffsetAndSpareSlotsStayOutOfTheConvexHull() throws Exception
	{
		// The atlas is a temporary file under target that holds one image named hull with a single
		// triangle hull.
		FileHandle atlas = new FileHandle(File.createTempFile("shapes", ".hullatlas", new File("target")));
		atlas.writeString("{images:[{name:hull,hulls:[{points:[{x:0,y:0},{x:40,y:0},{x:0,y:40}]}]}]}", false);
		Box2DData data = new Box2DData();
		data.name = "hull";
		data.fixtureData = new FixtureData[] { new FixtureData() };
		data.fixtureData[0].type = "ConcaveHullAtlas";
		data.fixtureData[0].polygon = new Polygon();
		// The polygon's position carries the fixture offset: 40 px, one unit, to the right.
		data.fixtureData[0].polygon.setPosition(40, 0);
		PhysicShape shape = new PhysicShape();
		shape.fromBox2DData(0, data, null, null, new HullAtlas(atlas));
		PhysicBody body = new PhysicBody();
		body.addShape(shape);
		body.create(_level);
		assertEquals("the triangle starts 40 px right", 1f, body.GetBoundingBox().x, 1e-4f);
		// Vertices come as flat x, y pairs, so 3 corners give 6 floats.
		assertEquals("a triangle's hull has 3 corners", 6, body.GetConvexHull().getVertices().length);
	}
}
