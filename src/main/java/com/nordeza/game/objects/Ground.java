package com.nordeza.game.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.physicsystem.PhysicalObject;

/**
 * The dojo floor: a static box whose top is the ground line, wide enough to catch balls that fly
 * out of the playfield.
 */
public class Ground extends PhysicalObject
{
	public Ground(Level level)
	{
		super(level);

		PhysicBody body = new PhysicBody("ground");
		body.setType(BodyDef.BodyType.StaticBody);
		// Box from -width to 2 × width, 20 high, with its top at GROUND_Y. For a level 100 wide it
		// spans x -100 to 200.
		body.addBox(-level.getWidth(), DojoLevel.GROUND_Y - 20, level.getWidth() * 3, 20, 0.5f, 0f, 1f);
		body.create(level);
		addBody(body);
		setMainBody(body);
		// No shield layer, so the shield can rest against the floor or pass through it without
		// contacts.
		setLayer(DojoLevel.LAYER_GROUND, (short) (DojoLevel.LAYER_HERO | DojoLevel.LAYER_BALL));
	}
}
