/*
 * Holds one life slot's state, which LifePanel sets on each rebuild and its renderer reads to pick
 * an animation.
 */
package com.nordeza.ui.lifepanel;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Life {
	
	public LifeState _state = LifeState.EMPTY;
	
	private Actor _actor = null;
	
	public Life(){
		
	}
	
	public Life(LifeState p_state){
		this._state = p_state;
	}
	
	public Actor GetActor(){
		return _actor;
	}
	
	enum LifeState{
		EMPTY,HALF,FULL,HARDENDED
	}
	
}
