/*
 * Tests ImageProcess: mirroring images left to right, writing and reading PNG files, packing
 * pixels into ints and splitting them, changing alpha, and copying pixel arrays in and out of
 * images. Int-based and byte-based image types are both covered, along with a custom grey and
 * alpha type, so that each way the helpers handle pixels is exercised.
 */
package org.lanvolia.igframe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageProcessTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void flipsAndRoundTripsThroughFiles() {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xffff0000);
		image.setRGB(2, 1, 0xff00ff00);
		// The flip mirrors each row, so x becomes width - 1 - x: 0,0 goes to 2,0 and 2,1 goes to
		// 0,1.
		BufferedImage flipped = ImageProcess.flipImage(image);
		assertEquals(0xffff0000, flipped.getRGB(2, 0));
		assertEquals(0xff00ff00, flipped.getRGB(0, 1));
		assertEquals(0, flipped.getRGB(0, 0));

		// a grey and alpha image, as ImageIO reads such a PNG, has no predefined type
		ColorModel greyAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		// Building from a ColorModel gives an image of custom type.
		BufferedImage grey = new BufferedImage(greyAlpha, greyAlpha.createCompatibleWritableRaster(3, 1), false, null);
		// Grey 255 with alpha 255 reads back as opaque white.
		grey.getRaster().setPixel(0, 0, new int[] { 255, 255 });
		assertEquals(0xffffffff, ImageProcess.flipImage(grey).getRGB(2, 0));

		String file = new File(folder.getRoot(), "f.png").getPath();
		assertTrue(ImageProcess.writeImage(flipped, "png", file));
		BufferedImage read = ImageProcess.readImage(file);
		assertEquals(0xffff0000, read.getRGB(2, 0));
		// The path puts a file under f.png, which is a file rather than a folder, so writeImage
		// returns false.
		assertFalse("no such folder", ImageProcess.writeImage(flipped, "png", new File(file, "f.png").getPath()));
		assertEquals(null, ImageProcess.readImage(new File(folder.getRoot(), "none.png").getPath()));
	}

	@Test
	public void packsAndSplitsPixels() {
		// Alpha goes in the top byte, then red, green and blue.
		assertEquals(0xffff0000, ImageProcess.argbToInt(255, 255, 0, 0));
		assertEquals(0x80102030, ImageProcess.argbToInt(0x80, 0x10, 0x20, 0x30));
		assertArrayEquals(new int[] { 0x80, 0x10, 0x20, 0x30 }, ImageProcess.intToARGB(0x80102030));
		// -1 has every bit set, so each channel is 255.
		assertArrayEquals(new int[] { 255, 255, 255, 255 }, ImageProcess.intToARGB(-1));
	}

	@Test
	public void processClearsAlphaAndProcessAlphaAddsItWithinRange() {
		// Both an int type and a byte type are checked, so each way of reading pixels is covered.
		for (int type : new int[] { BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_4BYTE_ABGR }) {
			BufferedImage image = new BufferedImage(3, 1, type);
			image.setRGB(0, 0, 0x00112233);
			image.setRGB(1, 0, 0xc8112233);
			image.setRGB(2, 0, 0x10112233);
			// 100 is added to each alpha that is not 0, and the result is clamped to 255: 0 stays
			// 0, 200 + 100 gives 255, and 16 + 100 gives 116.
			ImageProcess.processAlpha(image, 3, 1, 100);
			int[] pixels = new int[3];
			ImageProcess.getRGB(image, 0, 0, 3, 1, pixels);
			assertEquals("transparent stays", 0, pixels[0] >>> 24);
			assertEquals("200 + 100 stays opaque", 255, pixels[1] >>> 24);
			assertEquals(116, pixels[2] >>> 24);
			assertEquals(0x112233, pixels[1] & 0xffffff);

			// 255 - 200 gives 55, and 116 - 200 is clamped to 0.
			ImageProcess.processAlpha(image, 3, 1, -200);
			ImageProcess.getRGB(image, 0, 0, 3, 1, pixels);
			assertEquals(55, pixels[1] >>> 24);
			assertEquals(0, pixels[2] >>> 24);
		}

		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xff445566);
		// process clears the alpha byte and keeps the colour, so 0xff445566 becomes 0x00445566.
		ImageProcess.process(image, 2, 1);
		assertEquals(0x00445566, image.getRGB(0, 0));
		assertEquals(0, image.getRGB(1, 0));
	}

	@Test
	public void getAndSetRgbForIntAndOtherTypes() {
		// int types move the packed pixels as they are: an RGB image holds no alpha
		BufferedImage rgb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(0, 0, 0xff123456);
		int[] pixels = new int[2];
		// The int stored for an RGB image has no alpha byte, so the array gets 0x123456.
		ImageProcess.getRGB(rgb, 0, 0, 2, 1, pixels);
		assertArrayEquals(new int[] { 0x123456, 0 }, pixels);
		ImageProcess.setRGB(rgb, 0, 0, 2, 1, new int[] { 0x00123456, 0x00abcdef });
		// Through BufferedImage.getRGB an RGB image always reads as opaque, so the alpha of 0
		// written here comes back as 0xff.
		assertEquals(0xffabcdef, rgb.getRGB(1, 0));

		BufferedImage bgr = new BufferedImage(2, 1, BufferedImage.TYPE_3BYTE_BGR);
		// In a 3-byte type the full opaque values come back the same as they were written.
		ImageProcess.setRGB(bgr, 0, 0, 2, 1, new int[] { 0xff123456, 0xffabcdef });
		ImageProcess.getRGB(bgr, 0, 0, 2, 1, pixels);
		assertArrayEquals(new int[] { 0xff123456, 0xffabcdef }, pixels);
	}
}
