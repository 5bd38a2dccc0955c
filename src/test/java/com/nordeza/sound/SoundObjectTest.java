/*
 * Checks SoundObject's calls on a libGDX Sound. A one-shot played twice plays twice at the asked
 * volume, and a play after a stopped loop ends by turning looping off.
 */
package com.nordeza.sound;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SoundObjectTest
{
	/** Calls on the sound, as name and arguments; every instance gets id 7. */
	private final List<String> _calls = new ArrayList<String>();
	private final SoundObject _soundObject = new SoundObject((Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class}, (p, m, a) ->
	{
		_calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
		// Methods that return long get 7 and all others get null. Sound's play and loop return
		// long, so 7 is the id that later calls pass.
		return m.getReturnType() == long.class ? 7L : null;
	}));

	@Test
	public void aOneShotPlaysAgainAtTheVolumeAskedFor()
	{
		_soundObject.Play(0.5f);
		_soundObject.Play(0.5f);

		assertEquals(2, Collections.frequency(_calls, "play[0.5]"));
		assertEquals(2, Collections.frequency(_calls, "setVolume[7, 0.5]"));
	}

	@Test
	public void aPlayAfterAStoppedLoopPlaysOnce()
	{
		_soundObject.Loop();
		_soundObject.Stop();
		_soundObject.Play();

		// The last call on the sound switches looping off for the played instance.
		assertEquals("setLooping[7, false]", _calls.get(_calls.size() - 1));
	}
}
