package org.lanvolia.igframe.media.sound.effector;

/********************************************************
 * 
 * <p>音频播放效果器监听器，提供音频播放过程中音频采样数据处理接口</p>
 * 
 ********************************************************/
public interface IGPlayerEffector {
	/**
	 * @desc 处理音频数据采样效果处理
	 * 
	 * @param samples 当前采样帧采样音频数据
	 * @param offset 偏移量
	 * @param length 待处理的长度，即一个采样帧的样本数据数组长度
	 */
	public void onProcessEffect(byte[] samples, int offset, int length);
}
