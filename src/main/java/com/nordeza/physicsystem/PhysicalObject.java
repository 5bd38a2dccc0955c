/*
 * Groups physics bodies and joints into one world object whose position, rotation and velocity are
 * read from and written to a designated main body, with zero values when that main body or its
 * Box2D body is absent. Bodies are registered under a bitmask of render groups, kept in per-bit
 * lists plus one full list, and joints in their own list so a flip reaches both. Joint and body
 * break requests are queued and drained at the start of simulate, before the awake bodies step.
 * Breaking a body detaches it and, recursively, neighbours that lose their connection to the main
 * body; breaking the main body removes the whole object from its level.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhysicalObject extends WorldObject {
/**
 * Each flag is a single bit so several can be OR-ed into the types argument of addBody.
 */
public final static int BodyRendered1=0x01;
public final static int BodyRendered2=0x02;
public final static int BodyRendered3=0x04;


    /**
     * Keyed by one render-group bit; a body added with types 0x03 sits in both the 0x01 and 0x02
     * lists, and a list is created only when its first body arrives.
     */
    private Map<Integer,List<PhysicBody>> _bodies=new HashMap<Integer,List<PhysicBody>>();
    private List<PhysicBody> _allBodies=new ArrayList<PhysicBody>();
    /**
     * Only awake bodies, kept by bodyWakesUp and bodySleeps; simulate steps just these.
     */
    private List<PhysicBody> _simulatedBodies=new ArrayList<PhysicBody>();
    /**
     * First-in first-out queue of pending body breaks with their crash effect, drained in simulate
     * after the joint queue.
     */
    private LinkedList<Map.Entry<PhysicBody,CrashEffect>> _bodiesToBreak=new LinkedList<Map.Entry<PhysicBody,CrashEffect>>();
    private PhysicBody _pMainBody=null;
    private List<PhysicJoint> _allJoints=new ArrayList<PhysicJoint>();
    /**
     * Joints queued by breakJoint without the instant flag, destroyed on the next simulate.
     */
    private LinkedList<PhysicJoint> _jointsToBreak=new LinkedList<PhysicJoint>();
    /**
     * Holds 1 or -1; the constructor sets 1 and each flip negates it, so two flips restore it.
     */
    private int _orientation=0;
    /**
     * Half the side of the square returned by boundingRect; starts at 10.
     */
    private float _size=0;
    private List<IContactListener> _contactListener=new ArrayList<IContactListener>();
    /**
     * When true, breaking a joint also detaches the side that no longer reaches the main body.
     */
    private boolean _autoDestroyBodiesOnJointBreak=false;
    /**
     * When true, breaking a joint marks the side that no longer reaches the main body as
     * _disconnected.
     */
    private boolean _autoNoFlipBodiesOnJointBreak=true;// [autoDestroyBodiesOnJointBreak] automatically destroy body when joint between composite body is broken
    /**
     * Collision filter bits given to every body on addBody and again on each setLayer call.
     */
    private short _categoryBits;
    private short _maskBits;



    /**
     * detachBody handles both values in its default branch, so they lead to the same detachment.
     */
    enum CrashEffect {
        NoEffect, FragmentationEffect
    }

    public PhysicalObject(Level pWorld)
    {
        super(pWorld);
        _orientation=1;
        _categoryBits=0;
        _maskBits=0;
        _size=10;
        _pMainBody=null;

    }

