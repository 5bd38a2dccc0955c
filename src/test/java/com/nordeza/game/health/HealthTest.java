/*
 * Checks that Health keeps its value between zero and its maximum and reports each real change to
 * a listener. The listener records every callback as a string, so the whole sequence is compared
 * at the end.
 */
package com.nordeza.game.health;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HealthTest
{
	@Test
	public void changesAreClampedAndReportedWithDeadAndAliveOnce()
	{
		final List<String> heard = new ArrayList<String>();
		Health health = new Health(3);
		health.addHealthListener(new Health.IHealthListener()
		{
			public void onMaxHealthChanged(float maxHealth) { heard.add("max " + maxHealth); }
			public void onHealthPositiveChange(float dif) { heard.add("+" + dif); }
			public void onHealthNegativeChange(float dif) { heard.add("" + dif); }
			public void onHealthChange(float currentHealth) { heard.add("= " + currentHealth); }
			public void onDead() { heard.add("dead"); }
			public void onAlive() { heard.add("alive"); }
		});

		health.addHealth(1);
		health.addHealth(-0.5f);
		health.addHealth(-5);
		health.addHealth(-1);
		health.refill();

		// Traced from 3. Adding 1 at full health changes nothing and reports nothing. Then -0.5
		// gives 2.5. Then -5 is clamped to 0, so the reported difference is -2.5, and dead
		// follows. Then -1 at zero is silent. Last, refill reports +3.0 and alive. Each new value
		// is reported before its difference.
		assertEquals(List.of("= 2.5", "-0.5", "= 0.0", "-2.5", "dead", "= 3.0", "+3.0", "alive"), heard);
		assertEquals(3, health.getHealth(), 0);
	}
}
