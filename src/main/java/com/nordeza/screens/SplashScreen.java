/*
 * Shows the logo image, scaled to fit the screen, and once a countdown set by the duration runs
 * out it notifies an optional loading listener. The timer is built in show and advanced in act, so
 * show must run before act.
 */
package com.nordeza.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.nordeza.actors.ImageActor;
import com.nordeza.timer.Timer;

public class SplashScreen extends AutoScaleScreen 
{
	private final String							_imageUrl		   	= "images/Logo.png";
	
	private Timer									_timer					= null;
	private ILoadingListener						_loadingListener		= null;
	private float									_frameDuration			= 1f;
	private long									_maxCount				= 1;
	
	public SplashScreen(Color colorBackground, float duration)
	{
		super(colorBackground);
		// Number of timer counts for the duration. With one-second frames that is one count per
		// second, and the cast truncates, so a duration of 2.5 becomes 2.
		_maxCount = (long)((1f / _frameDuration) * duration);
		this.setAutoScaleType(AutoScaleScreen.AutoScaleType.FIT);
		this.setScaleAdd(0.7f);
	}
	
	public SplashScreen(Color colorBackground)
	{
		this(colorBackground, 1f);
	}

	@Override
	public Actor getActor() 
	{
		return new ImageActor(new Texture(Gdx.files.internal(_imageUrl)));
	}
	
	@Override
	public void show ()
	{
		super.show();
		
		_timer = new Timer(_frameDuration, _maxCount);
		_timer.addCounterListener(new Timer.ICounterListener(){
			@Override
			public void OnCount(long count, long diff) 
			{
			}

			@Override
			public void OnFinished() 
			{
				// The listener is optional and is read only when the timer finishes, so it can be
				// set at any time before then.
				if (_loadingListener != null)
				{
					_loadingListener.OnFinished();
				}
			}
		});
		_timer.start();
	}

	@Override
	protected void act(float delta)
	{
		_timer.update(delta);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		
		// Dispose image.
		ImageActor imageActor = (ImageActor)_actor;
		imageActor.dispose();
		_actor = null;
	}
	
	public void setLoadingListener(ILoadingListener listener)
	{
		_loadingListener = listener;
	}
	
	public interface ILoadingListener
	{
		public void OnFinished();
	}

}
