package org.lanvolia.igframe.media.sound.effector;

/********************************************************
 * 
 * @desc 音频效果处理器
 *
 ********************************************************/
public interface IGEffector {
	/**
	 * @desc 处理声音
	 *
	 * @param samples 待处理的声音样本
	 */
	public void process(byte[] samples);

	/**
	 * @desc 处理声音
	 *
	 * @param samples 待处理的声音样本
	 * @param offset 要处理的第一字节的偏移
	 * @param length 要处理的字节数
	 */
	public void process(byte[] samples, int offset, int length);

	/**
	 * @desc 重置处理状态，在音源变化时需要进行状态重置
	 *
	 */
	public void reset();
}
