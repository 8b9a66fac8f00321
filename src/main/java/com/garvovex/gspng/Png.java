package com.garvovex.gspng;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.io.FileUtils;

public class Png {

	// Reads the image and returns it encoded again as PNG
	public static byte[] write(File file) throws ImageReadException, ImageWriteException, IOException {
		ByteBuffer data = ByteBuffer.wrap(FileUtils.readFileToByteArray(file));
		// Commons Imaging applies a gAMA chunk to the pixels and writes no gAMA back: rename it to an unknown chunk, which is skipped
		for (long i = 8; i + 8 <= data.limit(); i += 12 + (data.getInt((int) i) & 0xffffffffL)) {
			if (data.getInt((int) i + 4) == 0x67414d41) {
				// Edits the wrapped file bytes in place, so the decoder below reads the renamed
				// type.
				data.put((int) i + 7, (byte) 'a');
			}
		}
		return Imaging.writeImageToBytes(Imaging.getBufferedImage(new ByteArrayInputStream(data.array()), file.getName()), ImageFormats.PNG);
	}
}
