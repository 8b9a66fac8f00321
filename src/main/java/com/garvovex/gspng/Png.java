package com.garvovex.gspng;

import java.io.File;
import java.io.IOException;

import org.apache.commons.imaging.ImageFormats;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;

public class Png {

	// Reads the image and returns it encoded again as PNG
	public static byte[] write(File file) throws ImageReadException, ImageWriteException, IOException {
		return Imaging.writeImageToBytes(Imaging.getBufferedImage(file), ImageFormats.PNG);
	}
}
