package org.lanvolia.igframe.event;

import java.awt.event.KeyEvent;

/**
 * 游戏键盘事件
 * 
 * <pre>
 * 由GScene从AWT键盘事件构造，附带事件类型码
 * type: 0 按下, 1 释放, 2 键入
 * </pre>
 */
public class GKeyEvent extends KeyEvent {

	private static final long serialVersionUID = 2815630711587042338L;

	// 事件类型码
	private int type;

	public GKeyEvent(KeyEvent e, int type) {
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
				e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
		this.type = type;
	}

	/**
	 * 从AWT键盘事件构造游戏键盘事件
	 * @param e AWT键盘事件
	 * @param type 事件类型码
	 * @return
	 */
	public static GKeyEvent parseEvent(KeyEvent e, int type) {
		return new GKeyEvent(e, type);
	}

	/**
	 * 获取事件类型码
	 * @return
	 */
	public int getType() {
		return type;
	}

}
