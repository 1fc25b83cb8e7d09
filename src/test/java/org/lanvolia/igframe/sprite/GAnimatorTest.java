/*
 * Tests GAnimator with a sheet of five solid 4x4 frames, each in its own colour. frameShown finds
 * the frame on screen by reading the pixel one step inside the animator's position, and it returns
 * -1 when no frame colour is there. The tests step update to check the delay, the direction,
 * wrapping, finite loops, reset and the copy constructor.
 */
package org.lanvolia.igframe.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GAnimatorTest {

	private static final Color[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN };

	/** Five 4x4 frames in rows of two columns, each frame one colour. */
	static GAnimator animator(int delay) {
		// 8 by 12 holds three rows of two cells; frame 4 sits at 0,8 and the cell at 4,8 stays
		// transparent.
		BufferedImage sheet = new BufferedImage(8, 12, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sheet.createGraphics();
		for (int i = 0; i < COLORS.length; i++) {
			g.setColor(COLORS[i]);
			// Frame i is drawn at column i % 2 and row i / 2, so frame 3 goes at 4,4.
			g.fillRect((i % 2) * 4, (i / 2) * 4, 4, 4);
		}
		g.dispose();
		// The animator gets 2 columns, 4x4 frames and a total of 5 frames.
		return new GAnimator(sheet, 2, 4, 4, COLORS.length, delay);
	}

	static int frameShown(GAnimator animator) {
		BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		animator.render(canvas.createGraphics());
		for (int i = 0; i < COLORS.length; i++) {
			if (canvas.getRGB(animator.getX() + 1, animator.getY() + 1) == COLORS[i].getRGB()) {
				// The pixel 4 over and 4 down from the position must be empty, so only one 4x4
				// cell was drawn.
				assertEquals("only one frame drawn", 0, canvas.getRGB(animator.getX() + 4, animator.getY() + 4));
				return i;
			}
		}
		return -1;
	}

	@Test
	public void updateStepsFramesAfterTheDelayAndDrawsThemFromTheSheet() {
		GAnimator animator = animator(2);
		animator.setX(3);
		animator.setY(5);
		// With delay 2 each frame is shown for three updates, and after 15 updates the frames wrap
		// back to 0.
		int[] expected = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 0 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("update " + i, expected[i], frameShown(animator));
			animator.update();
		}
		assertTrue("infinite by default", animator.isVisible());

		// scaled about its position, where collisionWith places it
		animator.setScale(2);
		BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		animator.render(canvas.createGraphics());
		assertEquals(COLORS[0].getRGB(), canvas.getRGB(3, 5));
		// At scale 2 the 8x8 frame covers 3,5 to 10,12, so 11,13 is empty.
		assertEquals(COLORS[0].getRGB(), canvas.getRGB(10, 12));
		assertEquals(0, canvas.getRGB(11, 13));
	}

	@Test
	public void backwardsWrapsAndFiniteLoopHides() {
		GAnimator animator = animator(0);
		// Going backward from frame 0 wraps to frame 4.
		animator.setFrameDirection(-1);
		animator.update();
		assertEquals(4, frameShown(animator));
		animator.update();
		assertEquals(3, frameShown(animator));

		animator = animator(0);
		animator.setLoop(2);
		// With delay 0 one pass takes five updates, so nine updates are still inside the second
		// pass and the tenth ends it.
		for (int i = 0; i < 9; i++) {
			animator.update();
		}
		assertTrue(animator.isVisible());
		animator.update();
		assertFalse("hidden after two passes", animator.isVisible());
		assertEquals(-1, frameShown(animator));

		animator.setVisible(true);
		animator.update();
		// reset leaves the animator hidden, and once shown again it starts from frame 0.
		animator.reset();
		assertFalse(animator.isVisible());
		animator.setVisible(true);
		assertEquals(0, frameShown(animator));
	}

	@Test
	public void copyKeepsLayoutDelayAndLoop() {
		GAnimator source = animator(3);
		source.setLoop(4);
		// One update at delay 3 does not yet move past frame 0.
		source.update();
		GAnimator copy = new GAnimator(source);
		assertEquals(2, copy.getColumns());
		assertEquals(4, copy.getFrameWidth());
		assertEquals(4, copy.getFrameHeight());
		assertEquals(5, copy.getTotalFrames());
		assertEquals(3, copy.getFrameDelay());
		assertEquals(4, copy.getLoop());
		assertEquals(0, frameShown(copy));
	}
}
