/*
 * Static factory for PhysicBody and PhysicShape objects built from Box2DData and hull and texture
 * atlases, or for a single box body built from a rectangle. The real building is done by
 * fromBox2DData on each new object; these methods only construct it, delegate and return it. The
 * short overloads fill in defaults: triangulation on, shape index 0 and a zero offset.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Transform;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.polygon2D.Box2DData;

public class BodyProvider {

	public BodyProvider() {
		super();
	}

	/**
	 * Creates a PhysicBody out of given BodyData
	 * 
	 * @param box2DData  body data
	 * @param textureAtlas
	 * @param convexHullAtlas
	 * @param concaveHullAtlas
	 * 
	 * @return physic body ready to get added to a physic object of a world
	 */
	public static PhysicBody createBody(Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas,
			HullAtlas concaveHullAtlas) {
		return createBody(box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas, true);
	}

	public static PhysicBody createBody(Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas,
			HullAtlas concaveHullAtlas, boolean triangulate) {
		PhysicBody pBody = new PhysicBody();
		pBody.fromBox2DData(box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas, triangulate);
		return pBody;
	}

	public static PhysicShape createShape(int index, Box2DData box2DData, TextureAtlas textureAtlas,
			HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
		PhysicShape pShape = new PhysicShape();
		pShape.fromBox2DData(index, box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas);
		return pShape;
	}

	public static PhysicShape createShape(Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas,
			HullAtlas concaveHullAtlas) {
		return createShape(0, box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas);
	}

	/**
	 * One scratch vector shared by every caller; it is only read while the call runs.
	 */
	public static Vector2 _tmpVec20 = new Vector2();
	
	/**
	 * Converts a Box2DData into an array of PhysicShapes
	 * {@link Box2DData}
	 * @param box2DData Box2DData
	 * @return one shape per fixture
	 */
	public static PhysicShape[] createMultiShape(Box2DData box2DData) {
		return createMultiShape(box2DData, _tmpVec20.set(0,0));
		
	}
	
	public static PhysicShape[] createMultiShape(Box2DData box2DData, Vector2 offset) {
		return createMultiShape(box2DData,offset.x, offset.y);
		
	}
	
	/**
	 * Builds one shape per entry of fixtureData, in the same order, each shifted by the same
	 * offset. An empty fixtureData gives an empty array.
	 */
	public static PhysicShape[] createMultiShape(
			Box2DData box2DData,
			float offsetX,
			float offsetY
			) {
		PhysicShape[] pShape= new PhysicShape[box2DData.fixtureData.length];
		for(int i = 0; i < pShape.length; i++) {
			PhysicShape physicShape = new PhysicShape();
			physicShape.fromBox2DData(
					box2DData.fixtureData[i],
					offsetX,
					offsetY,
					null,
					null,"");
			pShape[i] = physicShape;
		}
		return pShape;
	}

	/**
	 * Builds a box body and places it by rotating the rectangle's height offset around the given
	 * angle in degrees. At rotation 0 the offset (0, h) plus the position (0, -h) cancel out, so x
	 * and y stay rect.x and rect.y. At 90 degrees with h = 2, the offset (0, 2) turns to (-2, 0),
	 * and adding (0, -2) gives (-2, -2). So x moves by -2 and y by +2.
	 */
	public static PhysicBody createPhysicalObject(Rectangle rect, float rotation, float pivotX, float pivotY,
			boolean upY, BodyDef.BodyType bodyType, float friction, float restitution, float density) {
		// TODO: right structure for rect - which defines which coordinates (esp. for
		// y)

		PhysicBody physicBody = new PhysicBody();

		physicBody.setType(bodyType);

		Transform transformBefore = new Transform();

		float x = rect.x;
		float y = rect.y;

		Vector2 vec0 = new Vector2();
		Vector2 vec1 = new Vector2();

		transformBefore.setPosition(vec0.set(0.0F, -rect.getHeight()));

		// Turns degrees into radians.
		transformBefore.setRotation(MathUtils.degreesToRadians * rotation);

		// The same Transform object, not a copy.
		Transform transformAfter = transformBefore;

		Vector2 offset = transformAfter.mul(vec1.set(0.0F, rect.getHeight()));

		x += offset.x;
		// The y offset is applied with its sign flipped, and below the body's rotation is negated
		// as well.
		y += -offset.y;

		physicBody.setPosition(x, y);

		physicBody.addBox(rect.width, rect.height, friction, restitution, density, false);

		physicBody.setRotation(-rotation);

		return physicBody;
	}

}
