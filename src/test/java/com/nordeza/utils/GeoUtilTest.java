package com.nordeza.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Rectangle;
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

		assertEquals(new Rectangle(100, 50, 40, 30), GeoUtil.GetAxisAlignRectangleByGroup(group));
	}
}
