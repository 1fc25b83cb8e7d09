/*
 * Static registry for the current frame, model, auto-render flag and game clock, plus default
 * settings. The GFrame constructor registers itself here. showFrame installs a new GClock on the
 * event dispatch thread once the render loop has started, so getGClock returns null before that.
 * None of the fields is locked or volatile.
 */
package org.lanvolia.igframe.core;

import org.lanvolia.igframe.util.GClock;

/**
 * 上下文信息类
 * 
 * <pre>
 * 游戏中常用静态类
 * 此类中成员函数都是静态的，请放心使用
 * </pre>
 */
public class GContext {

	// 一些常量
	public static final String DEFAULT_TITLE= "IGFrame Ver 0.1";
	public static final String DEFAULT_ICON= "/res/images/igf_icon.png";
	public static final int DEFAULT_FPS= 30;
	/**
	 * Format pattern passed with the measured FPS to GUtils.formatNum whenever the FPS readout is
	 * drawn.
	 */
	public static final String DEFAULT_FPS_PREC= "0";
	public static final int DEFAULT_WIDTH= 480;
	public static final int DEFAULT_HEIGHT= 320;
	public static final int NO_DOUBLEBUFFER_RENDER=  0x00;
	public static final int DEFAULT_DOUBLEBUFFER_RENDER=  0x01;
	public static final int VOLATILE_DOUBLEBUFFER_RENDER=  0x02;
	
	private static GFrame gFrame= null;
	private static IGModel gModel= null;
	private static boolean autoRender= false;
	/**
	 * GScene.pauseGame and resumeGame call this clock directly, so they rely on showFrame having
	 * run.
	 */
	private static GClock gClock= null;

	/**
	 * 获取包容界面
	 * @return
	 */
	public static GFrame getGFrame() {
		return gFrame;
	}

	/**
	 * 设置包容界面
	 * @param frame
	 */
	public static void setGFrame(GFrame frame) {
		GContext.gFrame= frame;
	}

	/**
	 * 获取当前业务模型
	 * @return
	 */
	public static IGModel getGModel() {
		return gModel;
	}

	/**
	 * 设置当前业务模型
	 * @param model
	 */
	public static void setGModel(IGModel model) {
		GContext.gModel = model;
	}

	/**
	 * 设置是否自动渲染
	 * @param ar
	 */
	public static void autoRender(boolean ar) {
		GContext.autoRender = ar;
	}

	/**
	 * 是否设置为自动渲染
	 * @return
	 */
	public static boolean isAutoRender() {
		return autoRender;
	}

	/**
	 * 获取游戏时钟单例
	 * @return
	 */
	public static GClock getGClock() {
		return gClock;
	}

	/**
	 * 设置游戏时钟单例
	 * @param clock
	 */
	public static void setGClock(GClock clock) {
		gClock = clock;
	}

}
