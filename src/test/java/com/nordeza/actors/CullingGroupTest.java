/*
 * Draws a CullingGroup inside a parent scaled by 2, with children placed inside, outside, rotated
 * and nested. It checks which leaves draw for a given culling area, that culled children stay
 * visible, and that all leaves draw when the area is cleared.
 */
package com.nordeza.actors;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.TestGdx;

public class CullingGroupTest {

	private final List<String> drawn = new ArrayList<String>();

	/**
	 * The actor records its name when drawn instead of drawing anything; each is 10 by 10.
	 */
	private Actor actor(String name, float x, float y) {
		Actor actor = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				drawn.add(getName());
			}
		};
		actor.setName(name);
		actor.setBounds(x, y, 10, 10);
		return actor;
	}

	@Test
	public void drawsOnlyChildrenWhoseRealBoundsOverlapTheArea() {

		TestGdx.init();
		SpriteBatch batch = new SpriteBatch();
		Group level = new Group();
		// The parent's scale of 2 must not change which children the area below selects.
		level.setScale(2);
		CullingGroup group = new CullingGroup();
		level.addActor(group);
		group.addActor(actor("inside", 10, 10));
		group.addActor(actor("outside", 200, 10));
		// Unrotated this actor spans x 105 to 115, outside the area. Turned 90 degrees about its
		// origin at 0,0, it spans x 95 to 105, so it overlaps the area's edge at 100 and is drawn.
		Actor rotated = actor("rotated", 105, 10);
		rotated.setRotation(90);
		group.addActor(rotated);
		Group parent = new Group();
		parent.setPosition(50, 50);
		parent.addActor(actor("grandchild", 0, 0));
		group.addActor(parent);
		Group far = new Group();
		far.addActor(actor("far grandchild", 300, 300));
		group.addActor(far);

		// "inside" spans 10 to 20, "grandchild" sits at 50,50 through its parent, and "outside"
		// and "far grandchild" start at 200 and 300, beyond the area.
		group.setCullingArea(new Rectangle(0, 0, 100, 100));
		group.draw(batch, 1);
		assertEquals(List.of("inside", "rotated", "grandchild"), drawn);
		// The culled child is skipped but keeps its visible flag.
		assertEquals(true, group.getChildren().get(1).isVisible());

		drawn.clear();
		group.setCullingArea(null);
		group.draw(batch, 1);
		// With no area, all five leaves draw.
		assertEquals(5, drawn.size());
	}
}
