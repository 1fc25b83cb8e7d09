/*
 * Keeps one process-wide list of sprites and drives it. Each render pass calls update and then
 * render on every non-null entry in list order, and mouse and key events are passed on the same
 * way. Both non-indexed add methods and all three invoke methods do nothing unless GContext
 * reports auto-render; the indexed and query methods act on the list regardless.
 */
package org.lanvolia.igframe.sprite;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

import org.lanvolia.igframe.core.GContext;
import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;

public class SpriteManager {
	/**
	 * Created once in the static initializer, so it is never null afterwards.
	 */
	private static ArrayList<GSprite> spriteList = null;

	static {
		if (spriteList == null) {
			spriteList = new ArrayList<GSprite>();
		}
	}

	/**
	 * 添加精灵到精灵管理器
	 * @param gSprite 需要添加的精灵
	 */
	public static void add(GSprite gSprite) {
		// With auto-render off the sprite is silently dropped, so size and contains will not count
		// it.
		if (GContext.isAutoRender()) {
			spriteList.add(gSprite);
		}
	}

	/**
	 * 添加精灵(可变长度列表)到精灵管理器
	 * @param gSprites 需要添加的精灵(可变长度列表)
	 */
	public static void add(GSprite... gSprites) {
		if (GContext.isAutoRender()) {
			for (GSprite gs : gSprites) {
				spriteList.add(gs);
			}
		}
	}

	/**
	 * 获取精灵管理器中精灵的个数
	 * @return 精灵个数
	 */
	public static int size() {
		return spriteList.size();
	}
	
	/**
	 * 调用精灵管理器中精灵的渲染方法，显示精灵对象
	 * @param g2d
	 */
	public static void invokeRender(Graphics2D g2d) {
		if (GContext.isAutoRender()) {
			Iterator<GSprite> it = spriteList.iterator();
			GSprite gs = null;
			while (it.hasNext()) {
				// Null entries, which set or indexed add can store, are skipped.
				if ((gs = it.next()) != null) {
					// Update runs first, so a GAnimator on its last frame wraps to frame 0 before
					// being drawn.
					gs.update();
					gs.render(g2d);
				}
			}
		}
	}
	
	/**
	 * 调用精灵管理器中精灵的鼠标事件处理方法
	 * @param e
	 */
	public static void invokeMouseProc(GMouseEvent e) {
		if (GContext.isAutoRender()) {
			Iterator<GSprite> it = spriteList.iterator();
			GSprite gs = null;
			while (it.hasNext()) {
				if ((gs = it.next()) != null) {
					gs.onMouseProc(e);
				}
			}
		}
	}
	
	/**
	 * 调用精灵管理器中精灵的键盘事件处理方法
	 * @param e
	 */
	public static void invokeKeyProc(GKeyEvent e) {
		if (GContext.isAutoRender()) {
			Iterator<GSprite> it = spriteList.iterator();
			GSprite gs = null;
			while (it.hasNext()) {
				if ((gs = it.next()) != null) {
					gs.onKeyProc(e);
				}
			}
		}
	}

	public static boolean isEmpty() {
		return spriteList.isEmpty();
	}

	public static boolean contains(GSprite gSprite) {
		return spriteList.contains(gSprite);
	}

	public static Iterator<GSprite> iterator() {
		return spriteList.iterator();
	}

	public static boolean remove(GSprite gSprite) {
		return spriteList.remove(gSprite);
	}

	public static void clear() {
		spriteList.clear();
	}

	public static GSprite get(int index) {
		return spriteList.get(index);
	}

	public static GSprite set(int index, GSprite gSprite) {
		return spriteList.set(index, gSprite);
	}

	/**
	 * Inserts even with auto-render off; index must lie in 0..size or ArrayList throws.
	 */
	public static void add(int index, GSprite gSprite) {
		spriteList.add(index, gSprite);
	}

	public static GSprite remove(int index) {
		return spriteList.remove(index);
	}

	public static int indexOf(GSprite gSprite) {
		return spriteList.indexOf(gSprite);
	}

	public static int lastIndexOf(GSprite gSprite) {
		return spriteList.lastIndexOf(gSprite);
	}

}
