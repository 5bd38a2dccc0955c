/*
 * Tracks stress on one PhysicJoint. Each simulate step reads the Box2D reaction force, adds the
 * torque when rigid, and passes any value above the tolerance to damage. Damage accumulates
 * against the capacity held by the System base class. Once it exceeds the capacity, the joint is
 * broken a single time and each registered listener is notified. repair resets the tally only
 * while the joint is unbroken, and status reports the remaining fraction.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 ** A System that breaks its joint once the accumulated damage exceeds its capacity.
 **
 */
public class Mounting extends System
{
    public interface IDamageListener
    {
        void onBroken();
    }

    private List<IDamageListener> _damageListener = new ArrayList<IDamageListener>();

    /**
     * Load threshold per step; a load at or below it causes no damage.
     */
    private double _tolerance;

    private PhysicJoint _pJoint;

    private double _damageReceived;

    private boolean _broken;

    private boolean _rigid;

    public Mounting(final Machine pParent, final String name, final PhysicJoint pJoint, final double tolerance, final double capacity)
    {
        super(pParent, name);

        _tolerance = tolerance;

        _pJoint = pJoint;

        setDamageCapacity(capacity);

        _damageReceived = 0;

        _broken = false;

        _rigid = true;
    }

    public Mounting(final Machine pParent, final String name)
    {
        this(pParent, name, null, 0, 0);
    }

    /**
     * The tally keeps growing even after breaking. Breaking needs both a joint and a parent;
     * without them the tally can pass the capacity with no break and no notification. Example:
     * capacity 100 and 35 per step breaks on the third step, since 105 > 100.
     */
    public void damage(final double damage)
    {
        // accumulate damage
        _damageReceived += damage;

        // broken
        if(!_broken)
        {
            if(_damageReceived > damageCapacity())
            {
                if((_pJoint != null) && (parent() != null))
                {
                    _pJoint.breakJoint();
                    _broken = true;
                    for(final IDamageListener listener : _damageListener)
                    {
                        listener.onBroken();
                    }

                }
            }
        }
    }

    public void simulate(final double dt)
    {
        if((_pJoint != null) && (_pJoint.b2joint() != null))
        {
            // get reaction forces; Box2D takes the inverse time step (0 for a zero step, as in its own step)
            final float invDt = (dt > 0) ? (float) (1 / dt) : 0f;
            final Vector2 reactionForce = _pJoint.b2joint().getReactionForce(invDt);
            final float reactionTorque = Math.abs(_pJoint.b2joint().getReactionTorque(invDt));

            // Force magnitude and torque are added as plain numbers. A force of (3,4) gives 5;
            // adding a torque of 2 when rigid gives 7, which counts as damage only if it is above
            // _tolerance.
            double forceTime = reactionForce.len();
            if(_rigid)
            {
                forceTime += reactionTorque;
            }

            // see if damaged must be applied
            if(forceTime > _tolerance)
            {
                damage(forceTime);
            }
        }
    }


    public double status()
    {
        // Remaining fraction, clamped at 0: damage 35 with capacity 100 gives 0.65, and damage 150
        // gives 0.
        return Math.max(0, 1 - (_damageReceived / damageCapacity()));
    }

    public void repair()
    {
        // just if joint not broken
        if(!_broken)
        {
            _damageReceived = 0;
        }
    }

    public void setJoint(final PhysicJoint pJoint)
    {
        _pJoint = pJoint;
    }

    public void setTolerance(final double t)
    {
        _tolerance = t;
    }

    public void setRigid(final boolean r)
    {
        _rigid = r;
    }

    public boolean rigid()
    {
        return _rigid;
    }

    public boolean isBroken()
    {
        return _broken;
    }

    public void AddDamageListener(final IDamageListener listener)
    {
        _damageListener.add(listener);
    }

    public void RemoveDamageListener(final IDamageListener listener)
    {
        _damageListener.remove(listener);
    }
}
