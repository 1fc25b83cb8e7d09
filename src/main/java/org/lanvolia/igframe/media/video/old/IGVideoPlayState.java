/*
 * Callbacks for a video player's events: open, play, each packet read, pause, resume, stop and
 * release; all but onReadPacket receive the player.
 */
package org.lanvolia.igframe.media.video.old;

import com.xuggle.xuggler.IPacket;

/**
 * <pre>
 * 视频播放状态
 * </pre>
 * 
 */
public interface IGVideoPlayState {

	public void onOpen(IGVideoPlayer player);

	public void onPlay(IGVideoPlayer player);

	public void onReadPacket(IPacket packet);

	public void onPaused(IGVideoPlayer player);

	public void onResume(IGVideoPlayer player);

	public void onStop(IGVideoPlayer player);

	public void onRelease(IGVideoPlayer player);

}
