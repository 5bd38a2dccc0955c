package com.nordeza.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.utils.GeoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Group that draws only the children whose real bounds (rotation, scale and their own children
 * included) overlap its culling area. The area lies in this group's space, as for a plain Group;
 * without an area every child is drawn.
 */
public class CullingGroup extends Group
{
	private final List<Actor> _culled = new ArrayList<Actor>();

	@Override
	protected void drawChildren(Batch batch, float parentAlpha)
	{
		Rectangle area = getCullingArea();

		if (area == null)
		{
			super.drawChildren(batch, parentAlpha);
			return;
		}

		// Children outside the area are hidden for this one draw.
		for (Actor child : getChildren())
		{
			// Children that are already invisible are not recorded, so the restore below shows
			// only the ones hidden here.
			if (child.isVisible() && !area.overlaps(getLocalBounds(child)))
			{
				child.setVisible(false);
				_culled.add(child);
			}
		}

		// The area is cleared so Group does not cull a second time with its own test, which looks
		// only at position and size and ignores rotation and scale.
		setCullingArea(null);
		super.drawChildren(batch, parentAlpha);
		setCullingArea(area);

		for (Actor child : _culled)
			child.setVisible(true);

		_culled.clear();
	}

	private Rectangle getLocalBounds(Actor child)
	{
		// The corners are treated as stage coordinates and brought into this group's space, where
		// the area lies.
		Vector2[] bounds = child instanceof Group ? GeoUtil.GetGlobalBoundsGroup((Group) child, false) : GeoUtil.GetGlobalBoundsActor(child);

		for (Vector2 corner : bounds)
			stageToLocalCoordinates(corner);

		return GeoUtil.convertToBoundingRectangle(bounds);
	}
}
