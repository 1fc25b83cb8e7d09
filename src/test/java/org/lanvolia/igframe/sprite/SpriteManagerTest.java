/*
 * Tests the static SpriteManager, whose single shared list every call reads and changes. Named
 * sprites record each call in one static log, which shows the order in which the manager hands out
 * update, render, key and mouse calls. Because the list and the log outlive each test, the @After
 * method empties them both and turns auto render off.
 */
package org.lanvolia.igframe.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;
import org.lanvolia.igframe.core.GContext;
import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;

public class SpriteManagerTest {

	/**
	 * The log is static so that every Named sprite writes to the same list.
	 */
	static final List<String> log = new ArrayList<String>();

	static class Named extends GSprite {
		private final String name;

		Named(String name) {
			// A 1x1 image is enough, because the overridden methods only log.
			super(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
			this.name = name;
		}

		public void update() { log.add(name + " update"); }
		public void render(Graphics2D g2d) { log.add(name + " render"); }
		public void onKeyProc(GKeyEvent e) { log.add(name + " key " + e.getKeyCode()); }
		public void onMouseProc(GMouseEvent e) { log.add(name + " mouse " + e.getX()); }
	}

	@After
	public void clear() {
		SpriteManager.clear();
		GContext.autoRender(false);
		log.clear();
	}

	@Test
	public void managerUpdatesDrawsAndHandsEventsToEverySprite() {
		Named a = new Named("a"), b = new Named("b");
		SpriteManager.add(a);
		// While auto render is off, add leaves the list unchanged.
		assertEquals("ignored without auto render", 0, SpriteManager.size());
		GContext.autoRender(true);
		// The null is stored and counted in size, yet the log below shows that the calls skip it.
		SpriteManager.add(a, null, b);
		assertEquals(3, SpriteManager.size());

		// Each sprite gets update and then render before the next sprite gets either.
		SpriteManager.invokeRender(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
		JPanel source = new JPanel();
		// A key press of VK_A goes to every sprite in list order.
		SpriteManager.invokeKeyProc(GKeyEvent.parseEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0,
				KeyEvent.VK_A, 'a'), 0));
		// A click at 7,8; the sprites log the x of 7.
		SpriteManager.invokeMouseProc(GMouseEvent.parseEvent(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0,
				7, 8, 1, false), 4));
		assertEquals(Arrays.asList("a update", "a render", "b update", "b render", "a key " + KeyEvent.VK_A,
				"b key " + KeyEvent.VK_A, "a mouse 7", "b mouse 7"), log);
	}

	@Test
	public void listOperationsShareOneList() {
		GContext.autoRender(true);
		Named a = new Named("a"), b = new Named("b"), c = new Named("c");
		// Duplicates are kept, so a is at both index 0 and index 2.
		SpriteManager.add(a, b, a);
		assertEquals(0, SpriteManager.indexOf(a));
		assertEquals(2, SpriteManager.lastIndexOf(a));
		// Removing by object drops only the first a, which leaves b and a.
		assertTrue(SpriteManager.remove(a));
		assertSame(b, SpriteManager.get(0));
		assertTrue(SpriteManager.contains(a));
		assertSame(a, SpriteManager.set(1, c));
		SpriteManager.add(0, a);
		// After add(0, a) the list is a, b, c, so index 1 is b.
		assertSame(b, SpriteManager.remove(1));
		assertSame(a, SpriteManager.iterator().next());
		assertEquals(2, SpriteManager.size());
		SpriteManager.clear();
		assertTrue(SpriteManager.isEmpty());
		assertFalse(SpriteManager.contains(c));
	}
}
