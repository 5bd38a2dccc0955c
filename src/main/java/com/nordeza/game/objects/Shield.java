package com.nordeza.game.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.nordeza.Assets;
import com.nordeza.game.actors.ShieldActor;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.ContactInfo;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.physicsystem.PhysicalObject;

/**
 * The hero's shield: a body that follows its actor, which the hero carries in his hand. The actor's
 * origin is the middle of the shield. A ball on it counts as a block while the hero stands.
 */
public class Shield extends PhysicalObject
{
	public Shield(Level level, ShieldActor shieldActor)
	{
		super(level);

		TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion("shield_front");
		float width = region.getRegionWidth();
		float height = region.getRegionHeight();
		// Shifts the picture so the actor's origin is the shield's middle, like the box below.
		shieldActor.getAnimatedActor().setPosition(-width / 2, -height / 2);

		PhysicBody body = new PhysicBody("shield");
		// Kinematic: moved by code, never pushed by balls.
		body.setType(BodyDef.BodyType.KinematicBody);
		body.addBox(-width / 2, -height / 2, width, height, 0.5f, 0f, 1f);
		body.create(level);
		addBody(body);
		setMainBody(body);
		// Collides with balls only.
		setLayer(DojoLevel.LAYER_SHIELD, DojoLevel.LAYER_BALL);
	}

	@Override
	protected void _onContactBegin(ContactInfo contactInfo)
	{
		if (contactInfo.SecondPhysicalObject() instanceof Ball)
		{
			Ball ball = (Ball) contactInfo.SecondPhysicalObject();

			// A ball counts as blocked and stops falling level even while the hero is down;
			// hitShield() then tells no one.
			if (ball.hitsShield())
				((DojoLevel) getLevel()).getHero().hitShield();
		}
	}
}
