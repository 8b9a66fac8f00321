/*
 * Tests Png.write by saving sample images with ImageIO, passing each file through Png.write and
 * reading the result back with ImageIO to compare pixels. The cases are a palette image, an ARGB
 * image, an image with an added gAMA chunk, and a text file.
 */
package com.garvovex.gspng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.commons.imaging.ImageReadException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PngTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writeKeepsPixelsOfPaletteAndAlphaPngs() throws Exception {
		for (int type : new int[] {BufferedImage.TYPE_BYTE_INDEXED, BufferedImage.TYPE_INT_ARGB}) {
			BufferedImage image = new BufferedImage(3, 2, type);
			image.setRGB(0, 0, 0xffff0000);
			image.setRGB(1, 0, 0x8000ff00);
			image.setRGB(2, 1, 0xff0000ff);
			File file = folder.newFile(type + ".png");
			ImageIO.write(image, "png", file);
			// Compares with the pixels ImageIO reads back rather than the values set, since the
			// indexed type may map colours to its palette.
			BufferedImage before = ImageIO.read(file);

			byte[] data = Png.write(file);
			BufferedImage after = ImageIO.read(new ByteArrayInputStream(data));

			// Bytes 1 to 3 of the PNG signature spell PNG.
			assertEquals("PNG", new String(data, 1, 3));
			assertEquals(3, after.getWidth());
			assertEquals(2, after.getHeight());
			assertArrayEquals(before.getRGB(0, 0, 3, 2, null, 0, 3), after.getRGB(0, 0, 3, 2, null, 0, 3));
		}
	}

	@Test
	public void writeKeepsPixelsOfPngWithGamma() throws Exception {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff804020);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		byte[] png = out.toByteArray();
		// Signature and IHDR, then a gAMA chunk of gamma 1/2.2, then the rest
		out.reset();
		// 33 bytes are the 8-byte signature plus IHDR: length, type, 13 data bytes and CRC.
		out.write(png, 0, 33);
		out.write(new byte[] {0, 0, 0, 4, 'g', 'A', 'M', 'A', 0, 0, (byte) 0xb1, (byte) 0x8f, 0x0b, (byte) 0xfc, 0x61, 0x05});
		out.write(png, 33, png.length - 33);
		File file = folder.newFile("gamma.png");
		Files.write(file.toPath(), out.toByteArray());

		// The pixel must come back unchanged, showing the gAMA chunk was not applied to its
		// colour.
		assertEquals(0xff804020, ImageIO.read(new ByteArrayInputStream(Png.write(file))).getRGB(0, 0));
	}

	@Test(expected = ImageReadException.class)
	public void writeOfTextFileIsReadError() throws Exception {
		File file = folder.newFile("bad.png");
		Files.write(file.toPath(), "not an image".getBytes());
		Png.write(file);
	}
}
