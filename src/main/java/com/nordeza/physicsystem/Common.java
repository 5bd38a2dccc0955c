/*
 * Collision filter bits for Box2D fixtures: each category is a single bit, and each mask lists the
 * categories a fixture may touch.
 */
package com.nordeza.physicsystem;

public class Common {  
    public static final short CATEGORY_NONE = 0x0000;
    public static final short CATEGORY_MAP = 0x0001;
    public static final short CATEGORY_PLAYER = 0x0002;
    public static final short CATEGORY_BALL = 0x0004;
    public static final short CATEGORY_SHIELD = 0x0008;
    public static final short CATEGORY_SHADOW = 0x0010;
    public static final short CATEGORY_ALL = (short) 0xFFFF;
    
    
	public static final short MASK_NONE = 0x0000;
	/**
	 * Map, player and shield fixtures accept only the ball category.
	 */
	public static final short MASK_MAP = 0x0004;
    public static final short MASK_PLAYER = 0x0004;
    /**
     * 0x000B is MAP | PLAYER | SHIELD (1 + 2 + 8), so balls do not touch other balls.
     */
    public static final short MASK_BALL = 0x000B;
	public static final short MASK_SHIELD = 0x0004;
	public static final short MASK_SHADOW = 0x0000;
    /**
     * Every bit is set, so this matches all categories.
     */
    public static final short MASK_SCENERY = (short) 0xFFFF;
}
