/*
 * Checks that an inverted, progressive Timer reports every frame passed in one long update,
 * counting down from its total.
 */
package com.nordeza.timer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimerTest
{
	@Test
	public void anInvertedProgressiveTimerCountsSkippedFramesDown()
	{
		final List<Long> counts = new ArrayList<Long>();
		Timer timer = new Timer(1f, 10);
		timer.setInvert(true);
		timer.setProgressive(true);
		timer.addCounterListener(new Timer.ICounterListener()
		{
			public void OnCount(long currenFrame, long increments) { counts.add(currenFrame); }
			public void OnFinished() { }
		});

		// One update of 2.5 with Timer(1f, 10) must give three counts, going down from 10.
		timer.update(2.5f);

		assertEquals(Arrays.asList(10L, 9L, 8L), counts);
	}
}
