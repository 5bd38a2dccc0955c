/*
 * A unit of work that is run with a time step, delta.
 */
package com.nordeza.physicsystem;

public interface ISimulationAction {
	public void simulate(float delta);
}
