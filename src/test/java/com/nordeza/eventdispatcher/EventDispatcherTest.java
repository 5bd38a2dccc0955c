/*
 * Checks that EventDispatcher calls listeners of the exact event type in the order they were
 * added. A listener may trigger another event while running and may add a listener that only runs
 * on later triggers.
 */
package com.nordeza.eventdispatcher;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {

	@Test
	public void listenersOfTheExactTypeRunInOrderAndMayTriggerFurtherEvents() throws Exception {

		final EventDispatcher dispatcher = new EventDispatcher();
		final List<String> heard = new ArrayList<String>();

		dispatcher.addListener("GAME_OVER", e -> heard.add("first " + e.getUserInfo()));
		dispatcher.addListener("GAME_OVER", e -> {
			heard.add("second");
			dispatcher.triggerEvent(new Event("AchievementUnlock"));
			// Added during dispatch, this listener is not called for the current event, only for
			// the next one.
			dispatcher.addListener("GAME_OVER", e2 -> heard.add("late"));
		});
		dispatcher.addListener("AchievementUnlock", e -> heard.add("unlock"));
		// "GAME" is a prefix of "GAME_OVER"; matching must be exact, so this never runs.
		dispatcher.addListener("GAME", e -> heard.add("wrong type"));

		dispatcher.triggerEvent(new Event("GAME_OVER", this, 7));
		assertEquals(List.of("first 7", "second", "unlock"), heard);

		heard.clear();
		dispatcher.triggerEvent(new Event("GAME_OVER"));
		// An event made without user info gives null; the late listener now runs last.
		assertEquals(List.of("first null", "second", "unlock", "late"), heard);
	}
}
