package com.nordeza.sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all sound objects.
 */
public class SoundManager 
{
	/**
	 * Created lazily and never reset; every SoundObject registers itself here from its
	 * constructor.
	 */
	private static SoundManager INSTANCE					= null;

	private List<SoundObject>									_soundObjects				= new ArrayList<SoundObject>();
	
	/**
	 * Returns a singleton instance.
	 * @return {SoundManager}
	 */
	public static SoundManager GetInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new SoundManager();
		}
		
		return INSTANCE;
	}
	
	/**
	 * Adds a new sound object to manager.
	 * @param soundObject
	 */
	public void add(SoundObject soundObject)
	{
		_soundObjects.add(soundObject);
	}
	
	/**
	 * Remove a sound object.
	 * @param soundObject
	 */
	public void remove(SoundObject soundObject)
	{
		// Only sounds still tracked get stopped, so removing one twice stops it once.
		if (_soundObjects.remove(soundObject))
		{
			soundObject.Stop();
		}
	}
	
	/**
	 * Removes all sound objects and stop sounds.
	 * Sounds are only stopped, but not disposed.
	 */
	public void clear()
	{
		// Stops the sounds before forgetting them; clearing first would leave them playing with no
		// reference.
		this.stop();
		_soundObjects.clear();
	}
	
	/**
	 * Stop all sound objects.
	 */
	public void stop()
	{
		for (SoundObject soundObject : _soundObjects)
		{
			soundObject.Stop();
		}
	}
	
	/**
	 * Just for debug purposes. Displays count of sound objects.
	 */
	public void print()
	{
		System.out.println("_soundObjects.size: " + _soundObjects.size());
	}

}
