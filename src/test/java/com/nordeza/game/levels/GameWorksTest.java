/*
 * Checks the sign-in flow between the game screen and its resolver. It covers the first-start
 * panel that holds the level until it is answered, and the access button's panel, whose answers
 * show or remove the service buttons. Dojo records resolver calls as strings, so the tests search
 * or compare that list.
 */
package com.nordeza.game.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.TestGdx;
import com.nordeza.ui.gameworkspanel.GameWorksActivationPanel;

public class GameWorksTest
{
	@Before
	public void start()
	{
		TestGdx.init();
	}

	@Test
	public void theFirstStartAsksOnceAndASavedYesLogsInOnLaterStarts()
	{
		Dojo dojo = new Dojo(false);
		assertNotNull(dojo.screen.getGameWorksActivationStartPanel());
		dojo.frames(30);
		// Game time stays at zero over 30 frames while the first-start panel is open.
		assertEquals("the level waits for the answer", 0, dojo.level.getGame().getTime());

		dojo.click(dojo.screen.getGameWorksActivationStartPanel().getAcceptButton());
		assertNull(dojo.screen.getGameWorksActivationStartPanel());
		assertTrue(dojo.calls.contains("login"));
		// pause saves the yes, so the next start skips the panel and logs in by itself.
		dojo.screen.pause();

		Dojo again = new Dojo(false);
		assertNull(again.screen.getGameWorksActivationStartPanel());
		assertTrue(again.calls.contains("login"));
	}

	@Test
	public void theAccessButtonOpensThePanelWhoseAnswersAndButtonsReachTheResolver()
	{
		Dojo dojo = new Dojo(true);
		// The overlay is the third child of the screen's root group, and the overlay's second
		// child is the button that opens the panel.
		Group overlay = (Group) ((Group) dojo.screen.getActor()).getChildren().get(2);
		dojo.click(overlay.getChildren().get(1));
		GameWorksActivationPanel panel = dojo.screen.getGameWorksActivationPanel();
		dojo.click(panel.getAcceptButton());
		assertNull(dojo.screen.getGameWorksActivationPanel());

		Group buttons = (Group) overlay.getChildren().get(2);
		// The four service buttons give achievements and then three leaderboards, in the order the
		// final call list shows.
		for (int i = 0; i < 4; i++)
			dojo.click(buttons.getChildren().get(i));

		dojo.click(overlay.getChildren().get(1));
		dojo.click(dojo.screen.getGameWorksActivationPanel().getDeniedButton());
		// After a no, the overlay drops its button group and keeps only two children.
		assertEquals("no buttons after a no", 2, overlay.getChildren().size);

		dojo.click(overlay.getChildren().get(1));
		// The panel's last child closes the panel without adding any resolver call.
		dojo.click(dojo.screen.getGameWorksActivationPanel().getChildren().peek());
		assertNull(dojo.screen.getGameWorksActivationPanel());

		// Achievement increments can arrive along the way; they are removed so the list can be
		// compared exactly.
		dojo.calls.removeIf(call -> call.startsWith("increment"));
		assertEquals(List.of("login", "achievements", "leaderboard YOUR_LEADERBOARD_TIME_ID",
				"leaderboard YOUR_LEADERBOARD_COUNTER_ID", "leaderboard YOUR_LEADERBOARD_SCORE_ID", "logout"), dojo.calls);
	}
}