@Override
    public void __destroy()
    {
        super.__destroy();

        for(int i=_allBodies.size()-1 ; i >= 0 ; i--){
            PhysicBody physicBody=_allBodies.get(i);
            physicBody.__destroy();
        }
        _allBodies.clear();
    }

    /**
     * After the joint is destroyed, body1 is tested first and only one side is handled; when both
     * sides still reach the main body, only a message is printed. With both flags set, the same
     * side is first marked and then detached.
     */
    private void doBreakJoint(PhysicJoint pJoint)
    {
        pJoint.__destroy();
        if (_autoNoFlipBodiesOnJointBreak) {
            PhysicBody pBody1 = pJoint.body1();
            PhysicBody pBody2 = pJoint.body2();

            if (pBody1 != null && !pBody1.isConnectedTo(mainBody())) {
                pBody1._disconnected = true;
            } else if (pBody2 != null && !pBody2.isConnectedTo(mainBody())) {
                pBody2._disconnected = true;
            } else {
                String error = "Machine bodies not connected to main body";
                java.lang.System.out.println( error );

            }
        }
        if(_autoDestroyBodiesOnJointBreak)
        {
            PhysicBody pBody1=pJoint.body1();
            PhysicBody pBody2=pJoint.body2();

            if(pBody1!=null && !pBody1.isConnectedTo(mainBody()))
                detachBody(pBody1);
            else if(pBody2!=null && !pBody2.isConnectedTo(mainBody()))
                detachBody(pBody2);
            else{
                String error= "Machine bodies not connected to main body";
                java.lang.System.out.println( error );
            }
        }

    }

    /**
     * Breaking the main body also removes this whole object from the level.
     */
    private void doBreakBody(PhysicBody pBody,CrashEffect effect)
    {
        detachBody(pBody,effect);

        if(pBody==mainBody())
        {
            getLevel().removeObject(this,true);
        }
    }
    private void detachBody(PhysicBody pBody)
    {
        detachBody(pBody,CrashEffect.NoEffect);
    }
    /**
     * Does nothing when the body has no Box2D body. Neighbours are read from the joint list before
     * destroy, since afterwards the joints can no longer be walked. For a chain main, A, B,
     * breaking A collects main and B, destroys A, and then B, if it no longer reports a connection
     * to the main body, is detached the same way, spreading outward.
     */
    private void detachBody(PhysicBody pBody,CrashEffect effect)
    {
        if(pBody.b2body()!=null)
        {
            switch(effect)
            {
                default:
                {
                    List<PhysicBody> connectedBodies=new ArrayList<PhysicBody>();
                    Array<JointEdge> pJoints=pBody.b2body().getJointList();
                    for(JointEdge pJoint:pJoints)
                    {
                        // The other Box2D body's user data is taken as its PhysicBody; bodies
                        // without user data are skipped.
                        PhysicBody pOther=(PhysicBody)pJoint.other.getUserData();
                        if(pOther!=null) connectedBodies.add(pOther);
                    }
                    pBody.destroy();

                    for(PhysicBody pConnected:connectedBodies)
                    {
                        if(!pConnected.isConnectedTo(mainBody()))
                        {
                            detachBody(pConnected,CrashEffect.NoEffect);
                        }
                    }
                }
                break;
            }
        }
    }

    private void updateSize()
    {
        // body bounds are not accumulated, so _size keeps its current value
        boolean bs=false;
        Rectangle r =null;
        for ( PhysicBody pBody:_allBodies) {
        }
        if (bs)
            _size = Math.max(r.width, r.height);
    }


@Override
    public void simulate(double dt)
    {
        super.simulate(dt);

        while(!_jointsToBreak.isEmpty()){
            doBreakJoint(_jointsToBreak.removeFirst());
        }
        while(!_bodiesToBreak.isEmpty()){
            Map.Entry<PhysicBody,CrashEffect> pair=_bodiesToBreak.removeFirst();
            doBreakBody(pair.getKey(),pair.getValue());
        }

        for( int i=_simulatedBodies.size()-1; i>=0 ; i--)
        {
			PhysicBody pBody=_simulatedBodies.get(i);
            pBody.simulate(dt);
        }
    }
