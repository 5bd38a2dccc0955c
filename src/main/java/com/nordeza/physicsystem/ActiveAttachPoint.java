/*
 * Joins a machine's body to another machine's passive point with a locked Box2D revolute joint,
 * and takes that link apart again. setParent must run before attach or release, because it creates
 * the PhysicJoint they use. attach picks the master and slave bodies and mirrors the slave when
 * the two orientations differ. It then moves the slave so that both points meet, creates the joint
 * and links the two points to each other. release breaks the joint and hands back the passive
 * point, and flip passes a mirror on to the attached point and to the joint.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class ActiveAttachPoint extends AttachPoint {
	private PassiveAttachPoint _pAttachedPoint = null;
	private PhysicJoint _pJoint = null;

	public ActiveAttachPoint() {

		_pJoint = null;
		_pAttachedPoint = null;
	}

	public void setParent(Machine p) {

		super.setParent(p);

		_pJoint = new PhysicJoint();

	}

	/**
	 * Returns with nothing changed when the passive point or either parent machine is missing, or
	 * when either body has no Box2D body yet. Each side uses its own parent body if one is set,
	 * and otherwise its machine's main body.
	 */
	public void attach(PassiveAttachPoint pPoint) {
		if (pPoint == null || pPoint.parent() == null || _pParentMachine == null)
			return;
		PhysicBody pMasterBody;
		if (parentBody() != null) {
			pMasterBody = parentBody();
		} else {
			pMasterBody = _pParentMachine.mainBody();
		}
		PhysicBody pSlaveBody;
		if (pPoint.parentBody() != null) {
			pSlaveBody = pPoint.parentBody();
		} else {
			pSlaveBody = pPoint.parent().mainBody();
		}

		if(pMasterBody.b2body()==null||pSlaveBody.b2body()==null)
			return;
		
		
		
		// bring the slave to the master's orientation
		if (pMasterBody.orientation() * pSlaveBody.orientation() < 0) {
			// Orientations multiply to a negative number only when their signs differ. The mirror
			// axis is the vertical line through the slave machine's x position.
			PhysicalObject pSlaveMachine = pSlaveBody.parent();
			if (pSlaveMachine != null) {
				float x = pSlaveMachine.position().x;
				Vector2 to = new Vector2(x, 1f);
				Vector2 from = new Vector2(x, -1f);
				pSlaveMachine.flip(to, from);
			}
		}
		
 
		
		// The local y offset and the angle are signed by the master's orientation, so a mirrored
		// body uses mirrored attach data. For example, with orientation -1 the point (0.5, 0.2)
		// becomes (0.5, -0.2).
		Vector2 position = new Vector2(_position.x, (float) (_position.y * pMasterBody.orientation()));
		Vector2 worldPoint = pMasterBody.b2body().getWorldPoint(position);
		float worldAngle = (float) (pMasterBody.b2body().getAngle() + _angle * pMasterBody.orientation());
		// The slave angle is chosen so that the passive point's own angle, signed by the slave
		// orientation, lines up with the active point's world angle.
		float targetAngle = (float) (worldAngle - pPoint.angle() * pSlaveBody.orientation());

		Vector3 passivePos = new Vector3(pPoint.position().x, (float) (pPoint.position().y * pSlaveBody.orientation()), 0);
		Matrix3 mat = new Matrix3();
		mat.setToRotationRad(targetAngle);
		// Rotating the passive offset by the slave's target angle expresses it in world axes.
		// Subtracting it from worldPoint gives the slave origin that puts both points on one spot.
		passivePos = passivePos.mul(mat);
		Vector3 subtractedVec = new Vector3(worldPoint, 0);
		subtractedVec.sub(passivePos);
		// move the slave so that its point meets the master's, then lock that pose
		pSlaveBody.b2body().setTransform(subtractedVec.x, subtractedVec.y, targetAngle);

		RevoluteJointDef def = new RevoluteJointDef();
		{

			def.initialize(pMasterBody.b2body(), pSlaveBody.b2body(), worldPoint);
			// lock the joint rotation
			def.enableLimit = true;
			// Setting both limits to 0 fixes the relative angle, so the bodies cannot turn around
			// worldPoint.
			def.upperAngle = 0;
			def.lowerAngle = 0;

			_pJoint.create(def, pMasterBody.world(), true);

			_pJoint.setBodies(pMasterBody, pSlaveBody);

		}

		pPoint.setAttachedPoint(this);
		_pAttachedPoint = pPoint;
	}

	public PassiveAttachPoint release() {
		return release(false);
	}

	/**
	 * Acts only while a Box2D joint exists; otherwise it returns null and keeps the stored point.
	 * When it does act, it returns the point that was attached before.
	 */
	public PassiveAttachPoint release(boolean instant) {
		PassiveAttachPoint ptmpAttachedPoint = null;
		if (_pJoint != null && _pJoint.b2joint() != null) {
			_pJoint.breakJoint(instant);
			_pJoint.setBodies(null, null);
			ptmpAttachedPoint = _pAttachedPoint;
			_pAttachedPoint = null;

		}
		return ptmpAttachedPoint;
	}

	public PassiveAttachPoint attachedPoint() {
		return _pAttachedPoint;
	}

	public PhysicBody attachedPointPhysicBody() {
		// Throws a NullPointerException while nothing is attached.
		return _pAttachedPoint.physicBody();
	}

	public boolean attached() {
		return _pAttachedPoint != null;
	}

	@Override
	public void flip(Vector2 from, Vector2 to) {
		if (_pAttachedPoint != null) {
			_pAttachedPoint.flip(from, to);
		}
		if (_pJoint != null) {
			_pJoint.flip(from, to);
		}
	}

}
