/*
 * Decodes an audio file to 16-bit signed little-endian PCM and feeds it to an output line from the
 * player's run method. init reads only the file format and derives the target PCM format; the
 * constructor then gets the output line for that format. Each run opens a new stream and moves
 * fixed-size buffers through the effectors, read listeners and line until playing is cleared or
 * data runs out, then resets shared state, calls onStop and may replay for looping.
 */
package org.lanvolia.igframe.media.sound.simple;

import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.lanvolia.igframe.media.sound.GPlayerAbstract;
import org.lanvolia.igframe.media.sound.GSoundData;
import org.lanvolia.igframe.media.sound.GSoundFactory;
import org.lanvolia.igframe.media.sound.IGPlayer;
import org.lanvolia.igframe.util.GSoundUtils;
import org.lanvolia.igframe.util.GUtils;

/********************************************************
 * 
 * <p>Ogg音频播放器</p>
 *
 ********************************************************/
public class GOGGPlayerSimple extends GPlayerAbstract {
	/**
	 * @desc 构造OGG音频播放器，默认从音频流对象中获取数据，可以重复加载播放
	 * 
	 * @param fileName 音频文件路径
	 */
	public GOGGPlayerSimple(String fileName) {
		this(fileName, USE_STREAM_DATA);
	}

	/**
	 * @desc 构造OGG音频播放器，可以重复加载播放
	 * 
	 *
	 * @param fileName 音频文件路径
	 * @param useData 加载数据使用的数据获取方式(USE_STREAM_DATA, USE_GSOUND_DATA)<br>
	 * 使用USE_STREAM_DATA时，则使用音频输入流去获取声音数据;<br>
	 * 使用USE_GSOUND_DATA时，则使用GSoundData去获取声音数据<br>
	 * 使用USE_GSOUND_DATA时，加载文件时会将音频文件数据存在内存中会占用内存资源
	 */
	public GOGGPlayerSimple(String fileName, int useData) {
		init(fileName, useData);
		// 获取音频输出数据行
		try {
			sdLine = GSoundUtils.getLine(audioFormat, this);
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init(String fileName, int useData) {
		this.fileName = fileName;
		this.useData = useData;
		try {
			if(useData == USE_GSOUND_DATA) {
				soundData = new GSoundData(fileName);
				audioFileFormat = AudioSystem.getAudioFileFormat(
						soundData.toByteArrayInputStream());
			} else {
				audioFileFormat = 
						AudioSystem.getAudioFileFormat(GUtils.getResouceURL(fileName));
			}
			// 音频编码
			AudioFormat baseFormat = audioFileFormat.getFormat();
			// Same rate and channel count at 16 bits, so frame size is channels × 2: mono 22050 Hz
			// gives 2-byte frames, 44100 bytes a second, and a 10240-byte buffer lasts about 232
			// ms.
			audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
					baseFormat.getSampleRate(), 16, baseFormat.getChannels(),
					baseFormat.getChannels() * 2, baseFormat.getSampleRate(), false);
			// Length fields are only cleared here, not computed.
			formatLength = "00:00";
			msLength = 0;
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// 定义缓冲
		byte[] buffer = new byte[PLAY_SOUND_BUFFER];
		// buffer实际长度
		int numReadByte = 0;
		AudioInputStream in = null;
		try {
			// Opening a new stream per run lets every replay start at the beginning; the decoded
			// stream below needs an installed Java Sound provider that converts the source to PCM.
			if(useData == USE_GSOUND_DATA) {
				// 获取音频文件的输入流
				audioInputStream = AudioSystem.getAudioInputStream(
						soundData.toByteArrayInputStream());
			} else {
				audioInputStream = 
						AudioSystem.getAudioInputStream(GUtils.loadInputStream(fileName));
			}
			in = AudioSystem.getAudioInputStream(audioFormat, audioInputStream);
			// 读入buffer
			while (true) {
				// Checked before each read, so a stop ends playback after the buffer already being
				// written.
				if (!playing) {
					// 声音停止
					break;
				}
				if(paused) { // 如果暂停时
					try {
						Thread.sleep(200);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 读buffer的数据
				numReadByte = in.read(buffer, 0, buffer.length);
				if (numReadByte == -1) {
					// 到文件尾部时，退出
					break;
				}
				// Effects modify buffer in place first, so listeners and the line receive
				// processed bytes; a full buffer reaches listeners uncopied and is reused by the
				// next read.
				if (numReadByte > 0) {
					// 执行音频效果器操作
					super.onProcessEffect(buffer, 0, numReadByte);
					// 写入buffer音频数据, 触发回调<br>
					super.onReadData(this, numReadByte < buffer.length ? Arrays.copyOf(buffer, numReadByte) : buffer);
					// 从缓冲区向音响设备。(这步操作将产生声音)
					sdLine.write(buffer, 0, numReadByte);
				}
			}
			// 停止播放或到文件尾部时，排空并停止输出数据行
			// A line that pause stopped would never drain, so only a running line is drained.
			if (sdLine.isRunning()) {
				sdLine.drain();
			}
			sdLine.flush();
			sdLine.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 关闭流
			try {
				if (in != null) {
					in.close();
					in = null;
				}
				if (audioInputStream != null) {
					audioInputStream.close();
					audioInputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Flags are cleared and onStop runs before any replay, so play() is called from this
			// ending thread with playing already false.
			playing = false;
			stoped = true;
			paused = false;
			playThread = null;
			// 执行音频播放完成回调方法
			super.onStop(this);
			// 判断循环次数
			if (loop == INFINITE_LOOP && actualLoopCnt == INFINITE_LOOP) {
				// Example: loop 2 with actualLoopCnt 2 at the end of a pass drops the count to 1
				// and replays, then to 0 with no replay; infinite looping also needs actualLoopCnt
				// at -1.
				play();
			} else if (loop > 0) {
				actualLoopCnt -= 1;
				if (actualLoopCnt > 0) {
					play();
				}
			}
		}
	}
	
	public static void main(String[] args) {
		// Demo: plays a resource for 200 seconds, then stops and releases.
		IGPlayer ogg = GSoundFactory.createSoundPlayer("/res/sound/0131.mp3", GSoundFactory.OGG_PLAYER_SIMPLE);
		// play ogg
		System.out.println(String.format("文件：%s", ogg.getFileName()));
		ogg.play();
		// 200秒之后stop
		try {
			Thread.sleep(200 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 停止播放
		ogg.stop();
		// 释放资源
		ogg.release();
		System.out.println("播放完成~");
	}
}
