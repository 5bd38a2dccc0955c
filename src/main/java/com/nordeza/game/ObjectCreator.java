package com.nordeza.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.nordeza.actors.AnimatedActor;
import com.nordeza.actors.AnimatedActorImmitator;
import com.nordeza.game.actors.BallActor;
import com.nordeza.game.actors.HeroActor;
import com.nordeza.game.actors.ShieldActor;
import com.nordeza.game.objects.Ball;
import com.nordeza.game.objects.BallCanon;
import com.nordeza.game.objects.CanonTrigger;
import com.nordeza.game.objects.Ground;
import com.nordeza.game.objects.Hero;
import com.nordeza.game.objects.Shield;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.ObjectSync;

public class ObjectCreator 
{
	//--------------------------------
	// Static methods
	//--------------------------------
	public static Group createShadow(Level world, AnimatedActor owner, float x, float y)
	{
		Group group = new Group();
		// The shadow copies the owner's animation in black; x and y are not used and the group is
		// not positioned.
		AnimatedActorImmitator actor = new AnimatedActorImmitator(owner);
		actor.setColor(Color.BLACK);
		group.addActor(actor);
		world.getObjectGroup().addActor(group);
		return group;
	}
	
	public static Hero createHero(Level world, float x, float y)
	{
		// create visual actor
		HeroActor actor = new HeroActor();
		// The actor does not take touch input, so touches reach the input handling behind it.
		actor.setTouchable(Touchable.disabled);
		
		// create object
		Hero object = new Hero(world, actor);
		object.setPosition(x, y);
		// automatic sync object with actor
		ObjectSync syncAction = new ObjectSync(actor, object);
		object.addSimulationAction(syncAction);
		
		// add object to the world
		world.addObject(object, 5);
		
		// save actor as user object
		object.setUserObject(actor);
		// add them to the level group
		world.getPlayerGroup().addActor(actor);
		
		return object;
	}
	
	public static Shield createShield(Level world, float x, float y)
	{
		// create visual actor
		ShieldActor actor = new ShieldActor();
		actor.setTouchable(Touchable.disabled);
		
		// create object
		Shield object = new Shield(world, actor);
		object.setPosition(x, y);
		// automatic sync object with actor
		ObjectSync syncAction = new ObjectSync(actor, object);
		// invert sync direction
		syncAction._invertSync = true;
		object.addSimulationAction(syncAction);
		
		// add object to the world
		world.addObject(object, 1);
		
		// save actor as user object
		object.setUserObject(actor);
		// add them to the level group
		world.getPlayerGroup().addActor(actor);
		
		return object;
	}
	
	public static Ground createGround(Level world, float x, float y)
	{
		// create object
		Ground object = new Ground(world);
		// add object to the world
		world.addObject(object, 1);
		return object;
	}
	
	public static Ball createBall(Level world, float x, float y)
	{
		// create visual actor
		BallActor actor = new BallActor();
		actor.setTouchable(Touchable.disabled);
		
		// create object
		Ball object = new Ball(world, actor);
		object.setPosition(x, y);
		// automatic sync object with actor
		ObjectSync syncAction = new ObjectSync(actor, object);
		// Centers the ball actor on the object's position during sync.
		syncAction._autoCenter = true;
		object.addSimulationAction(syncAction);
		
		// add object to the world
		world.addObject(object, 9);
		
		// save actor as user object
		object.setUserObject(actor);
		// add them to the level group
		world.getMonsterGroup().addActor(actor);
		
		return object;
	}
	
	public static BallCanon createBallCanon(Level world, float x, float y)
	{
		// create object
		BallCanon object = new BallCanon(world);
		// position it
		object.setPosition(x, y);
		// add object to the world
		world.addObject(object, 1);
		return object;
	}
	
	public static CanonTrigger createCanonTrigger(Level world, float x, float y)
	{
		// create object
		CanonTrigger object = new CanonTrigger(world);
		// add object to the world
		world.addObject(object, 1);
		return object;
	}
}
