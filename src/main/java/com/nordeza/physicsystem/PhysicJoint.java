/*
 * Wraps a Box2D joint between two PhysicBody objects. create stores two copies of a revolute
 * definition, a working copy and an initial copy, then creates the Box2D joint unless the wrapper
 * is marked broken. flip mirrors the anchor's local y on body1, rewrites the working copy and
 * creates a new Box2D joint from it. breakJoint hands the removal to body1's parent, and
 * jointDestroyed clears the reference. setBodies and create must run before flip, which returns
 * early while the bodies or world are missing.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

/**
 ** A PhysicJoint connects two PhysicBody's.
 **
 */
public class PhysicJoint
{
	/**
	 * Stays as it was at create; in initial-state mode each flip restores the working copy from
	 * it.
	 */
	private JointDef	_pInitialDefinition;
	private Joint		_pJoint			= null;	// joint
	private World		_pWorld			= null;	// world after creation

	private PhysicBody	_pBody1			= null;	// body 1
	private PhysicBody	_pBody2			= null;	// body 2

	private boolean		_broken			= false;

	public boolean		_useInitalStateForFlipping	= true;		// when set, flipping starts again from the first stored definition
	private JointDef	_pDefinition	= null;	// copy of the RevoluteJointDef

	/**
	 * Starts at 1 and is negated by each flip; in initial-state mode, -1 selects the mirrored
	 * anchor.
	 */
	private int			_orientation;

	public PhysicJoint()
	{
		_pJoint = null;
		_pBody1 = null;
		_pBody2 = null;
		_pWorld = null;
		_broken = false;
		_orientation = 1;
	}

	public void create(final JointDef pDef, final Level pWorld)
	{
		create(pDef, pWorld, false);
	}
	
    /**
     * Field-by-field copy. The anchors are copied by value through set, so the copy shares no
     * anchor Vector2 with the source; the body references are shared.
     */
    private RevoluteJointDef __copy( RevoluteJointDef revoluteJointDef)
    {
        RevoluteJointDef pDefinition = new RevoluteJointDef(); // define the new ones
       
        pDefinition.bodyA							= revoluteJointDef.bodyA;
        pDefinition.bodyB							= revoluteJointDef.bodyB;
        pDefinition.collideConnected 			= revoluteJointDef.collideConnected;
        pDefinition.enableLimit 					= revoluteJointDef.enableLimit;
        pDefinition.enableMotor 					= revoluteJointDef.enableMotor;
        pDefinition.localAnchorA.set(revoluteJointDef.localAnchorA);
        pDefinition.localAnchorB.set(revoluteJointDef.localAnchorB);
        pDefinition.lowerAngle 					= revoluteJointDef.lowerAngle;
        pDefinition.maxMotorTorque				= revoluteJointDef.maxMotorTorque;
        pDefinition.motorSpeed 					= revoluteJointDef.motorSpeed;
        pDefinition.referenceAngle			 	= revoluteJointDef.referenceAngle;
        pDefinition.type								= revoluteJointDef.type;
        pDefinition.upperAngle 					= revoluteJointDef.upperAngle;
            
        return pDefinition;
    }

	/**
	 * Passing fix as true clears the broken flag so a broken joint can be created again; otherwise
	 * a broken joint only gets refreshed definitions and no Box2D joint. Nothing changes when pDef
	 * or pWorld is null.
	 */
	public void create(final JointDef pDef, final Level pWorld, final boolean fix)
	{
    		// Check
		if( (pDef == null) || (pWorld == null) )
		{
			return;
		}
		_pWorld = pWorld.b2world();
		
		// destroy existing copy
		__destroyDefintion();
       
		// initialize and store copies of the revolute definition
		if( pDef.type == JointDef.JointType.RevoluteJoint)
		{
                RevoluteJointDef pRevoluteDef = ((RevoluteJointDef)pDef);

                // The def is already in simulation units; initialize recomputes both local anchors
                // from the world anchor.
                pRevoluteDef.initialize(pRevoluteDef.bodyA, pRevoluteDef.bodyB, pRevoluteDef.bodyA.getWorldPoint(pRevoluteDef.localAnchorA));
        
                // Two independent copies: flip rewrites _pDefinition, while _pInitialDefinition
                // stays as created.
                _pDefinition 								= __copy( pRevoluteDef );              
                _pInitialDefinition							= __copy( pRevoluteDef );
                
		}
		else
		{
			// For other joint types no copy is stored, so _pDefinition stays null, yet the joint
			// below is still created from pDef.
			java.lang.System.out.println("unknown joint type");
		}
		
		// create joint
		if( fix )
		{
			_broken = false;
		}
		
		if(!_broken)
		{
			// The Box2D joint is built from the caller's pDef, not a copy; its user data points
			// back to this wrapper so the joint can be mapped back to it.
			_pJoint = _pWorld.createJoint(pDef);
			_pJoint.setUserData(this);
		}
	}
	/**
	 * returns Box2D joint
	 */
	public Joint b2joint()
	{
		return _pJoint;
	}

	public void setBodies(final PhysicBody pBody1, final PhysicBody pBody2)
	{
		_pBody1 = pBody1;
		_pBody2 = pBody2;
	}
	
