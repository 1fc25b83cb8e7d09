/*
 * Gives effectors a whole-array process that forwards to the ranged one from offset 0, plus an
 * empty reset.
 */
package org.lanvolia.igframe.media.sound.effector;

/********************************************************
 * 
 * @desc 基础音频效果处理器
 * 
 ********************************************************/
public abstract class GBaseEffector implements IGEffector {
	/**
	 * @desc 处理整个声音样本数组
	 *
	 */
	public void process(byte[] samples) {
		process(samples, 0, samples.length);
	}

	/**
	 * @desc 重置处理状态，在音源变化时需要进行状态重置
	 *
	 */
	public void reset() {
	}
}
