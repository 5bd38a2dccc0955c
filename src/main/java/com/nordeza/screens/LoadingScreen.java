/*
 * A loading screen that shows a cover image and a progress bar while the shared LevelAssets loads.
 * show() builds the bar and registers a load listener, and act() keeps calling
 * LevelAssets.update() each frame. Load callbacks move the bar from 0 to 1. On completion, a short
 * Timer advanced in act() runs before _onFinished unregisters the listener and tells the
 * ILoadingListener.
 */
package com.nordeza.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.nordeza.Assets;
import com.nordeza.actors.ImageActor;
import com.nordeza.assets.ILoadListener;
import com.nordeza.assets.LevelAssets;
import com.nordeza.timer.Timer;
import com.nordeza.ui.components.ProgressBar;

public class LoadingScreen extends AutoScaleScreen{
	
	private final String _imageUrl = "images/Cover.png";
	private ILoadingListener _loadingListener = null;
	private ProgressBar _progressBar = null;
	
	private Color _fgColor_bar;
	private Color _bgColor_bar;
	
	/**
	 * The bar's height as a fraction of stage height. A 480-high stage gives a 48-unit bar
	 * spanning the full stage width.
	 */
	private final float _progressBarScreenspaceHeight = 0.1f;

	private Timer _timer = null;
	private LevelAssets _levelAssets = Assets.GetInstance();
	private ILoadListener _loadListener = null;
	
	public interface ILoadingListener{
		public void OnFinished();
	}
	
	public LoadingScreen(Color bg_color, Color fg_color_bar, Color bg_color_bar){
		super(bg_color);
		_fgColor_bar = fg_color_bar;
		_bgColor_bar = bg_color_bar;
		this.setAutoScaleType(AutoScaleScreen.AutoScaleType.FILL);
	}
	
	@Override
	public void show(){
		super.show();
		Stage stage = getStage();
		 // The bar is sized from the stage, so it is created in show() rather than in the
		 // constructor.
		 _progressBar = new ProgressBar(stage.getWidth(), stage.getHeight()*_progressBarScreenspaceHeight,_fgColor_bar,_bgColor_bar);
		_progressBar.SetValue(0);
		this.getStage().addActor(_progressBar);
		
		this.loadAssets();
	}

	
	private void loadAssets(){
		_loadListener = new ILoadListener() {
			@Override
			public void OnBegin() {
				_progressBar.SetValue(0);
			}
			@Override
			public void OnLoading(float progress) {
				_progressBar.SetValue(progress);
			}
			@Override
			public void OnFinished() {
				_progressBar.SetValue(1);
				// The timer is built with duration 1 and count 1. It only counts while act() calls
				// update, and its OnFinished stops it before completing the load.
				float frameDuration = 1;
				final long maxCount = 1;
				_timer = new Timer(frameDuration,maxCount);
				Timer.ICounterListener ctr = new Timer.ICounterListener() {
					@Override
					public void OnCount(long remainingInterval, long diffInterval) {}
					@Override
					public void OnFinished() {
						_timer.stop();
						_onFinished();
					}
				};
				_timer.addCounterListener(ctr);
				_timer.start();
			}
		};
		_levelAssets.AddLoadListener(_loadListener);
	}
	
	private void _onFinished(){
		// Unregisters the load listener before notifying, so the listener is dropped even if the
		// callback replaces the screen.
		_levelAssets.RemoveLoadListener(_loadListener);
		_loadListener = null;
		
		if (_loadingListener != null) _loadingListener.OnFinished();
	}
	
	

	
	@Override
	public Actor getActor() {
		// Each call loads a new Texture from the internal file and wraps it in a new ImageActor.
		Texture texture = new Texture(Gdx.files.internal(_imageUrl));
		return new ImageActor(texture);
	}
	
	@Override
	protected void act(float delta){
		if (_timer != null) _timer.update(delta);		
		// The asset manager is driven from this screen's frame loop, so loading only advances
		// while act() is called.
		_levelAssets.update();
	}
		
	@Override
	public void dispose (){
		super.dispose();
		// Assumes _actor holds the ImageActor that getActor returned, and disposes it together
		// with its texture handling.
		ImageActor ia = (ImageActor)_actor;
		ia.dispose();
		_actor = null;
		_progressBar.dispose();
	}
	
	/** setter **/
	public void setLoadingListener(ILoadingListener loadingListener){
		_loadingListener = loadingListener;
	}
}
