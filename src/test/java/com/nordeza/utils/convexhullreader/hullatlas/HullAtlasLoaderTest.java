/*
 * Checks that HullAtlasLoader reads a hull atlas through the AssetManager's resolver, which here
 * maps every name into a temporary folder.
 */
package com.nordeza.utils.convexhullreader.hullatlas;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.nordeza.TestGdx;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HullAtlasLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theAtlasIsReadFromTheFileTheResolverGives() throws Exception {
		TestGdx.init();
		final File folder = tmp.newFolder("hulls");
		// One image named box, with no hulls.
		new FileHandle(new File(folder, "shapes.hullatlas")).writeString("{\"images\": [{\"name\": \"box\", \"hulls\": []}]}", false);
		AssetManager manager = new AssetManager(fileName -> new FileHandle(new File(folder, fileName)));
		// The loader gets the manager's own resolver, so the bare name resolves into that folder.
		manager.setLoader(HullAtlas.class, new HullAtlasLoader(manager.getFileHandleResolver()));
		manager.load("shapes.hullatlas", HullAtlas.class);
		manager.finishLoading();
		assertEquals("box", manager.get("shapes.hullatlas", HullAtlas.class).findRegion("box").name);
		manager.dispose();
	}
}
