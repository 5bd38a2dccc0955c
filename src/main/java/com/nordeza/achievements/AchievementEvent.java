/*
 * An event carrying an achievement name and an integer value, in addition to the event type that
 * is passed to the base Event constructor.
 */
package com.nordeza.achievements;

import com.nordeza.eventdispatcher.Event;

public class AchievementEvent extends Event {
	private String _achievementName = "";
	private int _value = 0;
	
	public AchievementEvent(String eventType, String achievementName, int value) {
		super(eventType);
		_achievementName = achievementName;
		_value = value;
	}
	
	public AchievementEvent(String eventType, String achievementName) {
		// The value defaults to zero when only a name is given.
		this(eventType, achievementName, 0);
	}
	
	public String getAchievementName() {
		return _achievementName;
	}
	
	public int getValue() {
		return _value;
	}
}
