/*
 * Contract for a video player that does its work on a thread, since it is Runnable. It is
 * controlled through play, pause, resume, stop and release, draws its current frame with render,
 * and reports its events to one listener set by addListener.
 */
package org.lanvolia.igframe.media.video.old;

import java.awt.Graphics2D;

/**
 * <pre>
 * 视频播放抽象接口
 * 使用Xuggle
 * </pre>
 * 
 */
public interface IGVideoPlayer extends Runnable {

	/**
	 * 添加播放器状态监听器
	 * 
	 * @param videoPlayState
	 */
	public abstract void addListener(IGVideoPlayState videoPlayState);

	public abstract void play();

	public abstract void stop();

	public abstract void resume();

	public abstract void pause();

	public abstract void release();

	public abstract void render(Graphics2D g2d);

	public abstract void setVolume(float volume);

	public abstract float getVolume();

	public abstract boolean isRunning();

	public abstract boolean isStoped();

	public abstract boolean isPaused();

	public abstract String getFilePath();

	public void setScale(double scale);

	public void setShowPlayTime(boolean showPlayTime);

	public boolean isShowPlayTime();

}
