/*
 * Tests GeoUtil's group bounds and rounded boxes, Interpolator.DelayedFollow when already on its
 * target, and ValueChanger's change detection, each on input built by hand.
 */
package com.nordeza.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

public class GeoUtilTest
{
	@Test
	public void groupRectangleSpansOnlyItsChildren()
	{
		Group group = new Group();
		Actor a = new Actor();
		a.setBounds(100, 50, 10, 20);
		Actor b = new Actor();
		b.setBounds(130, 60, 10, 20);
		group.addActor(a);
		group.addActor(b);

		// a spans x 100..110 and y 50..70, b spans x 130..140 and y 60..80, so the union starts at
		// (100, 50) and is 40 wide and 30 high; the group's own position at (0, 0) is not counted.
		assertEquals(new Rectangle(100, 50, 40, 30), GeoUtil.GetAxisAlignRectangleByGroup(group));
	}

	@Test
	public void roundedBoxesHoldOnlyTheirWrittenCorners()
	{
		// A zero radius gives just the four corners, starting at the origin and running up, across
		// and down.
		assertArrayEquals(new Vector2[] {new Vector2(0, 0), new Vector2(0, 5), new Vector2(10, 5), new Vector2(10, 0)},
				GeoUtil.getRoundedBox(10, 5, 0, 0, new Vector2()));
		// With a radius, every slot of the returned array must be filled.
		for (Vector2 point : GeoUtil.getRoundedBox(10, 5, 2, 1, new Vector2()))
			assertNotNull(point);
	}

	@Test
	public void aFollowerOnItsTargetKeepsItsDirection()
	{
		Vector2 out = new Vector2(1, 0);
		Interpolator.DelayedFollow(out, new Vector2(5, 5), new Vector2(5, 5), 0.5f);
		assertEquals(new Vector2(1, 0), out);
	}

	@Test
	public void anEqualValueIsNoChange()
	{
		final StringBuilder events = new StringBuilder();
		ValueChanger<String> changer = new ValueChanger<String>()
		{
			@Override
			public String getValue()
			{
				// Each call returns a fresh but equal String, and only _onFrame may fire, so a
				// change is judged by equality, not by identity.
				return new String("rank");
			}
		};
		changer.addChangeListener(new ValueChanger.IValueChangerListener<String>()
		{
			public void _onEnter(String value) { events.append("enter "); }
			public void _onExit(String value) { events.append("exit "); }
			public void _onFrame(String value) { events.append("frame "); }
		});
		changer.update();
		assertEquals("frame ", events.toString());
	}
}
