/*
 * Tests that FPSMaker recomputes frames per second only after enough calls for a second of nominal
 * frame time, and keeps the last value between recomputes, and that a text's font bound grows with
 * the text.
 */
package org.lanvolia.igframe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class FPSMakerTest {

	@Test
	public void recomputesOnceTheNominalFrameTimeMakesASecond() throws Exception {
		FPSMaker maker = new FPSMaker(30);
		// The period is 1000000000 / 30 nanoseconds, cut to a whole number.
		assertEquals(33333333L, maker.getPeriod());
		maker.setTime(System.nanoTime());
		// 30 calls at 33.3 ms each make only a second of nominal time, so no value is computed yet
		// and each call returns 0.
		for (int i = 1; i <= 30; i++) {
			assertEquals("frame " + i, 0.0, maker.makeFPS(), 0.0);
		}
		Thread.sleep(100);
		double fps = maker.makeFPS();
		// 31 frames in a little over 100 ms
		assertTrue("fps " + fps, fps > 100 && fps < 310);
		assertEquals(0, maker.getFrameCount());
		assertEquals(31, maker.getTotalFrameCount());
		// The next call returns the same value, because the frame count has just been reset.
		assertEquals(fps, maker.makeFPS(), 0.0);
	}

	@Test
	public void fontBoundGrowsWithTheText() {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Font font = new Font(Font.DIALOG, Font.PLAIN, 20);
		Rectangle2D one = GTextUtils.getFontBound(image.createGraphics(), font, "W");
		Rectangle2D two = GTextUtils.getFontBound(image.createGraphics(), font, "WW");
		assertTrue(one.getWidth() > 5 && one.getHeight() > 5);
		// Two W's must measure more than one and a half times the width of one.
		assertTrue(two.getWidth() > one.getWidth() * 1.5);
	}
}
