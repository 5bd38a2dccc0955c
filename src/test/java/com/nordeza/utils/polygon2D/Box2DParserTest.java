/*
 * Round-trips a MeshData through Box2DParser.saveNavMesh and LevelAssets into a box2d body built
 * by BodyProvider, then checks the body's name and type and each fixture's shape, density and
 * sensor flag. A second test checks that saving into a missing folder and loading a missing file
 * both throw GdxRuntimeException. The polygon helper builds a PolygonData from a pivot, meta
 * values and x, y pairs.
 */
package com.nordeza.utils.polygon2D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.nordeza.TestGdx;
import com.nordeza.TestLevel;
import com.nordeza.assets.LevelAssets;
import com.nordeza.physicsystem.BodyProvider;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.utils.polygon2D.data.MeshData;
import com.nordeza.utils.polygon2D.data.MetaData;
import com.nordeza.utils.polygon2D.data.PointData;
import com.nordeza.utils.polygon2D.data.PolygonData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Box2DParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSavedMeshLoadsThroughLevelAssetsIntoABodyWithTheSameFixtures() throws Exception {
		TestGdx.init();
		MeshData mesh = new MeshData();
		mesh.name = "crate";
		mesh.mode = "ABSOLUTE";
		mesh.type = "DynamicBody";
		mesh.polygons = new ArrayList<PolygonData>();
		mesh.polygons.add(polygon("Polygon", 2, 3, 0.5f, false, 0, 0, 10, 0, 10, 5));
		// A circle with no vertices; its size comes from the radius of 4 that the helper gives
		// every polygon.
		mesh.polygons.add(polygon("Circle", 0, 0, 0, true));
		File folder = tmp.newFolder("meshes");
		Box2DParser.saveNavMesh(mesh, folder.getPath(), "crate.json");

		LevelAssets assets = new LevelAssets();
		String path = new File(folder, "crate.json").getPath();
		assets.load(path, Box2DData.class);
		assets.finishLoading();
		PhysicBody body = BodyProvider.createBody(assets.get(path, Box2DData.class), null, null, null);
		body.create(new TestLevel());
		assertEquals("crate", body.name());
		assertEquals(BodyDef.BodyType.DynamicBody, body.b2body().getType());
		Array<Fixture> fixtures = body.b2body().getFixtureList();
		assertEquals(2, fixtures.size);
		// placed at the pivot (2, 3), in metres: 40 pixels a metre
		PolygonShape triangle = (PolygonShape) fixtures.get(0).getShape();
		assertEquals(3, triangle.getVertexCount());
		Vector2 vertex = new Vector2();
		float[] vertices = new float[6];
		for (int i = 0; i < 3; i++) {
			triangle.getVertex(i, vertex);
			// Converts metres back to pixels, at 0.025 metres a pixel.
			vertices[2 * i] = vertex.x / 0.025f;
			vertices[2 * i + 1] = vertex.y / 0.025f;
		}
		// The saved triangle (0, 0), (10, 0), (10, 5) plus the pivot (2, 3) gives (2, 3), (12, 3),
		// (12, 8); the expected order is the one the shape hands back, not the order it was saved
		// in.
		assertArrayEquals(new float[] {12, 3, 12, 8, 2, 3}, vertices, 1e-4f);
		assertEquals(0.5f, fixtures.get(0).getDensity(), 0);
		assertFalse(fixtures.get(0).isSensor());
		// A radius of 4 pixels is 4 * 0.025 = 0.1 metres.
		assertEquals(4 * 0.025f, ((CircleShape) fixtures.get(1).getShape()).getRadius(), 1e-6f);
		assertTrue(fixtures.get(1).isSensor());
		assets.dispose();
	}

	/**
	 * The timeout makes a load that never completes fail instead of hanging.
	 */
	@Test(timeout = 10000)
	public void aMeshThatCannotBeSavedOrLoadedIsReported() {
		TestGdx.init();
		try {
			// The folder none was never created, so the save must throw.
			Box2DParser.saveNavMesh(new MeshData(), new File(tmp.getRoot(), "none").getPath(), "crate.json");
			fail();
		} catch (GdxRuntimeException expected) {
		}
		LevelAssets assets = new LevelAssets();
		// No file by this name is written, so finishLoading must throw.
		assets.load("none.json", Box2DData.class);
		try {
			assets.finishLoading();
			fail();
		} catch (GdxRuntimeException expected) {
		}
		assets.dispose();
	}

	private static PolygonData polygon(String type, float pivotX, float pivotY, float density, boolean sensor, float... xy) {
		PolygonData polygon = new PolygonData();
		polygon.pivot = new PointData();
		polygon.pivot.x = pivotX;
		polygon.pivot.y = pivotY;
		polygon.meta = new MetaData();
		polygon.meta.type = type;
		polygon.meta.density = density;
		polygon.meta.radius = 4;
		polygon.meta.isSensor = sensor;
		polygon.vertices = new ArrayList<PointData>();
		// The values are read two at a time, so xy must have an even length.
		for (int i = 0; i < xy.length; i += 2) {
			PointData point = new PointData();
			point.x = xy[i];
			point.y = xy[i + 1];
			polygon.vertices.add(point);
		}
		return polygon;
	}
}
