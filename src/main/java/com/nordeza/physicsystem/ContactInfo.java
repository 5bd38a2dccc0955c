/*
 * Snapshot of one Box2D contact seen from one side. It records which fixture and body count as
 * first, the contact point, the second body's velocity relative to the first at that point, and
 * two normals. The nr argument picks the side, so the same contact can be read from each body's
 * point of view. The helper getters reach the wrapper objects through the user data of bodies and
 * fixtures. An instance keeps its vectors and is refilled by set.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;

public class ContactInfo {
	/**
	 * The second body's velocity minus the first's, taken at the contact point.
	 */
	public Vector2 _velocity = new Vector2();
	public Vector2 _position = new Vector2();
	public Vector2 _normal = new Vector2();
	/**
	 * The unit direction from the first body's origin to the second's.
	 */
	public Vector2 _normal2 = new Vector2();
	public Body _firstBody = null;
	public Body _secondBody = null;
	public Fixture _firstFixture = null;
	public Fixture _secondFixture = null;
	
	/**
	 * Scratch vectors that let set work without allocating.
	 */
	private Vector2 _tmpVec20=new Vector2();
	private Vector2 _tmpVec21=new Vector2();
	private Vector2 _tmpVec22=new Vector2();
	
	public ContactInfo(){
		
	}
	
	public ContactInfo(int nr,Contact contact){
		set(nr, contact);

		
	}
	
	public ContactInfo( int nr, Fixture fixtureA, Fixture fixtureB,
			Vector2 point, Vector2 normal) {
		set(nr, fixtureA, fixtureB,
				point, normal);
		
	}
	
	public ContactInfo(Contact contact) {
		set( 0, contact);
	
	}
	
	public ContactInfo( Fixture fixtureA, Fixture fixtureB,
			Vector2 point, Vector2 normal) {
		set(0, fixtureA, fixtureB,
				point, normal);
		
	}

	
	// nr selects which fixture is treated as the first one (0: A, 1: B)
	public ContactInfo set( int nr, Fixture fixtureA, Fixture fixtureB,
			Vector2 point, Vector2 normal) {
		// Any nr other than 0 or 1 leaves the fixtures, the bodies and _normal as they were.
		if (nr == 0) {
			_firstFixture = fixtureA;
			_secondFixture = fixtureB;

			if (_firstFixture != null)
				_firstBody = _firstFixture.getBody();
			if (_secondFixture != null)
				_secondBody = _secondFixture.getBody();
		} else if (nr == 1) {
			_firstFixture = fixtureB;
			_secondFixture = fixtureA;

			if (_firstFixture != null)
				_firstBody = _firstFixture.getBody();
			if (_secondFixture != null)
				_secondBody = _secondFixture.getBody();
		}

		// firstPoint is the scratch vector itself. Separate copies go to each body's velocity
		// query, so neither query can alter the point.
		Vector2 firstPoint = _tmpVec20.set(point);
		
	    Vector2 velA=null;
	    Vector2 velB=null;
		if(_firstBody!=null)
	      velA=_firstBody.getLinearVelocityFromWorldPoint(_tmpVec21.set(firstPoint));
		if(_secondBody!=null)
	      velB=_secondBody.getLinearVelocityFromWorldPoint(_tmpVec22.set(firstPoint));
	
		
		// Velocity and position are only updated when both bodies are known. Example: the first
		// body moves at (1, 0) and the second at (3, 2) at the point, giving (2, 2).
		if(velA!=null&&velB!=null){
	      _velocity.set(velB.x - velA.x,velB.y - velA.y);
	      _position.set(firstPoint);
		}
	      
	      // Box2D's manifold normal points from fixture A to fixture B. Negating it for nr 1 keeps
	      // it pointing from the first fixture to the second.
	      if (nr == 0)
	        _normal.set(normal);
	      else if (nr == 1) 
	        _normal.set(normal).scl(-1);
	      
	      
		
		// Direction from the first body to the second.
		if (_secondBody != null&&_firstBody != null)
			_normal2.set(_secondBody.getPosition()).sub(_firstBody.getPosition()).nor();

		return this;
	}
	
	public ContactInfo set(int nr, Contact contact) {
		WorldManifold worldManifold = contact.getWorldManifold();
		// Only the first manifold point is used.
		Vector2 impactPos = worldManifold.getPoints()[0];
		Vector2 impactNormal = worldManifold.getNormal();
		return set(nr, contact.getFixtureA(), contact.getFixtureB(),
				impactPos, impactNormal);

	}

	/**
	 * Copies velocity, position, normal and bodies; the fixtures and _normal2 keep their current
	 * values.
	 */
	public void set(ContactInfo src) {
		_velocity.set(src._velocity);
		_position.set(src._position);
		_normal.set(src._normal);

		_firstBody = src._firstBody;
		_secondBody = src._secondBody;
	}

	public Vector2  GetGlobalVelocity() {
		return _velocity;
	}
	
	public float  GetGlobalVelocitySpeed() {
		return _velocity.len();
	}

	public Vector2  GetGlobalPosition() {
		return _position;
	}

	public Vector2  GetGlobalNormal() {
		return _normal;
	}

	public Vector2  GetLocalNormal() {
		return _normal2;
	}

	public Fixture FirstFixture() {
		return _firstFixture;
	}

	public Fixture SecondFixture() {
		return _secondFixture;
	}

	public Body FirstBody() {
		return _firstBody;
	}

	public Body SecondBody() {
		return _secondBody;
	}

	public PhysicalObject FirstPhysicalObject() {
		PhysicBody physicBody = FirstPhysicBody();
		return physicBody == null ? null : physicBody.parent();
	}

	public PhysicalObject SecondPhysicalObject() {
		PhysicBody physicBody = SecondPhysicBody();
		return physicBody == null ? null : physicBody.parent();
	}

	public PhysicBody FirstPhysicBody() {
		// Casts the user data, so a body carrying any other kind of user data throws a
		// ClassCastException.
		return _firstBody == null ? null : (PhysicBody) _firstBody.getUserData();
	}

	public PhysicBody SecondPhysicBody() {
		return _secondBody == null ? null : (PhysicBody) _secondBody.getUserData();
	}

	public PhysicShape FirstPhysicShape() {
		return _firstFixture == null ? null : (PhysicShape) _firstFixture.getUserData();
	}

	public PhysicShape SecondPhysicShape() {
		return _secondFixture == null ? null : (PhysicShape) _secondFixture.getUserData();
	}

	/**
	 * Throws a NullPointerException when there is no first body; the three name getters below
	 * behave the same way.
	 */
	public String FirstPhysicBodyName() {
		return FirstPhysicBody().name();
	}

	public String SecondPhysicBodyName() {
		return SecondPhysicBody().name();
	}

	public String FirstPhysicShapeName() {
		return FirstPhysicShape().name();
	}

	public String SecondPhysicShapeName() {
		return SecondPhysicShape().name();
	}

}
