package org.lanvolia.igframe.core;

/**
 * 游戏自动循环抽象类
 * 
 * <pre>
 * 自动循环
 * 封装了循环逻辑和常用操作
 * </pre>
 */
public abstract class GLoop extends Thread {

	/**
	 * Polled by run between frames; setRunning(false) ends the loop after its current frame.
	 */
	protected volatile boolean isRunning= false;
	protected double realFPS= 0.0;
	
	/**
	 * 设置运行状态
	 */
	public void setRunning(boolean isRunning) {
		this.isRunning= isRunning;
	}
	
	/**
	 * 是否正在运行
	 * @return
	 */
	public boolean isRunning() {
		return isRunning;
	}
	
	/**
	 * 获取实际帧率
	 * @return
	 */
	public double getRealFPS() {
		return realFPS;
	}

	public abstract void run();
	
}
