/*
 * Attach point that records at most one linked ActiveAttachPoint; flipping it flips its whole
 * parent machine rather than the point itself.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class PassiveAttachPoint extends AttachPoint
{
	private ActiveAttachPoint					_pAttachedPoint	= null;				// one to one relationship between PassiveAttachPoints and AttachedPoints	
	
	public void setAttachedPoint( final ActiveAttachPoint p)
	{
		_pAttachedPoint = p;
	}
	
	public void flip( final Vector2 p1, final Vector2 p2)
	{
		if(_pParentMachine != null)
		{
			_pParentMachine.flip(p1, p2);
		}
	}
	
	public boolean attached()
	{
		return _pAttachedPoint != null;
	}
}
