/*
 * Unit tests for Method through MethodInterface. They check that the two digest calls agree for
 * equal content, that md fails on a missing file, and that de then dd with one key restores the
 * text.
 */
package com.lanmeren.license.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MethodTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final MethodInterface method = new Method();

	@Test
	public void mdHashesFileContent() throws Exception {
		File file = folder.newFile("licence.txt");
		Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		// Same digest as mds("hello") below, so md digests the file's bytes rather than its path.
		assertEquals("5d41402abc4b2a76b9719d911017c592", method.md(file.getAbsolutePath()));
	}

	@Test(expected = FileNotFoundException.class)
	public void mdOfMissingFileFails() throws Exception {
		method.md(new File(folder.getRoot(), "missing").getAbsolutePath());
	}

	@Test
	public void mdsHashesString() throws Exception {
		assertEquals("5d41402abc4b2a76b9719d911017c592", method.mds("hello"));
		// The accented letter yields a different digest from plain "hello", pinning how non-ASCII
		// text becomes bytes.
		assertEquals("be50e8478cf24ff3595bc7307fb91b50", method.mds("h\u00e9llo"));
	}

	@Test
	public void deThenDdGivesTextBack() throws Exception {
		for (String text : new String[] { "user=alice;seats=5", "caf\u00e9 \u4e2d\u6587" }) {
			// Accented and Chinese characters check that multi-byte text survives the round trip
			// unchanged.
			assertEquals(text, method.dd("key", method.de("key", text)));
		}
	}

	@Test
	public void ddOfTextNotEncryptedWithThatKeyFails() throws Exception {
		// Real cipher text under another key, and text that isn't valid Base64 because of its
		// spaces, must both fail as IllegalArgumentException with a cause.
		for (String text : new String[] { method.de("other", "user=alice"), "not cipher text" }) {
			try {
				method.dd("key", text);
				fail("decrypted " + text);
			} catch (IllegalArgumentException e) {
				assertNotNull(e.getCause());
			}
		}
	}
}
