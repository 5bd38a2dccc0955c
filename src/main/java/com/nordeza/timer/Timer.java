package com.nordeza.timer;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame counter driven by update deltas; notifies listeners per frame change and on reaching
 * maxCount when maxCount > 0.
 */
public class Timer
{
	private boolean 		_start 			= false; 
	private float 			_stateTime 			= 0f;
	private float			_frameDuration 		= 1f;
	/**
	 * -1 means no frame reached yet, so frame 0 is reported as a change on the first update.
	 */
	private long    		_frameNumber 		= -1;
	private long       		_maxCount			= -1;
	private float			_speed				= 1f;
	
	private List<ICounterListener> _listeners = null;
	
	private boolean			_loop				= false;
	private boolean			_invert				= false;
	private boolean			_progressive		= false;
	private boolean			_startZero			= false;
	
	public Timer(float frameDuration, long maxCount, boolean startAtZero, boolean start) {
		this._frameDuration 		= frameDuration;
		this._maxCount				= maxCount;
		this._listeners 			= new ArrayList<Timer.ICounterListener>();
		
		setAsStartZero(startAtZero);
		
		if (start) {
			start();
		}
	}
	
	public Timer() {
		this(1f, -1);
	}
	
	public Timer(int maxCount) {
		this(1f, maxCount);
	}
	
	public Timer(float frameDuration, long maxCount) {
		this(frameDuration, maxCount, false, true);
	}
	
	public Timer(float frameDuration, long maxCount, boolean start) {
		this(frameDuration, maxCount, false, start);
	}
	
	public long update(float delta) {
		long increments = 0;
		
		if (_start) {
			_stateTime += _speed*delta;
			
			long tempFrameNumber 	= _frameNumber;
			// Frame number is recomputed from total state time rather than incremented, so large
			// deltas skip frames at once.
			_frameNumber			= (int) (_stateTime / _frameDuration);
			if ((_maxCount > 0) && (_frameNumber >= _maxCount)) {
				_frameNumber = _maxCount;
			}
			
			if (tempFrameNumber != _frameNumber) {
				long frameNumber = _frameNumber;
				// Invert reports frames counting down from maxCount; with maxCount -1 this value
				// becomes negative.
				if (_invert) { frameNumber = _maxCount - _frameNumber; }
				
				// diff can exceed 1 when a delta spans several frames, e.g. frame 2 to 5 gives
				// diff 3.
				long diff = _frameNumber - tempFrameNumber;
				if (_progressive == false) {
					for(ICounterListener listener : _listeners) {
						listener.OnCount(frameNumber, diff);	
					}
				}
				else {	
					for(ICounterListener listener : _listeners) {
						// Progressive mode replays each skipped frame singly: previous frame 2,
						// now 5 gives calls for 3, 4, 5 with increment 1 (inverted with maxCount
						// 10: 7, 6, 5).
						int indexStart = (int) (_frameNumber - diff) + 1;
						for(int i = indexStart; i < indexStart + diff; i++) {
							// In progressive mode the frame equal to maxCount (0 when inverted) is
							// not reported through OnCount.
							if ( _maxCount == -1 || i < _maxCount ) {
								listener.OnCount(_invert ? _maxCount - i : i, 1);
							}
						}
					}
				}
				increments = diff;
			}
			
			// Finishing is checked every update while running, not only when the frame changed.
			if ((_maxCount > 0) && (_frameNumber >= _maxCount)) {
				
				// Stop the timer
				if (_maxCount >= 0) {
					_start = false;
				}
				
				// Send OnFinished event
				for(ICounterListener listener : _listeners) {
					listener.OnFinished();	
				}
				
				// If the loop mode is activated we make the timer start again from beginning
				if (_loop) {
					// reset clears _start, so it must be set back afterwards for looping to
					// continue.
					reset();
					_start = true;
				}
			}
		}
		
		return increments;
	}
	
	public void start() {
		reset();
		play();
	}
	
	//When you already started but you want to continue
	public void play() {
		if (_start == false) {
			_start = true;
		}
	}
	
	//When you started and you want to pause it, but keeping the same state (stateTime, frameNumber)
	public void pause() {
		if (_start == true) { 
			_start = false; 
		}
	}
	
	//When you started and you dont want to keep the actual state, you can stop it.
	public void stop() {
		reset();
		pause();
	}
	
	public void reset() {
		_start 		= false;
		_stateTime 	= 0f;
		// Start frame must match setAsStartZero, else the first change would be reported from the
		// wrong frame.
		_frameNumber = (!_startZero)? -1 : 0;
	}
	
	public long getCurrentFrame() {
		return _frameNumber;
	}
	
	//####################################################################################################
	// Set
	//####################################################################################################
	public void setMaxCount(int value) {
		_maxCount = value;
	}
	
	public void setLoop(boolean value) {
		_loop = value;
	}
	
	public void setInvert(boolean value) {
		_invert = value;
	}
	
	public void setProgressive(boolean value) {
		_progressive = value;
	}
	
	/**
	 * Also resets the current frame, so calling it mid-run restarts the frame count.
	 */
	public void setAsStartZero(boolean value) {
		_startZero 		= value;
		_frameNumber 	= (_startZero)? 0 : -1;
	}
	
	public void setFrameDuration(float frameDuration) {
		_frameDuration = frameDuration;
	}
	
	//####################################################################################################
	// Get
	//####################################################################################################
	public boolean isRunning() { return _start; } 
	
	//####################################################################################################
	// Misc
	//####################################################################################################
	public void setSpeed(float speed) {
		_speed = speed;
	}
	
	
	//####################################################################################################
	//####################################################################################################
	// EVENTS LISTENERS
	//####################################################################################################
	//####################################################################################################
	
	public void addCounterListener(ICounterListener listener) 		{ _listeners.add(listener); }
	public void removeCounterListener(ICounterListener listener) 	{ _listeners.remove(listener); }
	
	//####################################################################################################
	// Custom listeners
	//####################################################################################################
	
	//OnFinished() will be called when the timer reaches the maxCount (0 neither is possible) and maxCount > 0
	public interface ICounterListener {
		void 	OnCount		(long currenFrame, long increments);
		void 	OnFinished 	();
	}

}
