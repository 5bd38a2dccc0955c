/*
 * Builds a scene2d touch button from two atlas regions, and the base actor picks one of them in
 * draw according to the shared _pressed flag. initListeners attaches a gesture listener whose
 * touchDown and touchUp set that flag in one of three modes (plain, _raster toggle, _stayIn latch)
 * and notify every registered IButtonListener, while act reports OnHold on each frame the flag is
 * set. The constructor must run initVisuals before sizing the group, because the size is copied
 * from _base. The SetImage overloads place an optional overlay actor, centered on the button's
 * size.
 */
package com.nordeza.ui.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class Button extends Group
{

	/**
	 * Child actor that draws the normal or the pressed region; its size comes from the normal
	 * region and becomes the button's size.
	 */
	private Actor _base = null;
	private ActorGestureListener _actorGestureListener = null;

	/**
	 * Public and read by both drawing actors and by act, so setting it directly changes the
	 * visuals and starts OnHold calls without firing OnPressed or OnDown.
	 */
	public boolean _pressed = false;
	private Actor _image = null;
	private TextureAtlas _textureAtlas = null;
	public boolean _raster = false; // if true each touch toggles the pressed state
	public boolean _stayIn = false; // if true the button stays pressed after the first touch
	/**
	 * Listeners are notified in registration order; the list is created in the constructor before
	 * anything can add to it.
	 */
	private List<IButtonListener> _buttonListeners = null;
	private Object _data = null;
	private String _id = "";
	
	
	public Button(TextureAtlas textureAtlas, String normal, String pressed)
	{
		super();
		_textureAtlas = textureAtlas;
		
		_buttonListeners = new ArrayList<IButtonListener>();
		
		this.initVisuals(textureAtlas, normal, pressed);

		// Must follow initVisuals, because _base is null until it runs; the group size set here is
		// what SetImage centers within.
		this.setWidth(_base.getWidth());
		this.setHeight(_base.getHeight());
		
		this.initListeners();
	}
	
	
	//---------------------------------------------------
	// PUBLIC
	//---------------------------------------------------
	/**
	 * Interface for actor listener
	 */
	public static interface IButtonListener
	{
		/**
		 * OnPressed fires on every accepted touch down and on Press(); OnDown and OnUp report the
		 * state that results.
		 */
		public void OnPressed(Button button);
		public void OnUp(Button button);
		public void OnDown(Button button);
		/**
		 * Called from act once per frame, with that frame's delta, for as long as the button stays
		 * pressed.
		 */
		public void OnHold(Button button, float deltaTime);
	}
	
		
	//---------------------------------------------------
	// OVERRIDES
	//---------------------------------------------------
	@Override
	public void act(float delta)
	{
		// Hold events go out before the children act, and they repeat every frame; in _stayIn mode
		// no touch clears the flag, so they never stop on their own.
		if(_pressed)
		{
			for (IButtonListener listener : _buttonListeners) 
			{
				listener.OnHold(this, delta);
			}
		}
		
		super.act(delta);
	}	
	
	
	//---------------------------------------------------
	// PRIVATE
	//---------------------------------------------------
	private void initVisuals(TextureAtlas textureAtlas, String normal, String pressed)
	{
		final TextureRegion normal_region = textureAtlas.findRegion(normal);		
		final TextureRegion pressed_region = textureAtlas.findRegion(pressed);

		//---------------------------------------------------
		// BASE
		//---------------------------------------------------		
		_base = new Actor()
		{
			@Override
			public void draw(Batch batch, float alpha)
			{
				// Both branches use the same transform, so the pressed region is stretched to the
				// normal region's size.
				if(!_pressed)
				{
					batch.draw(normal_region, 
							getX(), getY(),
							getOriginX(),getOriginY(),
		                    getWidth(), getHeight(),
		                    getScaleX(), getScaleY(),
		                    getRotation());
				}
				else
				{
					batch.draw(pressed_region, 
							getX(), getY(),
							getOriginX(),getOriginY(),
		                    getWidth(), getHeight(),
		                    getScaleX(), getScaleY(),
		                    getRotation());					
				}

			}
		};
		// Bounds come from the normal region only, placed at the group's origin.
		_base.setBounds(0,0, normal_region.getRegionWidth(), normal_region.getRegionHeight());
		this.addActor(_base);
		
	}

	
	public boolean IsPressed()
	{
		return _pressed;
	}

	
	private void initListeners()
	{
		_actorGestureListener = new ActorGestureListener()
		{
			// tap, fling and pan are overridden as no-ops; only touchDown and touchUp change
			// state.
			public void tap(InputEvent event, float x, float y, int count, int button) {}
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {}
			public void pan (InputEvent event, float x, float y, float deltaX, float deltaY) {}
			
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// _stayIn is checked before _raster, so a latching button ignores the raster
				// setting. In plain mode a touch down sets the flag and fires OnPressed to every
				// listener, then OnDown to every listener.
				if(!_stayIn)
				{
					 if(!_raster)
					 {
						_pressed = true;
						
						 for (IButtonListener listener : _buttonListeners) 
						 {
							 listener.OnPressed(Button.this);
						 }
						 
						 for (IButtonListener listener : _buttonListeners) 
						 {
							 listener.OnDown(Button.this);
						 }						 
					 }
					 else
					 {
						 // Raster mode flips the flag: the first touch turns false into true, and
						 // the second turns it back. OnPressed fires on both touches, followed by
						 // OnDown or OnUp to match the new state.
						 _pressed = _pressed ? false : true;
						
						 for (IButtonListener listener : _buttonListeners) 
						 {
							 listener.OnPressed(Button.this);
						 }
						 
						 for (IButtonListener listener : _buttonListeners) 
						 {
							 if(_pressed)
								 listener.OnDown(Button.this);

							 if(!_pressed)
								 listener.OnUp(Button.this);
						 }						 
					 }										
				}
				else
				{
					// Latch mode: only a touch down while the button is unpressed fires events;
					// touchUp never clears the flag in this mode, so later touches do nothing.
					if(!_pressed)
					{
						_pressed = true;
						
						for (IButtonListener listener : _buttonListeners) 
						{
							listener.OnPressed(Button.this);
						}
						
						for (IButtonListener listener : _buttonListeners) 
						{
							listener.OnDown(Button.this);
						}						 
					}					
				}
			}
						
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				
				// Raster and stayIn buttons ignore touch up; a raster button changes only on the next
				// touch down.
				if(!_raster && !_stayIn)
				{
					// In plain mode every release clears the flag and sends OnUp to each listener.
					_pressed = false;
					
					 for (IButtonListener listener : _buttonListeners) 
					 {
						 if(!_pressed)
						 {
							listener.OnUp(Button.this);
						 }   
					 }					
				}
				
			
			
			}

		};

		this.addListener(_actorGestureListener);
	}
	
	
	/**
	 * Uses the caller's actor as it is. Without centralize, the actor keeps its current position
	 * and both offsets are ignored.
	 */
	public void SetImage(Actor actor, float offsetX, float offsetY, boolean centralize)
	{
		_image = actor;
		this.addActor(_image);
		
		if(centralize)
		{
			// Centers on the button's size: for a 100-wide button and a 40-wide image, x = 50 - 20
			// + offsetX = 30 + offsetX.
			_image.setX(this.getWidth()/2 - _image.getWidth()/2 + offsetX);
			_image.setY(this.getHeight()/2 - _image.getHeight()/2 + offsetY);			
		}
				
	}
	
	
	/**
	 * Builds the centered image first and then mirrors it; shifting x right by the width before
	 * scaling by -1 keeps it over the same area.
	 */
	public void SetImage(String value, float offsetX, float offsetY, boolean flipX)
	{
		this.SetImage(value, offsetX, offsetY);
		
		if(flipX)
		{
			_image.setX(_image.getX() + _image.getWidth());
			_image.setScaleX(-1);
		}
	}
	
	
	/**
	 * Each call adds a new child. An earlier image stays in the group, and only the _image
	 * reference moves to the new one.
	 */
	public void SetImage(String value, float offsetX, float offsetY)
	{
		final TextureRegion image_region = _textureAtlas.findRegion(value);
		
		_image = new Actor()
		{
			@Override
			public void draw(Batch batch, float alpha)
			{
				// While the button is pressed, the image is drawn at 98% of its scale.
				float add = 1;
				if(_pressed)
					add = 0.98f;
				
				batch.draw(image_region, getX(), getY(), getOriginX(),getOriginY(), getWidth(), getHeight(), getScaleX() * add, getScaleY() * add, getRotation());
			}
		};
		
		_image.setBounds(0,0, image_region.getRegionWidth(), image_region.getRegionHeight());
		this.addActor(_image);
		
		// The int cast truncates to whole units: 100/2 - 33/2 + 0 = 33.5, which becomes 33.
		_image.setX((int)(this.getWidth()/2 - _image.getWidth()/2 + offsetX));
		_image.setY((int)(this.getHeight()/2 - _image.getHeight()/2 + offsetY));
		
	}
	
	
	public void addButtonListener(IButtonListener listener)
	{
		_buttonListeners.add(listener);
	}
	
	
	public void RemoveButtonListener(IButtonListener listener)
	{
		_buttonListeners.remove(listener);
	}
	
	
	public void SetUserData(Object value)
	{
		_data = value;
	}
	
	
	public Object GetUserData()
	{
		return _data;
	}
	
	
	public Actor GetImage()
	{
		return _image;
	}
	
	
	/**
	 * Sets the flag and fires only OnPressed, not OnDown. Only a later plain-mode touchUp clears
	 * the flag again.
	 */
	public void Press()
	{
		_pressed = true;
		for (IButtonListener listener : _buttonListeners) 
		{
			listener.OnPressed(Button.this);
		}		
	}
	
	
	public void SetId(String value)
	{
		_id = value;
	}
	
	
	public String GetId()
	{
		return _id;
	}
	
}
