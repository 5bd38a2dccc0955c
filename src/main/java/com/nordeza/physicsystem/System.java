/*
 * Holds a named subsystem of a Machine with an optional physics body and a damage capacity that
 * starts at 5000. status reports 1.0 and the simulate, damage, repair and destroy methods are
 * empty.
 */
package com.nordeza.physicsystem;

public class System {
    private String _name; // name of system
    private final double DEFAULT_DAMAGE_CAPACITY=5000.0;

    private PhysicBody _pBody; //physics, body
    private Machine _pParent;
    private double _damageCapacity;

    public System(Machine pParent,String name) {
        _name=name;
        _pBody=null;
        _pParent=pParent;
        _damageCapacity=DEFAULT_DAMAGE_CAPACITY;
    }

    public String name(){return _name;}

    public void setName(String name) {_name=name;}

    public void setBody(PhysicBody pBody){_pBody=pBody;}

    public PhysicBody body(){return _pBody;}

    public void setDamageCapacity(double damageCapacity){_damageCapacity=damageCapacity;}

    public double damageCapacity(){return _damageCapacity;}

    /**
     * Fixed at 1.0 whatever damage capacity is set.
     */
    public double status(){return 1.0;}

    public Machine parent(){return _pParent;}

    public void simulate(double dt){}
    public void damage(double force){}
    public void repair(){}
    public void destroy(){}
    public void __destroy(){}
}
