/*
 * Caches the global corner bounds of its actor and an axis-aligned box built from them. Both are
 * computed lazily through GeoUtil and marked stale on every act call, so repeated queries between
 * two act calls reuse a single computation.
 */
package com.nordeza.actors;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.utils.GeoUtil;

public class ActorCullingProxy extends Action {

	private boolean _deepSearch = false;
	private boolean _boundsDirty = true;
	private boolean _boundingBoxDirty = true;
	private Vector2[] _bounds = null;
	private BoundingBox _boundingBox = null;

	public ActorCullingProxy(boolean deepSearch) {
		_deepSearch = deepSearch;
	}

	public ActorCullingProxy() {
		this(false);
	}

	@Override
	public boolean act(float delta) {
		_boundingBoxDirty = true;
		_boundsDirty = true;
		return false;
	}

	public Vector2[] GetBounds() {
		if (_boundsDirty == true) {
			// Deep search applies only when the actor is a Group, which is passed to GeoUtil's
			// group method; any other actor uses the single-actor method.
			if (_deepSearch == true && getActor() instanceof Group) {
				_bounds = GeoUtil.GetGlobalBoundsGroup((Group) getActor(), true);
			}
			else {
				_bounds = GeoUtil.GetGlobalBoundsActor(getActor());
			}
			_boundsDirty = false;
		}

		return _bounds;
	}

	public BoundingBox GetBoundingBox() {
		if (_boundingBoxDirty == true) {
			// Going through GetBounds means both caches are filled from the same corner set.
			Vector2[] bounds = GetBounds();
			_boundingBox = GeoUtil.BoundsToBoundingBox(bounds);
			_boundingBoxDirty = false;
		}

		return _boundingBox;
	}

	public Rectangle GetAxisAlignRectangle() {
		return GeoUtil.BoundingBoxToRectangle(GetBoundingBox());
	}
}
