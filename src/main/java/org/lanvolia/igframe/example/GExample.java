/*
 * Runs a small demo game. onLoad paints a four-frame sprite sheet in code and registers one
 * animated sprite with SpriteManager. Arrow-key presses move the sprite five pixels, and a click
 * centres it on the pointer. main builds a window with a 480x320 scene at a rate of 30, shows the
 * rate and turns on automatic rendering.
 */
package org.lanvolia.igframe.example;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.lanvolia.igframe.core.GFrame;
import org.lanvolia.igframe.core.GModel;
import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;
import org.lanvolia.igframe.sprite.GAnimator;
import org.lanvolia.igframe.sprite.SpriteManager;

/**
 * 示例游戏
 * 
 * <pre>
 * 方向键移动精灵，单击鼠标把精灵放到单击处，ESC退出
 * </pre>
 */
public class GExample extends GModel {

	private GAnimator hero;

	@Override
	public void onLoad() {
		// 在代码中画一张2列2行、每帧32x32的精灵表
		BufferedImage sheet = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sheet.createGraphics();
		Color[] colors = { Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN };
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			// Frame i is drawn at column i % 2 and row i / 2, so i = 3 puts its 24-pixel oval at
			// (36, 36) in the bottom-right cell.
			g.fillOval((i % 2) * 32 + 4, (i / 2) * 32 + 4, 24, 24);
		}
		g.dispose();
		// The sheet is read as 2 columns of 32x32 frames, matching the four cells painted above.
		hero = new GAnimator(sheet, 2, 32, 32, 4, 5);
		hero.setX(100);
		hero.setY(100);
		SpriteManager.add(hero);
	}

	@Override
	public void onRender(Graphics2D g2d) {
		g2d.setColor(Color.WHITE);
		g2d.drawString("Arrow keys move, click to place, Esc exits", 10, 20);
	}

	@Override
	public void onKeyPressed(GKeyEvent evt) {
		// 保留父类的ESC退出
		super.onKeyPressed(evt);
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			hero.setX(hero.getX() - 5);
			break;
		case KeyEvent.VK_RIGHT:
			hero.setX(hero.getX() + 5);
			break;
		case KeyEvent.VK_UP:
			hero.setY(hero.getY() - 5);
			break;
		case KeyEvent.VK_DOWN:
			hero.setY(hero.getY() + 5);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMouseClicked(GMouseEvent evt) {
		// Subtracting half the frame size centres the sprite on the click: with 32x32 frames, a
		// click at (100, 80) puts its corner at (84, 64).
		hero.setX(evt.getX() - hero.getFrameWidth() / 2);
		hero.setY(evt.getY() - hero.getFrameHeight() / 2);
	}

	public static void main(String[] args) {
		// The arguments are the title, the model, the rate and the scene's width and height, in
		// the same order the tests use for a 320x200 scene.
		GFrame frame = new GFrame("IGFrame Example", new GExample(), 30, 480, 320);
		frame.setShowFPS(true);
		frame.autoRender(true);
		frame.showFrame();
	}

}
