package com.nordeza.sound;

import com.badlogic.gdx.audio.Sound;

/**
 * Playing sound object.
 */
public class SoundObject 
{
	private long 										_id 					= -1;
	private float 										_volume 				= 1f;
	private float										_masterVolume			= 1f;
	private float										_masterPitch			= 1f;
	private float										_pitch					= 1f;
	private boolean										_looping				= false;
	private int 										_priority				= 0;
	private boolean										_pause					= false;
	private boolean										_isPlaying				= false;
	private boolean										_ignorePlaying			= false; // Ignores the playing state.
	private Sound										_sound					= null;
	
	public SoundObject(Sound sound)
	{
		_sound = sound;
		SoundManager.GetInstance().add(this);
	}
	
	public void Play()
	{
		this.Play(_volume);
	}
	
	public void Play(float volume)
	{
		// A volume of zero never starts playback. While a loop plays or a sound is paused, a new
		// play is refused unless _ignorePlaying is on; a one-shot's end cannot be seen, so it
		// refuses none. A new play overwrites _id, and Stop only stops the latest instance.
		if ((volume !=0) && (!_isPlaying | _ignorePlaying | (!_looping & !_pause)))
		{
			_isPlaying = true;
			_volume = volume;
			_id = _sound.play(volume);
			// Applies the stored volume, pitch and looping to the new id, since setters called
			// before playing had no id to apply to.
			this.update();
		}
	}
	
	public void Loop()
	{
		this.Loop(_volume);
	}
	
	public void Loop(float volume)
	{
		if ((volume !=0) && (!_isPlaying | _ignorePlaying | (!_looping & !_pause)))
		{
			_isPlaying = true;
			_looping = true;
			_volume = volume;
			_id = _sound.loop(volume);
			this.update();
		}
	}
	
	public void Stop()
	{
		if ((_id != -1) && (_isPlaying))
		{
			_sound.stop(_id);
			_id = -1;
			_isPlaying = false;
			_pause = false;
			// The loop ends with its instance, so a later Play plays once.
			_looping = false;
		}
	}
	
	public void Pause()
	{
		if ((_id != -1) && (!_pause))
		{
			_pause = true;
			_sound.pause(_id);
		}
	}
	
	public void Resume()
	{
		if ((_id != -1) && (_pause))
		{
			_pause = false;
			_sound.resume(_id);
		}
	}
	
	public void SetPriority(int priority)
	{
		_priority = priority;
		this.updatePriority();
	}
	
	public void SetMasterPitch(float value)
	{
		_masterPitch = value;
		this.updatePitch();
	}
	
	public void SetPitch(float value)
	{
		_pitch = value;
		this.updatePitch();
	}
	
	public void SetMasterVolume(float value)
	{
		// Validate.
		if (value < 0) value = 0;
		
		// Clamped to 0..1; for example 1.4 becomes 1 and -0.2 becomes 0.
		_masterVolume = value > 1 ? 1 : value;
		this.updateVolume();
	}
	
	public void SetVolume(float value)
	{
		// Validate.
		if (value < 0) value = 0;
		
		_volume = value > 1 ? 1 : value;
		this.updateVolume();
	}
	
	public void SetPan(float pan, float volume)
	{
		this.updatePan(pan, volume);
	}
	
	public float GetToalVolume()
	{
		// For example a volume of 0.5 and a master volume of 0.8 give 0.4.
		return _volume * _masterVolume;
	}
	
	public float GetToalPitch()
	{
		return _pitch * _masterPitch;
	}
	
	public void SetLooping(boolean value)
	{
		_looping = value;
		this.updateLooping();
	}
	
	private void update()
	{
		this.updateVolume();
		this.updatePitch();
		this.updateLooping();
		this.updatePriority();
	}
	
	private void updateVolume()
	{
		// Values set with no id are only stored and take effect on the next Play or Loop.
		if (_id != -1)
		{
			_sound.setVolume(_id, this.GetToalVolume());
		}
	}
	
	private void updatePitch()
	{
		if (_id != -1)
		{
			_sound.setPitch(_id, this.GetToalPitch());
		}
	}
	
	private void updateLooping()
	{
		if (_id != -1)
		{
			_sound.setLooping(_id, _looping);
		}
	}
	
	private void updatePriority()
	{
		
	}
	
	private void updatePan(float pan, float volume)
	{
		if (_id != -1)
		{
			_sound.setPan(_id, pan, volume);
		}
	}
	
	public boolean isPlaying()
	{
		return _isPlaying;
	}
	
	public void setIgnorePlaying(boolean value)
	{
		_ignorePlaying = value;
	}
	
}
