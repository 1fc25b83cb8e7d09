/*
 * Gives every IGVideoPlayState callback an empty body, so a listener can extend this class and
 * override only the events it needs.
 */
package org.lanvolia.igframe.media.video.old;

import com.xuggle.xuggler.IPacket;

/**
 * <pre>
 * 视频播放状态监听器
 * 注意：在使用时，应该集成此类，然后再根据自己的需求重写对应的回调方法
 * </pre>
 * 
 */
public class GVideoPlayStateAdaptor implements IGVideoPlayState {

	@Override
	public void onOpen(IGVideoPlayer player) {
	}

	@Override
	public void onPlay(IGVideoPlayer player) {

	}

	@Override
	public void onReadPacket(IPacket packet) {
	}

	@Override
	public void onPaused(IGVideoPlayer player) {

	}

	@Override
	public void onResume(IGVideoPlayer player) {
	}

	@Override
	public void onStop(IGVideoPlayer player) {

	}

	@Override
	public void onRelease(IGVideoPlayer player) {

	}
}
