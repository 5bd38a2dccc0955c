/*
 * Holds an attach point's local position and angle and the machine or body it belongs to.
 * Subclasses decide what being attached means and how a mirror is applied.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

public abstract class AttachPoint {

	protected Vector2 _position = new Vector2();
	protected Machine _pParentMachine = null;
	protected PhysicBody _pParentBody = null;
	protected String _name = "";
	protected double _angle;

	public AttachPoint() {
		_pParentMachine = null;
		_pParentBody = null;
		_position.setZero();
		_angle = 0;
	}

	public void __destroy() {
	}

	public void setPosition(Vector2 pos) {
		// Keeps the caller's vector object itself, so later changes to that vector move the point.
		_position = pos;
	}

	public void setAngle(double a) {
		_angle = a;
	}

	public Vector2 position() {
		return _position;
	}

	public double angle() {
		return _angle;
	}

	/**
	 * The machine is taken only once, and only while no parent body is set; any later call is
	 * ignored.
	 */
	public void setParent(Machine p) {
		if (_pParentMachine == null && _pParentBody == null) {
			_pParentMachine = p;
		}
	}

	public Machine parent() {
		return _pParentMachine;
	}

	public void setParentBody(PhysicBody p) {
		_pParentBody = p;
	}

	public PhysicBody parentBody() {
		return _pParentBody;
	}

	/**
	 * Uses the parent body when one is set, and otherwise the machine's main body. It throws when
	 * neither is set.
	 */
	public PhysicBody physicBody() {
		return parentBody() != null ? parentBody() : parent().mainBody();
	}

	public void setName(String n) {
		_name = n;
	}

	public abstract boolean attached();

	public abstract void flip(Vector2 from, Vector2 to);

}
