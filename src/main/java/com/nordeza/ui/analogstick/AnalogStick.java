/*
 * On-screen analog stick for scene2d. A base image and a knob image sit in an inner group that
 * touch-down can recentre under the finger. The listeners record the current touch point and the
 * touch-down point in that group's coordinates. Each act call snaps the point to the visual
 * raster, applies the axis blocks, clamps it to the radius and moves the knob there. getValue and
 * its variants clamp the same point through the CircleEmitter and turn it into normalized or
 * ranged output. setTouchMode picks absolute or relative behaviour and replaces the emitter, so
 * data-raster settings must be applied after it.
 */
package com.nordeza.ui.analogstick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class AnalogStick extends Group {
	
	private CircleEmitter _circleEmitter;
	private Actor _base 		= null;
	private Actor _stick 		= null;
	/**
	 * Latest touch point in the inner group's coordinates. Touch-up puts it back at the base
	 * centre, which recentres the knob.
	 */
	private Vector2 _localPos 	= new Vector2(0f, 0f);
	/**
	 * Touch-down point in the same coordinates. In relative mode the emitter holds this very
	 * object as its centre, so updating it moves the data origin.
	 */
	private Vector2 _localClickPos 	= new Vector2(0f, 0f);
	private boolean _blockX		= false;
	private boolean _blockY		= false;
	/**
	 * Visual snap step in pixels. A value of 0 turns snapping off in act.
	 */
	private float _raster 		= 0f;
	
	private TOUCH_MODE _currentMode 			= TOUCH_MODE.ABSOLUTE_TOUCH;
	private ALPHA_MODE _currentAlphaMode 		= ALPHA_MODE.NONE;
	
	/**
	 * When true, touch-down moves the inner group so that its centre lies under the finger.
	 */
	public boolean _moveWhereClicked = true;
	
	/**
	 * Pointer index the handlers accept. A value of -1 accepts every pointer.
	 */
	public int _pointer 		= -1;
	
	private Group _mainGroup = null;
	
	private float _centerHole = 0.1f;
	
	/**
	 * These two flags gate the block and raster setters. While both are false, which is the
	 * default, those setters change nothing.
	 */
	public boolean _enableVisualRaster = false;
	public boolean _enableDataRaster = false;
	
	/**
	 * Clamp radius in pixels. An emitter already built by setTouchMode keeps the radius it was
	 * given, while the relative-mode clamp in act reads this field every frame.
	 */
	private float _radius;
	
	private float _angularRaster = 0.0f;
	
	public static enum TOUCH_MODE {
		ABSOLUTE_TOUCH,			// Moves the stick where you click
		RELATIVE_TOUCH			// Moves the stick the same distance with respect the place where you click
	}
	
	public static enum ALPHA_MODE {
		 NONE,
		 A_LITTLE_BIT,
		 ALWAYS,
		 ONLY_ON_LEAVE,
		 HIDE_ON_UP
	}
	 
	
	
	public AnalogStick(TextureAtlas textureAtlas, float radius, String analogstickb, String analogstickt) {
		this._radius 				= radius;
		
		_mainGroup = initVisuals(textureAtlas, analogstickb, analogstickt);
		addActor(_mainGroup);
		initListeners();
		
		// Runs after initVisuals because both modes read the base size or the centred _localPos
		// that initVisuals sets.
		setTouchMode(_currentMode);
	}
	
	
	
	public void setBlockX(boolean value) {
		if (_enableVisualRaster) _blockX=value;
		if (_enableDataRaster) getCircleEmitter().setBlockX(value);
	}

	public void setBlockY(boolean value) {
		if (_enableVisualRaster) _blockY=value;
		if (_enableDataRaster) getCircleEmitter().setBlockY(value);
	}
	
	public void setRaster(float value) {
		if (_enableVisualRaster) _raster=value;
		if (_enableDataRaster) getCircleEmitter().setRaster(value);
	}
	
	public void setRasterBySteps(float value) {
		// Pixel step derived from half the base width: a width of 200 and 4 steps give 25. The
		// emitter instead gets 1/steps, measured in units of its radius.
		if (_enableVisualRaster) _raster=_base.getWidth()/2f/value;
		if (_enableDataRaster) getCircleEmitter().SetRasterBySteps(value);
	}
	
	public void setAngularRasterBySteps(int value) {
		if (_enableVisualRaster) _angularRaster=_base.getWidth()/2f/value;
		if (_enableDataRaster) getCircleEmitter().setAngularRasterBySteps(value);
	}
	
	public void setRadius(float value) {
		this._radius 				= value;
	}
	
	/**
	 * NONE is fully opaque, A_LITTLE_BIT is 0.6 and the other three modes are 0.2. The group
	 * passes this alpha down to both images through their draw argument.
	 */
	public void setAlphaMode(ALPHA_MODE mode) {
		_currentAlphaMode 		= mode;
		
		if (_currentAlphaMode==ALPHA_MODE.NONE) {
			_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
		}
		else if (_currentAlphaMode==ALPHA_MODE.A_LITTLE_BIT) {
			_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.6f));
		}
		else if (_currentAlphaMode==ALPHA_MODE.ALWAYS) {
			_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.2f));
		}
		else if (_currentAlphaMode==ALPHA_MODE.ONLY_ON_LEAVE) {
			_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.2f));
		}
		else if (_currentAlphaMode==ALPHA_MODE.HIDE_ON_UP) {
			_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.2f));
		}
	}
	
	/**
	 * Sets a fully transparent tint. In ONLY_ON_LEAVE and HIDE_ON_UP modes, the next touch-down
	 * sets a visible alpha again.
	 */
	public void startInvisble() {
		_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0f));
	}
	
	public void setTouchMode(TOUCH_MODE mode) {
		_currentMode = mode;
		
		if (_currentMode == TOUCH_MODE.ABSOLUTE_TOUCH) {
			// Copies _localPos, so the emitter centre is fixed at its current value. That is the
			// base centre unless a touch is in progress.
			_circleEmitter = new CircleEmitter(_localPos.cpy(), _radius);
		}
		else if (_currentMode == TOUCH_MODE.RELATIVE_TOUCH) {
			_localClickPos.x = _base.getWidth()/2f;
			_localClickPos.y = _base.getHeight()/2f;
			// Passed without copying, so the emitter centre follows each touch-down and returns to
			// the base centre on touch-up.
			_circleEmitter = new CircleEmitter(_localClickPos, _radius);
		}
	}
	
	//####################################################################################################
	// Group overrides
	//####################################################################################################
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (_currentMode == TOUCH_MODE.ABSOLUTE_TOUCH) {
			Vector2 localPos = new Vector2(_localPos);
			if (_raster!=0) {
				float step=_raster;
				float rasterOffset = step/2.0f;
				// Adding half a step before truncating rounds a non-negative value to the nearest
				// multiple. With step 25, x = 37 gives 25 and x = 38 gives 50.
				int indexX=(int)((localPos.x+rasterOffset)/step);
				float offsetX=indexX*step;
				localPos.x=offsetX;
				
				int indexY=(int)((localPos.y+rasterOffset)/step);
				float offsetY=indexY*step;
				localPos.y=offsetY;
			}
			
			// Blocking runs after snapping, so a blocked axis stays exactly on the centre.
			if (_blockX) localPos.x = _base.getWidth()/2f;
			if (_blockY) localPos.y = _base.getHeight()/2f;
			
			// Clamps the point to the circle around the emitter centre. For example, centre
			// (100,100), radius 50 and point (200,100) give (150,100).
			Vector2 clampedLocalPos = _circleEmitter.getEmitterPosition(localPos);
			SetStickPosition(clampedLocalPos.x,clampedLocalPos.y);
		}
		else if (_currentMode == TOUCH_MODE.RELATIVE_TOUCH) {
			// The drag offset from the touch-down point is replayed around the base centre. The
			// knob therefore moves by the finger's travel wherever the touch began.
			float diffX = (_localPos.x - _localClickPos.x);
			float diffY = (_localPos.y - _localClickPos.y);
			
			float x = _base.getWidth()/2f  + diffX;
			float y = _base.getHeight()/2f + diffY;
			
			if (_raster!=0) {
				float step=_raster;
				float rasterOffset = step/2.0f;
				int indexX=(int)((x+rasterOffset)/step);
				float offsetX=indexX*step;
				x=offsetX;
				
				int indexY=(int)((y+rasterOffset)/step);
				float offsetY=indexY*step;
				y=offsetY;
			}
			
			if (_blockX) x = _base.getWidth()/2f;
			if (_blockY) y = _base.getHeight()/2f;
			
			// A fresh emitter centred on the base is used here because in this mode _circleEmitter
			// is centred on the touch-down point.
			CircleEmitter tempCircleEmitter = new CircleEmitter(new Vector2(_base.getWidth()/2f,_base.getHeight()/2f), _radius);
			
			Vector2 clampedLocalPos = tempCircleEmitter.getEmitterPosition(new Vector2(x,y));
			SetStickPosition(clampedLocalPos.x,clampedLocalPos.y);
		}
	}
	
	public void Hide() 	{ _base.setVisible(false); _stick.setVisible(false); }
	public void Show() 	{ _base.setVisible(true);  _stick.setVisible(true); }
	private Group initVisuals(TextureAtlas textureAtlas, String analogstickb, String analogstickt) {
		Group group = new Group();
		
		final TextureRegion region = textureAtlas.findRegion(analogstickb);
		// Draws with a white tint whose alpha is the draw argument, so the inner group's colour
		// alpha fades the image. The batch colour is restored afterwards.
		_base = new Actor() {
			@Override
			public void draw(Batch batch, float alpha) {
				Color tmp = batch.getColor().cpy();
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				batch.setColor(new Color(1f, 1f, 1f, alpha));
				batch.draw(region, getX(), getY(),
						getOriginX(), getOriginY(),
						getWidth(), getHeight(),
						getScaleX(), getScaleY(),
						getRotation());
				batch.setColor(tmp);
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		};
		_base.setBounds(0, 0, region.getRegionWidth(), region.getRegionHeight());
		
		final TextureRegion region_t = textureAtlas.findRegion(analogstickt);
		_stick = new Actor() {
			@Override
			public void draw(Batch batch, float alpha) {
				Color tmp = batch.getColor().cpy();
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				batch.setColor(new Color(1f, 1f, 1f, alpha));
				batch.draw(region_t, getX(), getY(),
						getOriginX(), getOriginY(),
						getWidth(), getHeight(),
						getScaleX(), getScaleY(),
						getRotation());
				batch.setColor(tmp);
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		};
		_stick.setBounds(0, 0, region_t.getRegionWidth(), region_t.getRegionHeight());
		// Centres the knob on the base.
		_stick.setX(_base.getWidth()/2f - _stick.getWidth()/2f);
		_stick.setY(_base.getHeight()/2f - _stick.getHeight()/2f);
		
		group.addActor(_base);
		group.addActor(_stick);
		
		group.setWidth(_base.getWidth());
		group.setHeight(_base.getHeight());
		
		setWidth(_base.getWidth());
		setHeight(_base.getHeight());
		
		// The resting point is the base centre, which every mode treats as zero deflection.
		_localPos.x=_base.getWidth()/2f;
		_localPos.y=_base.getHeight()/2f;
		
		SetStickPosition_localCenter(0f,0f);
		
		return group;
	}
	
	/**
	 * x and y give where the knob's centre should be, in the inner group's coordinates.
	 */
	private void SetStickPosition(float x, float y) {
		_stick.setX(x - _stick.getWidth()/2f);
		_stick.setY(y - _stick.getHeight()/2f);
	}
	
	/**
	 * x and y are offsets from the base centre, so (0,0) centres the knob.
	 */
	private void SetStickPosition_localCenter(float x, float y) {
		_stick.setX(x - _stick.getWidth()/2f + _base.getWidth()/2f);
		_stick.setY(y - _stick.getHeight()/2f + _base.getHeight()/2f);
	}
	
	//From local AnalogStick system to local Actor system
	Vector2 localPosToLocalCentered(Vector2 pos) {
		// Returns the offset from the base centre. For a 200x200 base, (120,80) gives (20,-20).
		Vector2 result = new Vector2();
		result.x = pos.x - _base.getWidth()/2f;
		result.y = pos.y - _base.getHeight()/2f;
		
		return result;
	}
	
	//####################################################################################################
	// Core methods
	//####################################################################################################
	
	public Vector2 getValue() {
		// The point is clamped to the radius before conversion, so the result stays within the
		// circle's normalized range.
		Vector2 pos = _circleEmitter.getEmitterPosition(_localPos);
		return _circleEmitter.getValue(pos);
	}
	
	public Vector2 getValue_local() {
		// The emitter maps each axis v to (v+1)/2, so the centre reads 0.5.
		Vector2 pos = _circleEmitter.getEmitterPosition(_localPos);
		return _circleEmitter.getValue_local(pos);
	}

	public Vector2 getValue_interop(float minX, float maxX, float minY, float maxY) {
		Vector2 pos = _circleEmitter.getEmitterPosition(_localPos);
		// Scales the 0..1 value into the given ranges. With min 0 and max 10, a centred stick
		// gives 5.
		return _circleEmitter.getValue_interop(pos, minX, maxX, minY, maxY);
	}
	
	private void initListeners() {
		
		//#################################################################
		// TouchListener
		//#################################################################
		
		EventListener inputListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				//-----------------------------------------
				boolean ok = true;
				
				// With _pointer at -1 any finger is accepted. Otherwise other pointers are
				// refused, and returning false leaves the touch untaken.
				if (_pointer != -1) {
					if (pointer != _pointer) {
						ok = false;
					}
				}
				//-----------------------------------------
				
				if (ok) {
					if (_currentAlphaMode==ALPHA_MODE.ONLY_ON_LEAVE) {
						_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
					}
					else if (_currentAlphaMode==ALPHA_MODE.HIDE_ON_UP) {
						_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.2f));
					}
					// Stored first in the stick's own coordinates, then shifted into the inner
					// group's coordinates below.
					_localPos.x = x;
					_localPos.y = y;
					_localClickPos.x = x;
					_localClickPos.y = y;
					
					if (_moveWhereClicked) {
						// Centres the inner group on the touch. A touch at (300,120) with a
						// 200x200 group puts the group at (200,20), and the local point becomes
						// (100,100), the base centre.
						_mainGroup.setX(x - _mainGroup.getWidth()/2f);
						_mainGroup.setY(y - _mainGroup.getHeight()/2f);
					}
					// The knob and the emitter lie in the visual group, so positions are kept relative
					// to where the group now stands.
					_localPos.sub(_mainGroup.getX(), _mainGroup.getY());
					_localClickPos.sub(_mainGroup.getX(), _mainGroup.getY());
					
					// Returning true makes scene2d send this pointer's drag and up events to this
					// listener.
					return true;
				}
				
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
				//-----------------------------------------
				boolean ok = true;
				
				if (_pointer != -1) {
					if (pointer != _pointer) {
							ok = false;
					}
				}
				//-----------------------------------------
				
				if (ok) {
					if (_currentAlphaMode==ALPHA_MODE.ONLY_ON_LEAVE) {
						_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.2f));
					}
					else if (_currentAlphaMode==ALPHA_MODE.HIDE_ON_UP) {
						_mainGroup.setColor(new Color(1.0f,1.0f,1.0f,0.0f));
					}
					
					// Recentres both points, which springs the knob back and, in relative mode,
					// also moves the emitter centre back. The inner group stays where touch-down
					// moved it.
					_localPos.x = _base.getWidth()/2f;
					_localPos.y = _base.getHeight()/2f;
					_localClickPos.x = _base.getWidth()/2f;
					_localClickPos.y = _base.getHeight()/2f;
				}
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				
				//-----------------------------------------
				boolean ok = true;
				
				if (_pointer != -1) {
					if (pointer != _pointer) {
						ok = false;
					}
				}
				//-----------------------------------------
				
				if (ok) {
					// Only the current point moves during a drag. The touch-down point stays as
					// the relative-mode origin.
					_localPos.x = x - _mainGroup.getX();
					_localPos.y = y - _mainGroup.getY();
				}
			}
		};
		
		// Attached to the stick itself, not the inner group, so touch coordinates arrive in the
		// stick's frame.
		addListener(inputListener);
	}
	
	
	
	//####################################################################################################
	// GETTERS AND SETTERS 
	//####################################################################################################

	public CircleEmitter getCircleEmitter() {
		// Returns the live emitter. setTouchMode replaces it, so a held reference goes stale after
		// a mode change.
		return _circleEmitter;
	}
	
	public Group getMainGroup() {
		return _mainGroup;
	}
}
