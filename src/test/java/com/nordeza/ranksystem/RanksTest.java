/*
 * Checks Ranks, where each offset is added on top of the previous rank and any exp value maps to a
 * rank. It also checks how the exp bar's range is found, and a few total labels built by Labels
 * from its ninja labels.
 */
package com.nordeza.ranksystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RanksTest {

	@Test
	public void offsetsStackOnThePreviousRankAndExpFindsItsRank() {

		Ranks ranks = new Ranks();
		ranks.addRank(0);
		ranks.addRankByOffset(10);
		ranks.addRankByOffset(20);
		ranks.addRankByOffset(-5);

		assertEquals(3, ranks.GetMaxRank());
		assertEquals(30, ranks.getMaxExp());
		// With ranks at 0, 10 and 30, exp 5 falls in rank 0 and exp 20 in rank 1.
		assertEquals(0, ranks.getRankByExp(5));
		assertEquals(1, ranks.getRankByExp(20));
		assertEquals(2, ranks.getRankByExp(500));
		assertEquals(0, ranks.getRankByExp(-3));
	}

	@Test
	public void theExpBarRangeChangesWithTheRank() {

		Ranks ranks = new Ranks();
		ranks.addRank(0);
		ranks.addRankByOffset(25);
		ranks.addRankByOffset(25);

		for (int exp : new int[] {25, 26, 51}) {
			int rank = ranks.getRankByExp(exp);
			// The bar runs from the exp of the current rank to that of the next rank. With ranks
			// at 0, 25 and 50, exp 26 is in rank 1, so its bar runs from 25 to 50.
			assertEquals(ranks.getExpByRank(rank), ranks.getMinExpByExp(exp));
			assertEquals(ranks.getExpByRank(rank + 1), ranks.getMaxExpByExp(exp));
		}
	}

	@Test
	public void labelAdvancesOncePerPassOverThePreLabels() {

		Labels labels = new Labels();
		labels.initNinjaLabels();

		assertEquals("Elite Legend", labels.GetTotalLabel(2));
		assertEquals("Special Survivor", labels.GetTotalLabel(3));
		assertEquals("Ghost Ninja Legend", labels.GetTotalLabel(17));
	}
}
