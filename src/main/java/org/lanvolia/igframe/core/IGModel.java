package org.lanvolia.igframe.core;

import java.awt.Graphics2D;

import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;

/**
 * 业务模型接口
 * 
 * <pre>
 * 实现自定义业务逻辑与渲染场景的解耦
 * </pre>
 */
public interface IGModel {

	/**
	 * #系统调用
	 * 游戏开始事件
	 */
	public void onLoad();
	
	/**
	 * #系统调用
	 * 游戏完全结束事件
	 */
	public void onExit();

	/**
	 * #系统调用
	 * 主渲染监视事件
	 */
	public void onUpdate();
	
	/**
	 * #系统调用
	 * 主渲染事件
	 * @param g2d
	 */
	public void onRender(Graphics2D g2d);
	
	/**
	 * #系统调用
	 * 键盘事件代理
	 * @param evt
	 */
	public void onKeyProc(GKeyEvent evt);
	
	/**
	 * #系统调用
	 * 鼠标事件代理
	 * @param evt
	 */
	public void onMouseProc(GMouseEvent evt);
	
}
