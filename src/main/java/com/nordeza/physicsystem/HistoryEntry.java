/*
 * Base class for history records; its name, also used as the event name, is the runtime class's
 * simple name.
 */
package com.nordeza.physicsystem;

public class HistoryEntry {

	public HistoryEntry() {
	}
	
	public String getName(){
		return this.getClass().getSimpleName();
	}
}