	/**
	 * Rebuilds the revolute definition mirrored across body1's local x axis and creates a new
	 * Box2D joint from _pDefinition. Returns with no change if either body or the world is
	 * missing, or if the joint is broken.
	 */
	public void flip(final Vector2 p1, final Vector2 p2)
	{
		if((_pBody1 == null) || (_pBody2 == null) || (_pWorld == null) || (_broken))
		{
			return;
		}

		if( _pDefinition.type == JointDef.JointType.RevoluteJoint)
		{	
                	
			if( _useInitalStateForFlipping)
            {
            	RevoluteJointDef pRevoluteDef = ((RevoluteJointDef)_pDefinition);
                RevoluteJointDef pInitialRevoluteDef = ((RevoluteJointDef)_pInitialDefinition);
                
                // 1) get back to inital state
                pRevoluteDef.bodyA 				= pInitialRevoluteDef.bodyA;
                pRevoluteDef.bodyB						= pInitialRevoluteDef.bodyB;
    	        pRevoluteDef.collideConnected 			= pInitialRevoluteDef.collideConnected;
    	        pRevoluteDef.enableLimit 					= pInitialRevoluteDef.enableLimit;
    	        pRevoluteDef.enableMotor 					= pInitialRevoluteDef.enableMotor;
    	        pRevoluteDef.localAnchorA.set(pInitialRevoluteDef.localAnchorA);
    	        pRevoluteDef.localAnchorB.set(pInitialRevoluteDef.localAnchorB);
    	        pRevoluteDef.lowerAngle 					= pInitialRevoluteDef.lowerAngle;
    	        pRevoluteDef.maxMotorTorque				= pInitialRevoluteDef.maxMotorTorque;
    	        pRevoluteDef.motorSpeed 					= pInitialRevoluteDef.motorSpeed;
    	        pRevoluteDef.referenceAngle			 	= pInitialRevoluteDef.referenceAngle;
    	        pRevoluteDef.type								= pInitialRevoluteDef.type;
    	        pRevoluteDef.upperAngle 					= pInitialRevoluteDef.upperAngle;
    	        
    	        
    
    	        // 2) calculate position
    	        _orientation *= -1;
    	        
    	        Vector2 localAnchor = new Vector2();
    	        
    	        // Example: an initial localAnchorA of (0.5, 0.2) gives (0.5, -0.2) on the first
    	        // flip and (0.5, 0.2) on the second. Each is turned into a world point on body1,
    	        // so initialize recomputes both local anchors and the reference angle from the
    	        // bodies' current poses.
    	        if(_orientation == -1)
    	        {
    	        	localAnchor.x = pInitialRevoluteDef.localAnchorA.x; 
    	        	localAnchor.y = -pInitialRevoluteDef.localAnchorA.y;
	    	       
                pRevoluteDef.initialize(_pBody1.b2body(), _pBody2.b2body(), _pBody1.b2body().getWorldPoint(localAnchor));
    	        }
    	        else if(_orientation == 1)
    	        {
    	        	localAnchor.x = pInitialRevoluteDef.localAnchorA.x; 
    	        	localAnchor.y = pInitialRevoluteDef.localAnchorA.y;
	    	       
    	        	pRevoluteDef.initialize(_pBody1.b2body(), _pBody2.b2body(), _pBody1.b2body().getWorldPoint(localAnchor));
    	        }
                                    
            }
			else
            {
            	RevoluteJointDef pRevoluteDef = ((RevoluteJointDef)_pDefinition);
               
                 // 2) calculate position
                 _orientation *= -1;
                 
                 Vector2 localAnchor = new Vector2();
                 
            
	    	     // Negates the current anchor, so each flip mirrors the previous result;
	    	     // _orientation still toggles but does not choose a branch here.
	    	     localAnchor.x = pRevoluteDef.localAnchorA.x; 
	    	     localAnchor.y = -pRevoluteDef.localAnchorA.y;
	    	       
    	           pRevoluteDef.initialize(_pBody1.b2body(), _pBody2.b2body(), _pBody1.b2body().getWorldPoint(localAnchor));
    	       
    	      
            }
		}
		else
		{
			java.lang.System.out.println("PhysicJoint::flip() unsupportet joint type");
		}
		
		// create joint
		_pJoint = _pWorld.createJoint(_pDefinition);
		_pJoint.setUserData(this);
	}

	/**
	 * Marks the joint broken once, and later calls do nothing. Removal is handed to body1's parent
	 * only when a joint and a world exist, which also requires body1 to be set.
	 */
	public void breakJoint(final boolean instant)
	{
		if(!_broken)
		{
			_broken = true;
			if(_pJoint != null)
			{
				if(_pWorld != null)
				{
					_pBody1.parent().breakJoint(this, instant);
				}
			}
		}
	}
	
	public void breakJoint()
	{
		breakJoint(false);
	}
	
	public PhysicBody body1()
	{
		return _pBody1;
	}
	
	public PhysicBody body2()
	{
		return _pBody2;	
	}
	
	/**
	 * Drops the Box2D reference without touching the world, so a later __destroy will not destroy
	 * the joint again.
	 */
	public void jointDestroyed()
	{
		_pJoint = null;
	}
	
	public JointDef definition()
	{
		return _pDefinition;
	}
	
	/**
	 * destroys the definiton
	 */
	public void __destroyDefintion()
	{
		// destroy definition
		if( _pDefinition != null)
		{
			_pDefinition = null;
		}				
	}

	/**
	 * Destroys the Box2D joint if one exists; the definitions and the broken flag are kept, so
	 * create can rebuild it.
	 */
	public void __destroy()
	{
		// destroy joint
		if(_pJoint != null)
		{
			_pWorld.destroyJoint(_pJoint);
			_pJoint = null;
		}

	}
	
	public int orientation()
	{
		return _orientation;
	}
	
	public boolean isBroken()
	{
		return _broken;
	}
}
