/*
 * Shows the game-over panel: an atlas background, a large score readout, three best-value readouts
 * and result sounds. compute walks _history with a Timer, calls the abstract countObjects at each
 * step and broadcasts _score to every IGameOverPanelListener. When counting ends it reports
 * OnFinished, clears _isComputing and runs _onComputeFinished. An Action added in the constructor
 * feeds each frame's delta to update, which ticks the timer, so counting advances only while the
 * panel is acting on a stage. setHistory must come before compute, because compute reads the
 * list's size.
 */
package com.nordeza.ui.gameoverpanel;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.nordeza.Assets;
import com.nordeza.sound.SoundObject;
import com.nordeza.timer.Timer;
import com.nordeza.ui.components.TextActor;

import java.util.ArrayList;
import java.util.List;

public abstract class GameOverPanel<T> extends Group
{
		
	private ValueText _best_score_vt = null;
	private ValueText _best_hit_vt = null;
	private ValueText _best_time_vt = null;
	private ValueText _score_vt = null;
	
	protected SoundObject _result1_sound;
	protected SoundObject _result2_sound;
	protected SoundObject _kling1_sound;
	
	/**
	 * Passed to the Timer as its interval, together with the history size as its count.
	 */
	private final float _countInterval = 0.05f;
	
	/**
	 * Receives score, finish, retry, next and return events in registration order.
	 */
	public List<IGameOverPanelListener> _listener = null;
	
	/**
	 * Its size sets how many count steps compute runs, and the list is handed to countObjects at
	 * each step.
	 */
	protected List<T> _history = null;  
	private Timer _timer = null;
	
	/**
	 * Choose what _onComputeFinished does once counting ends; retry takes precedence if both are
	 * set.
	 */
	private boolean _triggerRetry = false;
	private boolean _triggerReturn = false;