@Override
    public Rectangle boundingRect()
    {
        Vector2 pos=position();
        return new Rectangle(pos.x-_size,pos.y-_size,_size*2,_size*2);
    }

    /**
     * Passes the same two points to every body and every joint.
     */
    public void flip(Vector2 p1,Vector2 p2)
    {
        _orientation*=(-1);
        for(PhysicBody pBody:_allBodies)
        {
            pBody.flip(p1,p2);
        }
        for(PhysicJoint pJoint:_allJoints)
        {
            pJoint.flip(p1,p2);
        }
    }

    public int orientation()
    {
        return _orientation;
    }

    public void setOrientation(int dir)
    {
        _orientation=dir;
    }

    /**
     * Returns a new zero vector when there is no usable main body.
     */
    public Vector2 linearVelocity()
    {
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            return _pMainBody.getLinearVelocity();
        else
            return new Vector2(0,0);
    }

    /**
     * Uses one value as both category and mask bits.
     */
    public void setLayer(short layer)
    {
        setLayer(layer, layer);
    }

    public void setLayer(short categoryBits,short maskBits)
    {
        _categoryBits=categoryBits;
        _maskBits=maskBits;
        for (PhysicBody pBody:_allBodies)
            pBody.setLayer(_categoryBits,_maskBits);
    }
    public int layer()
    {
        // For category 0x02 and mask 0x05 this gives 0x07; after setLayer(x) it gives x.
        return _categoryBits | _maskBits;
    }

    /**
     * Instant breaking runs doBreakJoint at once; otherwise the joint waits for the next simulate.
     */
    public void breakJoint(PhysicJoint pJoint,boolean instant)
    {
        if(instant)
            doBreakJoint(pJoint);
        else
            _jointsToBreak.add(pJoint);
    }
    public void breakJoint(PhysicJoint pJoint)
    {
        breakJoint(pJoint,false);
    }

    /**
     * Always deferred to the next simulate, unlike breakJoint.
     */
    public void breakBody(PhysicBody pBody,CrashEffect effect)
    {
        _bodiesToBreak.add(new AbstractMap.SimpleEntry<PhysicBody, CrashEffect>(pBody, effect));

        wakeUp();
    }

    public void addBody(PhysicBody pBody)
    {
        addBody(pBody, BodyRendered1);
    }

    /**
     * Only the low eight bits choose groups: types 0x05 adds to the 0x01 and 0x04 lists, and types
     * 0 adds to _allBodies only. Adding the same body twice lists it twice.
     */
    public void addBody(PhysicBody pBody,int types)
    {

        for (int i = 0; i<8 ; i++) //test for bitvektor
        {
            int bit=(1 << i);
            if((types & bit)!=0)
            {
                List<PhysicBody> list;
                if(!_bodies.containsKey(bit))
                {
                    list=new ArrayList<PhysicBody>();
                    _bodies.put(bit, list);
                }
                else
                {
                    list= _bodies.get(bit);
                }
                list.add(pBody);
            }
        }
        _allBodies.add(pBody);
        // The body takes the object's current filter bits, so no later setLayer call is needed.
        pBody.setLayer(_categoryBits, _maskBits);
        pBody.setParent(this);

        updateSize();
    }

    public void removeBody(PhysicBody pBody)
    {
        // Removes one occurrence from each group list that exists.
        for (int i = 0; i<8 ; i++) //test for bitvektor
        {
            int bit=(1 << i);
            List<PhysicBody> list=_bodies.get(bit);
            if(list!=null)
                list.remove(pBody);
        }
        _allBodies.remove(pBody);
        updateSize();
        pBody.setParent(null);
    }

    public void setMainBody(PhysicBody pBody)
    {
        _pMainBody=pBody;
    }

    public PhysicBody mainBody()
    {
        return _pMainBody;
    }

    public void bodyWakesUp(PhysicBody pBody)
    {
        // The contains check keeps a body from being stepped twice per simulate.
        if(!_simulatedBodies.contains(pBody))
            _simulatedBodies.add(pBody);

        wakeUp();
    }

    public void bodySleeps(PhysicBody pBody)
    {
        _simulatedBodies.remove(pBody);
        // When the last awake body sleeps, the object itself sleeps.
        if(_simulatedBodies.isEmpty())
            sleep();
    }

    public void addJoint(PhysicJoint pJoint)
    {
        _allJoints.add(pJoint);
    }

    public void removeJoint(PhysicJoint pJoint)
    {
        _allJoints.remove(pJoint);
    }

    /**
     * Runs the subclass hook first, then each listener in the order it was added.
     */
    protected void __onContactBegin(ContactInfo contactInfo){

        _onContactBegin(contactInfo);

        for(IContactListener contactListener:_contactListener)
            contactListener.beginContact(contactInfo);
    }

    protected void __onContactEnd(ContactInfo contactInfo){
        _onContactEnd(contactInfo);
        for(IContactListener contactListener:_contactListener)
            contactListener.endContact(contactInfo);

    }

    /**
     * Empty hooks for subclasses to react to contacts.
     */
    protected void _onContactBegin(ContactInfo contactInfo){

    }
    protected void _onContactEnd(ContactInfo contactInfo){

    }

    public void AddContactListener(IContactListener contactListener){
        _contactListener.add(contactListener);
    }

    public void RemoveContactListener(IContactListener contactListener){
        _contactListener.remove(contactListener);
    }
@Override
    public void wakeUp(){
    }

@Override
    public void sleep(){
}

    @Override
    public void setRotation(float angle) {
        // The angle is handed to the main body unchanged, while getRotation converts angle() from
        // radians to degrees.
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            _pMainBody.setRotation(angle);
    }

    @Override
    public float getRotation() {
        return angle()* MathUtils.radiansToDegrees;
    }

    @Override
    public void setPosition(float x, float y) {
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            _pMainBody.setPosition(x,y);
    }

    @Override
    public void setPosition(Vector2 pos) {
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            _pMainBody.setPosition(pos);
    }

    @Override
    public Vector2 position() {
        // Returns a new vector, so changing it does not move the body.
        return _pMainBody!=null && _pMainBody.b2body()!=null ? new Vector2(_pMainBody.position()) : new Vector2();
    }

    @Override
    public void setX(float x) {
        // Keeps the main body's current y and replaces only x.
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            _pMainBody.setPosition(x,_pMainBody.position().y);
    }

    @Override
    public void setY(float y) {
        if(_pMainBody!=null && _pMainBody.b2body()!=null)
            _pMainBody.setPosition(_pMainBody.position().x,y);
    }

    @Override
    public float getX() {
        return _pMainBody!=null && _pMainBody.b2body()!=null ? _pMainBody.position().x : 0;
    }

    @Override
    public float getY() {
        return _pMainBody!=null && _pMainBody.b2body()!=null ? _pMainBody.position().y : 0;
    }

    /**
     * Scale is ignored here and both getters report 1.
     */
    @Override
    public void setScaleX(float x) {

    }

    @Override
    public void setScaleY(float y) {

    }

    @Override
    public float getScaleX() {
        return 1;
    }

    @Override
    public float getScaleY() {
        return 1;
    }
    //IMoveable interface ends

    public float angle()
    {
        // Gives 0 without a usable main body, so getRotation then reports 0 degrees.
        return _pMainBody!=null && _pMainBody.b2body()!=null ? _pMainBody.angle() : 0;
    }
}
