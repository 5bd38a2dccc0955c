/*
 * Base for objects in a Level: it keeps a parent and children tree, a list of simulation actions,
 * a History updated every step and an optional user object. simulate runs the actions and then
 * updates the history. __copy attaches the object under a parent and takes the parent's level;
 * removeSelf removes children first and then asks the level to remove this object.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public abstract class WorldObject implements IMoveable {
    private String _name;
    private List<WorldObject> _children = new ArrayList<WorldObject>();
    public Object worldPrivateData=null;
    private Object _userObject=null;
    private List<ISimulationAction> _actions = new ArrayList<ISimulationAction>();
    /**
     * Stays -1 until assigned from outside; id() returns it.
     */
    public int _id = -1;
    public Vector2 _prevPos=new Vector2();
    private Level _pWorld;
    private WorldObject _pParent;
    protected History _history;

    public WorldObject(Level pWorld) {
        _pWorld = pWorld;
        _pParent = null;
        worldPrivateData = null;
        _history = new History(this);
    }

    /**
     * A null parent leaves parent and level unchanged.
     */
    public void __copy(WorldObject pParent) {
        if (pParent != null) {
            _pParent = pParent;
            _pWorld = pParent.getLevel();
            pParent._children.add(this);
        }
    }

    /**
     * Only unlinks this object from its parent's children list.
     */
    public void __destroy() {
        if (_pParent != null) _pParent._children.remove(this);
    }

    public Rectangle boundingRect() {
        return new Rectangle();
    }

    public void simulate(double dt) {
        // Runs actions from last to first, so an action that removes itself does not make the loop
        // skip another, then updates history.
        for (int i = _actions.size() - 1; i >= 0; i--) _actions.get(i).simulate((float) dt);
        _history.update();
    }

    public List<ISimulationAction> getSimulationActions() {
        return _actions;
    }

    public void addSimulationAction(ISimulationAction action) {
        _actions.add(action);
    }

    public void removeSimulationAction(ISimulationAction action) {
        _actions.remove(action);
    }

    public void timer1() {
    }

    public Level getLevel() {
        return _pWorld;
    }

    public void setName(String name) {
        _name = name;
    }

    public String name() {
        return _name;
    }

    public void wakeUp() {
    }

    public void sleep() {
    }

    WorldObject parent() {
        return _pParent;
    }

    public List<WorldObject> children() {
        return _children;
    }

    public void addChild(WorldObject worldObject) {
        _children.add(worldObject);
    }

    public void removeChild(WorldObject worldObject) {
        _children.remove(worldObject);
    }

    public void setUserObject(Object object) {
        _userObject = object;
    }

    public Object getUserObject() {
        return _userObject;
    }

    /**
     * Returns the level's removal result, or false when there is no level; the children's results
     * are ignored.
     */
    public boolean removeSelf() {
        boolean removeObject = false;
        if (_pWorld != null) {
            if (_children.size() != 0) {
                for (WorldObject worldObject : _children) {
                    worldObject.removeSelf();
                }
            }
            removeObject = _pWorld.removeObject(this);
        }
        return removeObject;
    }

    public int id() {
        return _id;
    }

    public void _onRemoved(Level level) {
    }

    public Vector2 prevPosition()
    {
        return _prevPos;
    }

    public History getHistory()
    {
        return _history;
    }
}
