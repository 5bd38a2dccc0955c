package com.nordeza.ui.analogstick;

import com.badlogic.gdx.math.Vector2;
import com.nordeza.utils.GeoUtil;

/**
 * Maps positions to values around a centre, clamped to radius * scale.
 */
public class CircleEmitter {

	//####################################################################################################
	// Members
	//####################################################################################################
	
	//Raster
	private boolean _blockX = false;
	private boolean _blockY = false;
	private float _raster = 0f;
	
	//AngularRaster
	private int _angularRaster = 0;

	public Vector2 _position;

	public float _scale;
	public float _radius;
	
	public CircleEmitter(Vector2 position, float scale, float radius) {
		// The vector is kept by reference, so changes to the caller's vector move the centre.
		this._position = position;
		this._scale = scale;
		this._radius = radius;
	}
	
	public CircleEmitter(Vector2 position, float radius) {
		this(position, 1, radius);
	}
	
	public CircleEmitter(Vector2 position) {
		this(position, 1, 1);
	}

	//####################################################################################################
	// Where is the REFERENCE POINT in the circle
	//####################################################################################################
	
	public Vector2 getEmitterPosition(Vector2 refPos) {
		Vector2 offset = new Vector2();
		
		offset.x = refPos.x - _position.x;
		offset.y = refPos.y - _position.y;
		
		float v_length = offset.len();
		
		// Distance limited to radius * scale; a point at distance 150 with radius 100 and scale 1
		// lands at 100.
		float clampedDistance = Math.min(v_length, _radius * _scale);
		
		// A point exactly on the centre has no direction; it stays at the centre instead of
		// dividing by zero.
		if (v_length != 0) {
			offset.x = 1 / v_length * offset.x;
			offset.y = 1 / v_length * offset.y;
		}
		else {
			offset.x = 0;
			offset.y = 0;
		}
		
		Vector2 newPos = new Vector2();
		newPos.x = _position.x + (offset.x * clampedDistance);
		newPos.y = _position.y + (offset.y * clampedDistance);
		return newPos;
	}

	//####################################################################################################
	// Position in reference system
	//####################################################################################################
	public Vector2 getPivot() { return this._position; }
	public float getRadius() { return this._radius; }
	
	//####################################################################################################
	// Returns a Vector2 which is normalized in the range [(-1,-1) ; (1,1)]      (x,y)
	//####################################################################################################
	public Vector2 getValue(float x, float y) {
		// Divided by radius only, not scale, so with scale other than 1 values can leave the -1 to
		// 1 range.
		float localPosX_norm = (x - _position.x) / _radius;
		float localPosY_norm = (y - _position.y) / _radius;
		
		//Raster
		if (_raster!=0) {
			float step=_raster;
			float rasterOffsetX = step/2.0f;
			// Offset sign follows the value because int truncates toward zero; this rounds
			// negatives symmetrically, e.g. -0.6 with step 0.5 gives -0.5.
			if (localPosX_norm<0) rasterOffsetX*=-1;
			int indexX=(int)((localPosX_norm+rasterOffsetX)/step);
			float offsetX=indexX*step;
			localPosX_norm=offsetX;
			
			float rasterOffsetY = step/2.0f;
			if (localPosY_norm<0) rasterOffsetY*=-1;
			int indexY=(int)((localPosY_norm+rasterOffsetY)/step);
			float offsetY=indexY*step;
			localPosY_norm=offsetY;
		}
		
		//AngularRaster
		else if (_angularRaster!=0) {
			// Points lying exactly on an axis skip angular snapping and keep their raw values.
			if (localPosX_norm!=0 && localPosY_norm!=0) {
				// Six areas map to the fixed direction vectors below; any other count snaps to the
				// direction through the middle of its area, the areas counted clockwise from +x.
				int index = GeoUtil.getArea(new Vector2(localPosX_norm, localPosY_norm), 0, _angularRaster, false);
				if (_angularRaster!=6) {
					Vector2 direction = new Vector2(1.0f, 0).rotateDeg(-index * 360f / _angularRaster);
					localPosX_norm=direction.x; localPosY_norm=direction.y;
				}
				else if (index==0) { localPosX_norm=1.0f; localPosY_norm=0; }
				else if (index==1) { localPosX_norm=1.0f; localPosY_norm=-1.0f; }
				else if (index==2) { localPosX_norm=-1.0f; localPosY_norm=-1.0f; }
				else if (index==3) { localPosX_norm=-1.0f; localPosY_norm=0; }
				else if (index==4) { localPosX_norm=-1.0f; localPosY_norm=1.0f; }
				else if (index==5) { localPosX_norm=1.0f; localPosY_norm=1.0f; }
			}
		}
		// Blocking applies after raster snapping, so it always wins.
		if (_blockX) localPosX_norm=0;
		if (_blockY) localPosY_norm=0;
		
		return new Vector2(localPosX_norm, localPosY_norm);
	}
	
	public Vector2 getValue(Vector2 pos) {
		return getValue(pos.x, pos.y);
	}
	
	//together with "Returns a Vector2 which is normalized in the range..." this function will normalize globally,
	//the quadrant is settled at 0 and the other at 1.0, not -1.0
	public Vector2 getValue_local(float x, float y) {
		Vector2 value = getValue(x,y);
		// Maps -1..1 to 0..1, e.g. -1 to 0, 0 to 0.5, 1 to 1.
		return new Vector2((value.x+1)/2, (value.y+1)/2);
	}
	
	public Vector2 getValue_local(Vector2 pos) {
		return getValue_local(pos.x, pos.y);
	}
	
	
	//E.g. if you want to get a value between (0,0) & (x_length, y_length)
	public Vector2 getValue_interop(float x, float y, float minX, float maxX, float minY, float maxY) {
		Vector2 value = getValue_local(x, y);
		// Linear mapping of the 0..1 value, e.g. 0.5 between 10 and 30 gives 20.
		float localPosX_interp = minX + (maxX - minX) * value.x;
		float localPosY_interp = minY + (maxY - minY) * value.y;
		
		return new Vector2(localPosX_interp, localPosY_interp);
	}
	
	public Vector2 getValue_interop(Vector2 pos, float minX, float maxX, float minY, float maxY) {
		return getValue_interop(pos.x, pos.y, minX, maxX, minY, maxY);
	}

	//BLOCK------------------------------
	public void setBlockX(boolean value) {
		_blockX=value;
	}
	public void setBlockY(boolean value) {
		_blockY=value;
	}	
	
	//RASTER-----------------------------
	public void setRaster(float value) {
		_raster=value;
	}
	
	public void SetRasterBySteps(float steps) {
		// Steps are per unit of normalized value, e.g. 4 steps gives a raster of 0.25; 0 steps
		// gives infinity.
		_raster=1f/steps;
	}
	
	//ANGULAR RASTER-----------------------------
	
	//NOTICE: The SetRaster has more priority than setAngularRaster
	public void setAngularRasterBySteps(int angularDivisible) {
		_angularRaster=angularDivisible;
	}
}
