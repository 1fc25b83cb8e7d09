/*
 * Keeps the file's bytes in memory, so each call returns a new stream with its own position.
 * Several plays can therefore read the same data independently.
 */
package org.lanvolia.igframe.media.sound;

import java.io.ByteArrayInputStream;

import org.lanvolia.igframe.util.GUtils;

/**
 * 声音数据
 * 
 * <pre>
 * 把整个音频文件读入内存(classpath或文件系统)，每次播放时从内存重新读取
 * </pre>
 */
public class GSoundData {

	// 音频文件数据
	private byte[] data;

	public GSoundData(String fileName) {
		data = GUtils.loadByteArray(fileName);
	}

	/**
	 * 获取一个从头读取声音数据的新输入流
	 * @return
	 */
	public ByteArrayInputStream toByteArrayInputStream() {
		return new ByteArrayInputStream(data);
	}

}
