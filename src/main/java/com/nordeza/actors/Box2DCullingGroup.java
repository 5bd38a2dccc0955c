/*
 * Replaces the group's child drawing with a culled pass: on each draw it asks the Level for the
 * PhysicalObjects inside the view rectangle and draws the Actor stored as each one's user object.
 */
package com.nordeza.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicalObject;

import java.util.List;

public class Box2DCullingGroup extends Group
{
	private Level _level = null;
	
	public Box2DCullingGroup(Level level)
	{
		_level = level;
	}
	
	@Override
	protected void drawChildren(Batch batch,float parentAlpha)
	{
		// only objects inside the view rectangle are drawn
		List<PhysicalObject> physicalObjects = _level.FindGenericPhysicalObjectsInsideViewRectangle(PhysicalObject.class);
		
		for(int i=0;i<physicalObjects.size();i++)
		{
			PhysicalObject physicalObject = physicalObjects.get(i);
			// Each physical object's user object must be an Actor, or this cast throws.
			Actor actor = (Actor)physicalObject.getUserObject();
			actor.draw(batch,parentAlpha);
		}
	}
}