	public boolean _showRetryButton = true;
	
	
	public GameOverPanel()
	{
		_listener = new ArrayList<GameOverPanel.IGameOverPanelListener>();
	
		// The background region's size becomes the panel's size, and the readout placement below
		// depends on it.
		final TextureRegion textureRegion = Assets.GetInstance().GetImageTextureAtlas().findRegion("gameoverbg");		
		Actor bg = new Actor()
		{
			@Override
			public void draw(Batch batch, float alpha)
			{
				batch.draw(textureRegion, 
						getX(), getY(),
						getOriginX(),getOriginY(),
	                    getWidth(), getHeight(),
	                    getScaleX(), getScaleY(),
	                    getRotation());
			}
		};
		bg.setBounds(0,0, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		
		this.setWidth(bg.getWidth());
		this.setHeight(bg.getHeight());
		this.addActor(bg);
		
		// The best readouts are right-aligned, so their x marks the right end of the text.
		_best_score_vt = new ValueText("BEST SCORE", 14, Color.GRAY, Align.right);
		_best_hit_vt = new ValueText("BEST DEF", 14, Color.GRAY, Align.right);
		_best_time_vt = new ValueText("BEST TIME", 14, Color.GRAY, Align.right);
		_score_vt = new ValueText("SCORE", 20, Color.BLUE, Align.right); 
		
		float x = 30;
		// Best columns end 30 units from the panel's right edge, stacked at y 20, 50 and 80 for
		// score, time and def.
		_best_score_vt.setX(this.getWidth() - x); _best_score_vt.setY(20);
		_best_time_vt.setX(this.getWidth() - x); _best_time_vt.setY(50);
		_best_hit_vt.setX(this.getWidth() - x); _best_hit_vt.setY(80);
		_score_vt.setX(70); _score_vt.setY(12);
		_score_vt.setOrigin(-10f, 5f);
		
		this.addActor(_score_vt);
		this.addActor(_best_score_vt);
		this.addActor(_best_time_vt);
		this.addActor(_best_hit_vt);
	
		this.initSound();
		
		// drives the counting timer every frame
		this.addAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				GameOverPanel.this.update(delta);
				// Returning false keeps the action attached, so update runs every frame while the
				// panel exists.
				return false;
			}
		});
		
		
	}

	
	protected void update(float delta)
	{
		// Nothing ticks until compute has created a timer.
		if(_timer != null)
			_timer.update(delta);
	}
	
	
	/**
	 * Runs after _isComputing is cleared, so the Retry and Return calls here are not blocked by
	 * their own guard.
	 */
	protected void _onComputeFinished()
	{
		if(_triggerRetry)
		{
			Retry();
		}
		else if(_triggerReturn)
		{
			Return();
		}
	}


	public static interface IGameOverPanelListener
	{
		public void OnScore(int score);
		public void OnFinished(int score);
		public void OnRetry();
		public void OnNext();
		public void OnReturn();
	}


	/**
	 * Called for each counting step with the history and the current count.
	 */
	public abstract void countObjects(final List<T> history, final long index);

	
	/**
	 * True from the start of compute until the timer's OnFinished; it also makes Retry and Return
	 * do nothing in between.
	 */
	private boolean _isComputing = false;
	/**
	 * When _showRetryButton is false, the same call sends OnNext instead of OnRetry.
	 */
	public void Retry()
	{
		if(!_isComputing)
		{
			if(_showRetryButton)
			{
				for (IGameOverPanelListener listener : _listener)
				{
					listener.OnRetry();
				}					
			}
			else
			{
				for (IGameOverPanelListener listener : _listener)
				{
					listener.OnNext();
				}	
			}					
		}
	}


	private void Return()
	{
		if(!_isComputing)
		{
			for (IGameOverPanelListener listener : _listener)
			{
				listener.OnReturn();
			}	
		}			
	}	

	
	private void initSound()
	{
		_result1_sound = new SoundObject(Assets.GetInstance().<Sound>get("sounds/result001.ogg"));
		_result2_sound = new SoundObject(Assets.GetInstance().<Sound>get("sounds/result002.ogg"));
		_kling1_sound = new SoundObject(Assets.GetInstance().<Sound>get("sounds/kling001.ogg"));
	}
	
	
  /**
   * Adds a gold NEW RECORD! label at the readout's y, 5 units right of its x; each call adds
   * another label and none are removed.
   */
  private void applyHighlighting(ValueText vt)
  {
	//highlight text
	{
		BitmapFont bf = Assets.GetInstance().GetBitmapFont_ttf(12);
		TextActor label_tf = new TextActor(bf);
		label_tf.setColor(Color.valueOf("ffc000"));
    	label_tf.setAlignment(Align.left);
    	label_tf.setScale(1.0f);
    	label_tf.setText("NEW RECORD!");
    	label_tf.setX(vt.getX() + 5);
		label_tf.setY(vt.getY());
		
		this.addActor(label_tf);		
	}
  }
	
	
  
    public void setBestHit(int value)
    {
    	setBestHit(value, false);
    }
    
    
    public void setBestScore(int value)
    {
    	setBestScore(value, false);
    }
    
    
    public void setBestTime(int value)
    {
    	setBestTime(value, false);
    }
    
    
    /**
     * With highlight set, the record label is added beside this readout; each highlighted call
     * adds one more.
     */
    public void setBestHit(int value, boolean highlight)
    {
    	_best_hit_vt.setText(value + "");
    	_best_hit_vt.setVisible(true);
    	if(highlight)
    	{
    		applyHighlighting(_best_hit_vt);
    	}
    }

  
    
    public void setBestScore(int value, boolean highlight)
    {
    	_best_score_vt.setText(value + "");
    	_best_score_vt.setVisible(true);
    	if(highlight)
    	{
    		applyHighlighting(_best_score_vt);
    	}    	  
    }
    
    
    public void setBestTime(int value, boolean highlight)
    {
    	_best_time_vt.setText(value + "");
    	_best_time_vt.setVisible(true);
    	if(highlight)
    	{
    		applyHighlighting(_best_time_vt);
    	}    	
    }
    
    
	/**
	 * The number is converted to text; like the best setters, this also makes the readout visible.
	 */
	public void setScore(int value)
	{
		_score_vt.setText("" + value);
		_score_vt.setVisible(true);
	}
	
	
	public void addGameOverPanelListener(IGameOverPanelListener listener)
	{
		_listener.add(listener);
	}
	
	
	public void removeGameOverPanelListener(IGameOverPanelListener listener)
	{
		_listener.remove(listener);
	}
	
	
	/**
	 * Only subclasses change it; compute broadcasts whatever value it holds after each step.
	 */
	protected int _score = 0;
	public int getScore()
	{
		return _score;
	}
	
	
	
	
	public void compute()
	{
		// A second call while counting is ignored instead of restarting the timer.
		if(!_isComputing)
		{
			_isComputing = true;
			
			// Captures the list at the start, so a setHistory call during counting does not change
			// what the callbacks receive; a null history fails on size().
			final List<T> objects = _history;
			long totalObjects = objects.size();
			_timer = new Timer(_countInterval, totalObjects);
			_timer.setProgressive(true);
			_timer.addCounterListener(new Timer.ICounterListener()
			{

				@Override
				public void OnCount(long index, long value)
				{
					GameOverPanel.this.countObjects(objects, index);
					
					for (IGameOverPanelListener listener : _listener)
					{
						listener.OnScore(_score);
					}					
					
					_result1_sound.Stop();
					_result1_sound.Play(1);
					
					
				}

			
				@Override
				public void OnFinished()
				{
					// Each listener gets a final OnScore and then OnFinished, both with the same
					// score.
					for (IGameOverPanelListener listener : _listener)
					{
						listener.OnScore(_score);
						listener.OnFinished(_score);
					}					
					
					_kling1_sound.Stop();
					_kling1_sound.Play(1);
					
					// Cleared before _onComputeFinished so that Retry and Return, which check it,
					// can act.
					_isComputing = false;
					GameOverPanel.this._onComputeFinished();
				}
			});
			
			_timer.start();				
		}
	}
	
	
	public Timer getTimer()
	{
		return _timer;
	}
	
	
	public void setHistory(List<T> history)
	{
		_history = history;
	}
	
}
