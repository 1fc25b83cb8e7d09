/*
 * Scales 16-bit samples by a volume that falls linearly from 1 at zero distance between the source
 * and target sprites to 0 at maxDistance or beyond. Each process call recomputes that volume from
 * the sprites' current positions and ramps toward it from the previous call's value, so lastVolume
 * carries state from one buffer to the next; reset sets it to 0 so the next buffer fades in from
 * silence.
 */
package org.lanvolia.igframe.media.sound.effector;

import org.lanvolia.igframe.sprite.GSprite;
import org.lanvolia.igframe.util.GSoundUtils;

/********************************************************
 * 
 * @desc 音频3D效果器<br>
 * 开发中
 *
 ********************************************************/
public class G3DEffector extends GBaseEffector {
	// 用于音量线性渐变到新音量的采样片段数量
	private static final int NUM_SHIFTING_SAMPLES = 500;
	// 音源精灵对象
	private GSprite source = null;
	// 音频接收点精灵对象
	private GSprite target = null;
	// 音频源与接收点最大距离
	private int maxDistance;
	// 未进入该采样片段时的音量
	private float lastVolume;

	/**
	 * Both sprites stay null, so process returns without changing data until bandSprite or the
	 * setters supply them.
	 */
	public G3DEffector() {
	}

	public G3DEffector(GSprite source, GSprite target, int maxDistance) {
		bandSprite(source, target, maxDistance);
	}

	/**
	 * @desc 绑定精灵
	 *
	 * @param source 音源精灵
	 * @param target 音频接收点精灵
	 */
	public void bandSprite(GSprite source, GSprite target, int maxDistance) {
		this.source = source;
		this.target = target;
		this.maxDistance = maxDistance;
	}

	@Override
	public void process(byte[] samples, int offset, int length) {
		if (source == null || target == null)
			return;

		float dx = source.getX() - target.getX();
		float dy = source.getY() - target.getY();

		// 两点之间距离 Math.sqrt(dx * dx + dy * dy)
		// 根据两者距离，计算音量大小属性变化<br>
		// 线性函数y=(-x+maxDistance)/maxDistance
		float newVolume = (maxDistance - (float) Math.sqrt(dx * dx + dy * dy)) / maxDistance;
		// Example: maxDistance 100, dx 30 and dy 40 give distance 50 and volume 0.5; distance 150
		// gives -0.5, clamped here to 0.
		if (newVolume <= 0)
			newVolume = 0;

		// 当前采样帧总共音频组成的采样点索引
		int shift = 0;
		// Stepping by 2 bytes counts each 16-bit value as one sample, so in multi-channel data the
		// ramp covers NUM_SHIFTING_SAMPLES values, not frames.
		for (int i = offset; i < offset + length; i += 2) {
			// 遍历每2个字节一次，组成一个采样点，从上一个采样片段的音量线性过渡到当前采样片段的newVolume
			// 当 shift >= NUM_SHIFTING_SAMPLES 时，取终点值
			float volume = newVolume;
			// 对当前采样帧总的采样点进行线性渐变处理，
			// 避免取到下一个采样片段时音量过大形成爆音;即可平滑处理
			if (shift < NUM_SHIFTING_SAMPLES) {
				// Example: lastVolume 0, newVolume 0.5 and shift 250 give 0.25.
				volume = lastVolume + ((newVolume - lastVolume) * shift) / (float) NUM_SHIFTING_SAMPLES;
				shift++; // 标记改变线性渐变的时机
			}
			// 取得待处理的原始声音样本
			short oldSample = GSoundUtils.getSample(samples, i);
			// 对声音样本做新的计算，计算出来的新样本要取整形
			short newSample = (short) (oldSample * volume);
			// 设置新的声音样本到缓冲区
			GSoundUtils.setSample(samples, i, newSample);
		}
		// 存储上一个音频采样帧数据索引时音频属性值
		lastVolume = newVolume;
	}

	/**
	 * @desc 重置处理状态
	 *
	 */
	@Override
	public void reset() {
		lastVolume = 0.0f; // 采样片段初始时刻音量为0
	}

	public GSprite getSource() {
		return source;
	}

	public void setSource(GSprite source) {
		this.source = source;
	}

	public GSprite getTarget() {
		return target;
	}

	public void setTarget(GSprite target) {
		this.target = target;
	}

	public int getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(int maxDistance) {
		this.maxDistance = maxDistance;
	}
}
