/*
 * Declares the per-frame contract that sprites follow: direction and state codes, update and
 * render, collision testing, image loading, and mouse and key handlers.
 */
package org.lanvolia.igframe.sprite;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;

public interface IGSprite {
	// 方向无效
	int DIRECT_NONE = -1;
	// 正上方
	int DIRECT_UP = 0;
	// 右上方
	int DIRECT_UP_RIGHT = 1;
	// 正右方
	int DIRECT_RIGHT = 2;
	// 右下方
	int DIRECT_RIGHT_DOWN = 3;
	// 正下方
	int DIRECT_DOWN = 4;
	// 左下方
	int DIRECT_DOWN_LEFT = 5;
	// 正左方
	int DIRECT_LEFT = 6;
	// 左上方
	int DIRECT_LEFT_UP = 7;

	// 状态无效
	int STATE_NONE = -1;
	// 死
	int STATE_DEAD = 0;
	// 活
	int STATE_ALIVE = 1;

	/**
	 * SpriteManager calls update just before render on each managed sprite every pass.
	 */
	public void update();
	
	public void render(Graphics2D g2d);
	
	/**
	 * Takes the concrete class, so only GSprite instances can be tested against.
	 */
	public boolean collisionWith(GSprite sprite);
	
	public void loadImage(String filePath);
	
	public void loadImage(BufferedImage bufferedImage);

	public void onMouseProc(GMouseEvent e);
	
	public void onKeyProc(GKeyEvent e);
}
