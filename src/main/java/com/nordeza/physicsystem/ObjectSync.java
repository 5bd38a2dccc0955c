package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ObjectSync implements ISimulationAction
{
    private Vector2 _offset = new Vector2(); // the actor is mostly not centerall orginzed, hence we must move it to hit the orgin point

    public boolean _autoCenter = false;
    public boolean _invertSync = false;

    private final Actor _actor;
    private final WorldObject _worldObject; // drives the actor, or is driven by it when _invertSync is set

    public ObjectSync(final Actor actor, final WorldObject worldObject)
    {
        _actor = actor;
        _worldObject = worldObject;
        apply();
    }

    public void simulate(final float delta)
    {
        apply();
    }

    /**
     * Normal mode copies the world object pose to the actor. Inverted mode copies the actor
     * origin, in level coordinates, to the world object and ignores rotation.
     */
    private void apply()
    {
        if(!_invertSync)
        {
            if(_autoCenter)
            {
                _offset.x = _actor.getWidth() / 2;
                _offset.y = _actor.getHeight() / 2;
                // With auto centre the actor origin follows its current size on every call, so
                // resizing is picked up.
                _actor.setOrigin(_offset.x, _offset.y);
            }

            _actor.setX(_worldObject.getX() - _offset.x); // since the actor is not mostly not centerlized an has an own offset
            _actor.setY(_worldObject.getY() - _offset.y);
            _actor.setRotation(_worldObject.getRotation()); // already in degrees
        }
        else
        {
            final Vector2 pos = _actor.localToAscendantCoordinates(_worldObject.getLevel(), new Vector2(0, 0));
            _worldObject.setX(pos.x);
            _worldObject.setY(pos.y);
        }
    }
}
