/*
 * Builds eight animations from a texture atlas, one idle and one pump animation for each life
 * state, and hands them out through getters. The constructor runs every builder at once, so the
 * atlas must already hold its regions when it is called. Pump animations loop over two frames of
 * half a second each, while idle animations hold a single frame. LifePanel creates one instance
 * and shares it among all its slot renderers.
 */
package com.nordeza.ui.lifepanel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

public class LifeAnimation {

	/**
	 * Kept only for the builders called from the constructor.
	 */
	private TextureAtlas _atlas = null;
	
	private Animation _empty_idle = null;
	private Animation _empty_pump = null;
	private Animation _half_idle = null;
	private Animation _half_pump = null;
	private Animation _full_idle = null;
	private Animation _full_pump = null;
	private Animation _hardended_idle = null;
	private Animation _hardended_pump = null;
	
	/**
	 * findRegion returns null for a name missing from the atlas, and that null would be stored as
	 * a frame.
	 */
	public LifeAnimation(TextureAtlas p_atlas){

		this._atlas = p_atlas;
		
		SetEmptyIdle();
		SetEmptyPump();
		SetHalfIdle();
		SetHalfPump();
		SetFullIdle();
		SetFullPump();
		SetHardendedIdle();
		SetHardendedPump();
		
	}
	
	/**
	 * Alternates the idle frame and the pump frame every 0.5 seconds; LOOP makes it repeat, so one
	 * full cycle lasts one second.
	 */
	private void SetEmptyPump() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_empty1"));
		footage.add( _atlas.findRegion("pump_empty1"));
		Animation animation = new Animation(0.5f, footage);
		animation.setPlayMode(PlayMode.LOOP);
		_empty_pump = animation;
	}
	
	/**
	 * A single-frame animation shows the same region at any time, so its play mode is left
	 * unchanged.
	 */
	private void SetEmptyIdle() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_empty1"));
		Animation animation = new Animation(0.5f, footage);
		_empty_idle = animation;
	}
	
	private void SetHalfPump() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_half1"));
		footage.add( _atlas.findRegion("pump_half1"));
		Animation animation = new Animation(0.5f, footage);
		animation.setPlayMode(PlayMode.LOOP);
		_half_pump = animation;
	}
	
	private void SetHalfIdle() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_half1"));
		Animation animation = new Animation(0.5f, footage);
		_half_idle = animation;
	}
	
	private void SetFullPump() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_full1"));
		footage.add( _atlas.findRegion("pump_full1"));
		Animation animation = new Animation(0.5f, footage);
		animation.setPlayMode(PlayMode.LOOP);
		_full_pump = animation;
	}
	
	private void SetFullIdle() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_full1"));
		Animation animation = new Animation(0.5f, footage);
		_full_idle = animation;
	}
	
	private void SetHardendedPump() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_hardended"));
		footage.add( _atlas.findRegion("idle_hardended"));
		Animation animation = new Animation(0.5f, footage);
		animation.setPlayMode(PlayMode.LOOP);
		_hardended_pump = animation;
	}
	
	private void SetHardendedIdle() {
		Array<AtlasRegion> footage = new Array<AtlasRegion>();
		footage.add(_atlas.findRegion("idle_hardended"));
		Animation animation = new Animation(0.5f, footage);
		_hardended_idle = animation;
	}
	
	
	
	/**
	 * Each getter returns the instance built in the constructor, so every caller gets the same
	 * Animation object for a given state.
	 */
	public Animation GetEmptyIdle(){
		return _empty_idle;
	}
	
	public Animation GetEmptyPump(){
		return _empty_pump;
	}
	
	public Animation GetHalfIdle(){
		return _half_idle;
	}
	
	public Animation GetHalfPump(){
		return _half_pump;
	}
	
	public Animation GetFullIdle(){
		return _full_idle;
	}
	
	public Animation GetFullPump(){
		return _full_pump;
	}
	
	public Animation GetHardendedIdle(){
		return _hardended_idle;
	}
	
	public Animation GetHardendedPump(){
		return _hardended_pump;
	}
	
}
