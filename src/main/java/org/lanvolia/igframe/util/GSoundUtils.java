package org.lanvolia.igframe.util;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * 声音工具类
 */
public class GSoundUtils {

	/**
	 * 获取并打开指定格式的音频输出数据行
	 * @param audioFormat 音频格式
	 * @param listener 数据行监听器
	 * @return 已打开(未启动)的数据行
	 * @throws LineUnavailableException
	 */
	public static SourceDataLine getLine(AudioFormat audioFormat, LineListener listener)
			throws LineUnavailableException {
		SourceDataLine line = AudioSystem.getSourceDataLine(audioFormat);
		line.addLineListener(listener);
		line.open(audioFormat);
		return line;
	}

	/**
	 * 读取一个16位有符号小端采样
	 * @param buffer 采样数据
	 * @param position 字节偏移
	 * @return
	 */
	public static short getSample(byte[] buffer, int position) {
		return (short) (((buffer[position + 1] & 0xff) << 8) | (buffer[position] & 0xff));
	}

	/**
	 * 写入一个16位有符号小端采样
	 * @param buffer 采样数据
	 * @param position 字节偏移
	 * @param sample 采样值
	 */
	public static void setSample(byte[] buffer, int position, short sample) {
		buffer[position] = (byte) (sample & 0xff);
		buffer[position + 1] = (byte) ((sample >> 8) & 0xff);
	}

}
