/*
 * Runs RegionLabelReaderFileProcessor over three PNGs in a temporary folder and reads the written
 * shapes.hullatlas back into box2d bodies. Two copies of one L image go through the default convex
 * settings and through a per-file concave override, and a two-pixel image checks that no region is
 * made for it. The body helper builds a static body whose one fixture names the atlas type and the
 * region, and holds tests a pixel point against that body's fixtures.
 */
package com.nordeza.utils.convexhullreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.nordeza.TestGdx;
import com.nordeza.TestLevel;
import com.nordeza.physicsystem.BodyProvider;
import com.nordeza.physicsystem.Level;
import com.nordeza.physicsystem.PhysicBody;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.polygon2D.Box2DData;
import com.nordeza.utils.polygon2D.data.FixtureData;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegionLabelReaderFileProcessorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void convexAndConcaveHullsOfAnLGoThroughAHullAtlasIntoBodyFixtures() throws Exception {
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		BufferedImage l = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < 12; x++)
				if (x < 4 || y >= 8)
					l.setRGB(x, y, 0xff808080);
		ImageIO.write(l, "png", new File(in, "convex.png"));
		ImageIO.write(l, "png", new File(in, "concave.png"));
		BufferedImage two = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		two.setRGB(0, 0, 0xff808080);
		two.setRGB(3, 3, 0xff808080);
		ImageIO.write(two, "png", new File(in, "line.png"));

		HullReaderSettings settings = new HullReaderSettings();
		HullReaderSettings concaveSettings = new HullReaderSettings();
		concaveSettings.type = HullReaderSettings.Type.CONCAVE;
		concaveSettings.threshold = 2;
		concaveSettings.epsilon = 0.5f;
		// The override is keyed by the file name without its extension, so it applies only to
		// concave.png.
		settings._dataMap.put("concave", concaveSettings);
		new RegionLabelReaderFileProcessor(settings, "shapes").process(in, out);

		HullAtlas atlas = new HullAtlas(new FileHandle(new File(out, "shapes.hullatlas")));
		TestGdx.init();
		Level level = new TestLevel();
		Body convex = body(level, "convex", "ConvexHullAtlas", atlas);
		Body concave = body(level, "concave", "ConcaveHullAtlas", atlas);
		// (0,0) (3,0) (11,8) (11,11) (0,11): three triangles
		assertEquals(3, convex.getFixtureList().size);
		// (6, 5) is in the notch but above the hull edge from (3, 0) to (11, 8), where y = x - 3 =
		// 3, so the convex body holds it; (10, 2) lies below that edge, where y = 7.
		assertTrue(holds(convex, 6, 5));
		assertFalse(holds(convex, 10, 2));
		assertFalse(holds(concave, 6, 5));
		assertTrue(holds(concave, 1.5f, 1.5f));
		assertTrue(holds(concave, 9.5f, 9.5f));
		// two pixels make no polygon
		assertNull(atlas.findRegion("line"));
	}

	private static Body body(Level level, String name, String type, HullAtlas atlas) {
		Box2DData data = new Box2DData();
		data.name = name;
		data.type = "StaticBody";
		FixtureData fixture = new FixtureData();
		fixture.type = type;
		fixture.polygon = new Polygon();
		data.fixtureData = new FixtureData[] {fixture};
		PhysicBody body = BodyProvider.createBody(data, null, atlas, atlas);
		body.create(level);
		return body.b2body();
	}

	/** whether a fixture holds the pixel point (40 pixels a metre) */
	private static boolean holds(Body body, float x, float y) {
		for (Fixture fixture : body.getFixtureList())
			if (fixture.testPoint(x * 0.025f, y * 0.025f))
				return true;
		return false;
	}
}
