/*
 * Checks that Main.stop removes the .tmp tree along with its nested folders.
 */
package com.garvovex.gspng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class MainTest {

	@Test
	public void stopDeletesTmp() throws Exception {
		File dir = new File(".tmp/test.gameproj/images");
		// mkdirs is false if the folder already exists, so isDirectory covers reruns.
		assertTrue(dir.mkdirs() || dir.isDirectory());
		new Main().stop();
		assertFalse(new File(".tmp").exists());
	}
}
