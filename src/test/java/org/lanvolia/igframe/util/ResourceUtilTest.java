/*
 * Tests ResourceUtil through a subclass in this package that exposes its lookups getURL and getIO.
 * A name resolves beside the class, then at the classpath root, then as a file under the working
 * directory. Icons load, stretch to any width and height, and crop to a circle.
 */
package org.lanvolia.igframe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ResourceUtilTest {

	/** A caller's subclass, in this package. */
	static class Resources extends ResourceUtil {
		URL url(String path) {
			return getURL(path);
		}

		InputStream io(String path) {
			return getIO(path);
		}
	}

	@Test
	public void findsResourcesBesideTheClassThenAtTheRootThenOnDisk() throws Exception {
		Resources resources = new Resources();
		assertTrue(resources.url("GUtils.class").getPath().endsWith("org/lanvolia/igframe/util/GUtils.class"));
		assertTrue(resources.url("res/images/igf_icon.png").getPath().endsWith("/res/images/igf_icon.png"));

		// A fresh file under target in the working directory exercises the last step, the file on
		// disk; it is deleted once read back.
		File file = new File(System.getProperty("user.dir"), "target/resource-util-test.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write('x');
		out.close();
		assertEquals(file.toURI().toURL(), resources.url("target/resource-util-test.txt"));
		InputStream in = resources.io("target/resource-util-test.txt");
		assertEquals('x', in.read());
		in.close();
		file.delete();
	}

	@Test
	public void makesIconsScaledAndRounded() {
		ImageIcon icon = new Resources().getImageIcon("res/images/igf_icon.png");
		assertEquals(32, icon.getIconWidth());
		// A 64 by 16 result from a 32-wide icon shows width and height are set apart, not kept in
		// ratio.
		ImageIcon zoomed = ResourceUtil.zoomImg(icon, 64, 16);
		assertEquals(64, zoomed.getIconWidth());
		assertEquals(16, zoomed.getIconHeight());

		BufferedImage square = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				square.setRGB(x, y, 0xff0000ff);
			}
		}
		BufferedImage round = ResourceUtil.getCircularImage(new ImageIcon(square), 20, 20);
		assertNotNull(round);
		assertEquals(0xff0000ff, round.getRGB(10, 10));
		// Alpha is the top byte; corner (0,0) lies outside the circle of radius 10 centred at
		// (10,10), so it must be transparent.
		assertEquals("corner clipped", 0, round.getRGB(0, 0) >>> 24);
	}
}
