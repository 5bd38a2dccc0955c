/*
 * Picks which ImageData key frame to show for an elapsed time. The frame number is elapsed time
 * divided by frameDuration. The PlayMode then maps it to an array index by clamping, reversing,
 * wrapping, bouncing or picking at random. getKeyFrame(stateTime, looping) briefly swaps the mode
 * for its looping or non-looping counterpart and restores it afterwards.
 */
package com.nordeza.jointanimation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class JointAnimation {
	public static enum PlayMode {
		NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM
	}

	public float animationDuration;
	final JointAtlas.ImageData[] keyFrames;
	private PlayMode playMode = PlayMode.NORMAL;
	public float frameDuration;

	public JointAnimation(float frameDuration, Array<? extends JointAtlas.ImageData> keyFrames) {
		this.frameDuration = frameDuration;
		// Total length is frame count times frameDuration, e.g. 4 frames at 0.1 s last 0.4 s;
		// setFrameDuration recomputes it.
		this.animationDuration = keyFrames.size * frameDuration;
		// Elements are copied into a new array, so later changes to the libGDX Array do not affect
		// this animation.
		this.keyFrames = new JointAtlas.ImageData[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++)
			this.keyFrames[i] = keyFrames.get(i);
		this.playMode = PlayMode.NORMAL;
	}

	public JointAnimation(float frameDuration, Array<? extends JointAtlas.ImageData> keyFrames, PlayMode playType) {
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.size * frameDuration;
		this.keyFrames = new JointAtlas.ImageData[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++)
			this.keyFrames[i] = keyFrames.get(i);
		this.playMode = playType;
	}

	public JointAnimation(float frameDuration, JointAtlas.ImageData... keyFrames) {
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.length * frameDuration;
		this.keyFrames = keyFrames;
		this.playMode = PlayMode.NORMAL;
	}

	public JointAtlas.ImageData getKeyFrame(float stateTime, boolean looping) {

		// The field itself is switched so that getKeyFrame(stateTime) sees the new mode, then put
		// back. With looping, NORMAL becomes LOOP and REVERSED becomes LOOP_REVERSED. Without
		// looping, LOOP_REVERSED becomes REVERSED and every other loop mode becomes NORMAL.
		PlayMode oldPlayMode = playMode;
		if (looping && (playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED)) {
			if (playMode == PlayMode.NORMAL)
				playMode = PlayMode.LOOP;
			else
				playMode = PlayMode.LOOP_REVERSED;
		} else if (!looping && !(playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED)) {

			if (playMode == PlayMode.LOOP_REVERSED) {
				playMode = PlayMode.REVERSED;
			} else {
				playMode = PlayMode.NORMAL;
			}
		}

		JointAtlas.ImageData frame = getKeyFrame(stateTime);
		playMode = oldPlayMode;
		return frame;
	}

	public JointAtlas.ImageData getKeyFrame(float stateTime) {
		int frameNumber = getKeyFrameIndex(stateTime);
		return keyFrames[frameNumber];
	}

	public int getKeyFrameIndex(float stateTime) {
		int frameNumber;

		// A single frame always gives index 0, which also avoids a zero modulus in LOOP_PINGPONG,
		// where 2 * 1 - 2 = 0.
		if (keyFrames.length == 1) {
			frameNumber = 0;
		} else {
			// With 4 frames, frameDuration 0.1 and stateTime 0.55, frame 5 maps to 3 in NORMAL, 0
			// in REVERSED, 1 in LOOP and 2 in LOOP_REVERSED.
			frameNumber = (int) (stateTime / frameDuration);
			switch (playMode) {
			case NORMAL:
				frameNumber = Math.min(keyFrames.length - 1, frameNumber);
				break;
			case REVERSED:
				frameNumber = Math.max(keyFrames.length - frameNumber - 1, 0);
				break;
			case LOOP:
				frameNumber = frameNumber % keyFrames.length;
				break;
			case LOOP_REVERSED:
				frameNumber = frameNumber % keyFrames.length;
				frameNumber = keyFrames.length - frameNumber - 1;
				break;
			case LOOP_PINGPONG:
				// The period of 2n - 2 keeps the end frames from repeating: 4 frames cycle
				// 0,1,2,3,2,1, and frame 5 gives 4 - 2 - 1 = 1.
				frameNumber = frameNumber % ((keyFrames.length * 2) - 2);
				if (frameNumber >= keyFrames.length) {
					frameNumber = keyFrames.length - 2 - (frameNumber - keyFrames.length);
				}
				break;
			case LOOP_RANDOM:
				// Ignores stateTime and draws a new index from 0 to length - 1 inclusive on every
				// call.
				frameNumber = MathUtils.random(keyFrames.length - 1);
				break;
			default:
				frameNumber = Math.min(keyFrames.length - 1, frameNumber);
				break;
			}
		}

		return frameNumber;
	}

	public JointAtlas.ImageData[] getKeyFrames() {
		return keyFrames;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(PlayMode playMode) {
		this.playMode = playMode;
	}

	public boolean isAnimationFinished(float stateTime) {
		int frameNumber = (int) (stateTime / frameDuration);
		// True once the frame number passes the last index, whatever the play mode: 4 frames at
		// 0.1 s finish at stateTime 0.4.
		return keyFrames.length - 1 < frameNumber;
	}

	/**
	 * Sets the duration a frame will be shown.
	 */
	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.length * frameDuration;
	}
}
