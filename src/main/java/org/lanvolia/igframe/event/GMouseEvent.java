package org.lanvolia.igframe.event;

import java.awt.event.MouseEvent;

/**
 * 游戏鼠标事件
 * 
 * <pre>
 * 由GScene从AWT鼠标事件构造，附带事件类型码
 * type: 0 按下, 1 释放, 2 移动, 3 拖动, 4 单击, 5 进入, 6 离开
 * </pre>
 */
public class GMouseEvent extends MouseEvent {

	private static final long serialVersionUID = -4411932452312457765L;

	// 事件类型码
	private int type;

	public GMouseEvent(MouseEvent e, int type) {
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
				e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(),
				e.getClickCount(), e.isPopupTrigger(), e.getButton());
		this.type = type;
	}

	/**
	 * 从AWT鼠标事件构造游戏鼠标事件
	 * @param e AWT鼠标事件
	 * @param type 事件类型码
	 * @return
	 */
	public static GMouseEvent parseEvent(MouseEvent e, int type) {
		return new GMouseEvent(e, type);
	}

	/**
	 * 获取事件类型码
	 * @return
	 */
	public int getType() {
		return type;
	}

}
