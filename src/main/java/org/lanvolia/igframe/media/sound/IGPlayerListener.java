package org.lanvolia.igframe.media.sound;

/********************************************************
 * 
 * @desc 音频播放监听器接口
 *
 ********************************************************/
public interface IGPlayerListener {
	/**
	 * @desc 播放器执行播放方法时回调，停止播放后再次播放时也会通知回调，只有在循环播放时有效
	 * 
	 * @param player IGPlayer
	 */
	public void onPlay(IGPlayer player);

	/**
	 * @desc 播放器读取音频数据时会调用
	 * 
	 * @param player IGPlayer
	 * @param samples 音频当前播放帧采样数据
	 */
	public void onReadData(IGPlayer player, byte[] samples);

	/**
	 * @desc 播放器执行停止方法回调
	 * 
	 * @param player IGPlayer
	 */
	public void onStop(IGPlayer player);

	/**
	 * @desc 音频暂停播放时回调
	 * 
	 * @param player IGPlayer
	 */
	public void onPaused(IGPlayer player);

	/**
	 * @desc 音频恢复播放时回调
	 * 
	 * @param player IGPlayer
	 */
	public void onResumed(IGPlayer player);

	/**
	 * @desc 播放器释放时回调
	 * 
	 * @param player IGPlayer
	 */
	public void onRelease(IGPlayer player);
}
