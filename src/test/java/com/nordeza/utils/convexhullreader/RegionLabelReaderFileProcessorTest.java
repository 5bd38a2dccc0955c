package com.nordeza.utils.convexhullreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegionLabelReaderFileProcessorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void convexAndConcaveHullsOfAnLAreWrittenToAHullAtlas() throws Exception {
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
		settings._dataMap.put("concave", concaveSettings);
		new RegionLabelReaderFileProcessor(settings, "shapes").process(in, out);

		HullAtlas atlas = new HullAtlas(new FileHandle(new File(out, "shapes.hullatlas")));
		float[] convex = polygon(atlas, "convex");
		float[] concave = polygon(atlas, "concave");
		// (0,0) (3,0) (11,8) (11,11) (0,11)
		assertEquals(10, convex.length);
		assertTrue(Intersector.isPointInPolygon(convex, 0, convex.length, 6, 5));
		assertFalse(Intersector.isPointInPolygon(concave, 0, concave.length, 6, 5));
		assertTrue(Intersector.isPointInPolygon(concave, 0, concave.length, 1.5f, 1.5f));
		assertTrue(Intersector.isPointInPolygon(concave, 0, concave.length, 9.5f, 9.5f));
		// two pixels make no polygon
		assertNull(atlas.findRegion("line"));
	}

	private static float[] polygon(HullAtlas atlas, String name) {
		HullAtlas.HullData data = atlas.findRegion(name);
		assertEquals(1, data.hulls.size());
		List<Vector2> points = data.hulls.get(0).points;
		float[] result = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			result[2 * i] = points.get(i).x;
			result[2 * i + 1] = points.get(i).y;
		}
		return result;
	}
}
