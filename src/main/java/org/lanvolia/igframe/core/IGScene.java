package org.lanvolia.igframe.core;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * 渲染场景接口
 * 
 * <pre>
 * 场景应用接口
 * </pre>
 */
public interface IGScene extends KeyListener, MouseListener,
		MouseMotionListener {

	/**
	 *  启动主渲染循环,自动循环体
	 */
	public void startLoop();

	/**
	 * 停止渲染循环
	 */
	public void stopLoop();

	/**
	 * 恢复渲染
	 */
	public void resumeGame();

	/**
	 * 暂停渲染
	 */
	public void pauseGame();

	/**
	 * 监视渲染帧
	 */
	public void updateFrame();

	/**
	 * 主渲染
	 */
	public void renderFrame();
	
}
