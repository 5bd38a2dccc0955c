/*
 * Runs JointReader over one PNG that holds coloured marker pixels, then reads the written
 * joints.jointatlas back and checks each joint's key and position, first in pixels and then
 * normalised with y inverted.
 */
package com.nordeza.utils.jointreader;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.nordeza.jointanimation.JointAtlas;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JointReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void markerPixelsBecomeJointsInAJointAtlasInTheOutputFolder() throws Exception {
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(5, 2, 0xffff0000);
		image.setRGB(15, 8, 0xff0000ff);
		// Green is registered to no joint, so it must be skipped.
		image.setRGB(1, 1, 0xff00ff00);
		ImageIO.write(image, "png", new File(in, "hero.png"));

		JointReaderSettings settings = new JointReaderSettings();
		settings.AddJoint(new Color(1, 0, 0, 1), "hand");
		settings.AddJoint(new Color(0, 0, 1, 1), "foot");
		JointReader.process(settings, in.getPath(), out.getPath(), "joints");

		JointAtlas.ImageData hero = read(out);
		assertEquals(2, hero.joints.size());
		assertJoint(hero, "hand", 5, 2);
		assertJoint(hero, "foot", 15, 8);

		// normalised after the inversion of y
		settings.normed = true;
		settings.invertY = true;
		JointReader.process(settings, in.getPath(), out.getPath(), "joints");
		hero = read(out);
		assertEquals(2, hero.joints.size());
		// Inverted, then normalised: hand (5, 2) becomes (5 / 20, (10 - 2) / 10) = (0.25, 0.8),
		// and foot (15, 8) becomes (0.75, 0.2).
		assertJoint(hero, "hand", 0.25f, 0.8f);
		assertJoint(hero, "foot", 0.75f, 0.2f);
	}

	private static JointAtlas.ImageData read(File out) {
		// The atlas file is named by the prefix passed to process, and each region by its image
		// file name without the extension.
		return new JointAtlas(new FileHandle(new File(out, "joints.jointatlas"))).findRegion("hero");
	}

	private static void assertJoint(JointAtlas.ImageData image, String key, float x, float y) {
		for (JointAtlas.JointData joint : image.joints) {
			if (joint.key.equals(key)) {
				assertEquals(x, joint.x, 1e-6f);
				assertEquals(y, joint.y, 1e-6f);
				return;
			}
		}
		throw new AssertionError("no joint " + key);
	}
}
