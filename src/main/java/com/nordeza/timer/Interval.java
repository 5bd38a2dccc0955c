/*
 * Accumulates elapsed time scaled by a speed factor, and update reports whether the whole-number
 * part of that time has changed since the last check. Pause freezes accumulation, stop zeroes and
 * pauses, and reset zeroes and resumes. With the immediate flag the stored whole value starts at
 * -1, so the first update after construction or reset reports a change before a full unit has
 * passed.
 */
package com.nordeza.timer;

public class Interval {

	private float _time = 0f;
	private int _time_int = 0;
	private float _speed = 1.0f;
	private boolean _pause = false;
	private boolean _immidiantly = false;

	public Interval(float speed, boolean immidiantly) {
		_speed = speed;
		_immidiantly = immidiantly;

		if (_immidiantly) {
			_time_int = -1;
		}
	}

	public Interval(boolean immidiantly) {
		this(1.0f, immidiantly);
	}

	public Interval() {
		this(1.0f);
	}

	public Interval(float speed) {
		this(speed, false);
	}

	public boolean update(float delta) {
		boolean changed = false;

		if (_pause == false) {
			_time += _speed * delta;

			// Truncation compares whole units. With speed 2 and delta 0.3 twice, time is 0.6 and
			// then 1.2, so only the second call returns true.
			if (((int)_time) != _time_int) {
				_time_int = (int)_time;
				changed = true;
			}
		}

		return changed;
	}

	public int getTime() {
		return _time_int;
	}

	public float getTime_float() {
		return _time;
	}

	public void setSpeed(float speed) {
		_speed = speed;
	}

	public boolean isPlaying() {
		return !_pause;
	}

	public void play() { _pause = false; }
	public void pause() { _pause = true; }

	public void stop() {
		_pause = true;
		_time = 0f;
		_time_int = 0;
	}

	public void reset() {
		_pause = false;
		_time = 0f;
		_time_int = 0;

		if (_immidiantly) {
			_time_int = -1;
		}
	}
}
