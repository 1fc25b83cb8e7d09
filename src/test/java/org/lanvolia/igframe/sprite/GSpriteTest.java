/*
 * Tests GSprite loading from the classpath, a file, an image or another sprite, and then its
 * scaled drawing, bounds outline, visibility and collision. Collision boxes are relative to the
 * sprite's position, and the checks trace that offset through collisionWith. Canvases start
 * transparent, so a pixel value of 0 means nothing was drawn there.
 */
package org.lanvolia.igframe.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GSpriteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static BufferedImage filled(int w, int h, Color color) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return image;
	}

	static BufferedImage canvas() {
		return new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
	}

	@Test
	public void spriteLoadsFromClasspathFileImageOrAnotherSprite() throws Exception {
		// A path with a leading slash is found on the classpath.
		GSprite icon = new GSprite("/res/images/igf_icon.png");
		assertEquals(32, icon.getWidth());
		assertEquals("/res/images/igf_icon.png", icon.getFilePath());

		File file = folder.newFile("s.png");
		ImageIO.write(filled(10, 6, Color.RED), "png", file);
		GSprite fromFile = new GSprite(file.getPath());
		// The bounds start at 0,0 relative to the sprite, and the centre is half the size: 10 / 2
		// = 5 and 6 / 2 = 3.
		assertEquals(new Rectangle(0, 0, 10, 6), fromFile.getCollisionBounds());
		assertEquals(5, fromFile.getCenterX());
		assertEquals(3, fromFile.getCenterY());

		fromFile.setX(100);
		fromFile.setY(50);
		GSprite copy = new GSprite(fromFile);
		// The copy shares the same image and the same bounds object, so changing that rectangle
		// changes both sprites.
		assertSame(fromFile.getImage(), copy.getImage());
		assertSame(fromFile.getCollisionBounds(), copy.getCollisionBounds());
		// The relative centre adds the position: 100 + 5 and 50 + 3.
		assertEquals(105, copy.getRelativeCenterX());
		assertEquals(53, copy.getRelativeCenterY());

		// The cast picks the copy constructor; copying null gives no image and empty bounds.
		GSprite empty = new GSprite((GSprite) null);
		assertNull(empty.getImage());
		assertEquals(new Rectangle(0, 0, 0, 0), empty.getCollisionBounds());
	}

	@Test
	public void renderScalesAboutThePositionWithBounds() {
		GSprite sprite = new GSprite(filled(4, 4, Color.RED));
		sprite.setX(5);
		sprite.setY(10);
		sprite.setScale(2);
		// Scale 2 doubles both the width and the collision bounds: 4 becomes 8.
		assertEquals(8, sprite.getWidth());
		assertEquals(new Rectangle(0, 0, 8, 8), sprite.getCollisionBounds());
		BufferedImage canvas = canvas();
		Graphics2D g = canvas.createGraphics();
		sprite.render(g);
		// where collisionWith places it: from 5,10, 8 pixels wide and high
		assertEquals(Color.RED.getRGB(), canvas.getRGB(5, 10));
		assertEquals(Color.RED.getRGB(), canvas.getRGB(12, 17));
		assertEquals(0, canvas.getRGB(13, 18));
		// 13,18 and 4,9 lie just outside the 8x8 square that starts at 5,10.
		assertEquals(0, canvas.getRGB(4, 9));

		sprite.setVisible(false);
		canvas = canvas();
		sprite.render(canvas.createGraphics());
		assertEquals(0, canvas.getRGB(10, 20));

		// A transparent image leaves only the green outline on the canvas, and the colour of the
		// Graphics is set back to blue afterwards.
		sprite = new GSprite(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
		sprite.setShowBounds(true);
		sprite.setX(5);
		sprite.setY(5);
		canvas = canvas();
		g = canvas.createGraphics();
		g.setColor(Color.BLUE);
		sprite.render(g);
		assertEquals(Color.GREEN.getRGB(), canvas.getRGB(5, 5));
		assertEquals(Color.GREEN.getRGB(), canvas.getRGB(9, 9));
		assertEquals(Color.BLUE, g.getColor());
	}

	@Test
	public void collisionNeedsOverlapOfTwoVisibleSprites() {
		GSprite a = new GSprite(filled(10, 10, Color.RED));
		GSprite b = new GSprite(filled(10, 10, Color.RED));
		// At x 9 the boxes share one column; at 10 they only touch edges.
		b.setX(9);
		assertTrue(a.collisionWith(b));
		assertTrue(b.collisionWith(a));
		b.setX(10);
		assertFalse("touching edges", a.collisionWith(b));
		b.setX(5);
		// At y -10 the 10-high box ends at 0, where a begins, so they only touch.
		b.setY(-10);
		assertFalse(a.collisionWith(b));
		b.setY(0);
		b.setVisible(false);
		assertFalse(a.collisionWith(b));
		b.setVisible(true);
		// The box offset by 6 puts b's box at 11 to 15 across, past a's 0 to 10.
		b.setCollisionBounds(new Rectangle(6, 0, 4, 10));
		assertFalse("box offset past a", a.collisionWith(b));
	}
}
