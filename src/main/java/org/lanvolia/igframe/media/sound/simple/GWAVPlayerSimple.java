/*
 * Plays a WAV resource through a Java Sound line on its own thread. init reads the file's format,
 * either from in-memory GSoundData when the mode is USE_GSOUND_DATA or from the resource path
 * otherwise, and the constructor then obtains a line for that format. Each run opens a fresh audio
 * stream and copies it chunk by chunk through effect processing and read listeners to the line. It
 * then ends the line and resets the inherited playing, paused and stoped flags, and replays itself
 * according to loop and actualLoopCnt.
 */
package org.lanvolia.igframe.media.sound.simple;

import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.lanvolia.igframe.media.sound.GPlayerAbstract;
import org.lanvolia.igframe.media.sound.GSoundData;
import org.lanvolia.igframe.media.sound.GSoundFactory;
import org.lanvolia.igframe.media.sound.IGPlayer;
import org.lanvolia.igframe.util.GSoundUtils;
import org.lanvolia.igframe.util.GUtils;

/**
 * WAV声音文件播放器
 * 
 */
public class GWAVPlayerSimple extends GPlayerAbstract {

	/**
	 * Any mode other than USE_GSOUND_DATA, including USE_STREAM_DATA, makes init and run read from
	 * the resource path.
	 */
	public GWAVPlayerSimple(String fileName) {
		this(fileName, USE_STREAM_DATA);
	}

	/**
	 * 
	 * @param fileName
	 * @param useData
	 *            音频数据读取方式 0:WAR 1:File
	 */
	public GWAVPlayerSimple(String fileName, int useData) {
		init(fileName, useData);
		try {
			// The line is built for the audioFormat that init set; a format read failure in init
			// is only printed, so audioFormat is not set by it.
			sdLine = GSoundUtils.getLine(audioFormat, this);
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化声音设备
	 * 
	 * @param fileName
	 *            音频文件名称
	 * @param useData
	 *            音频数据读取方式 0:WAR 1:File
	 */
	@Override
	protected void init(String fileName, int useData) {
		this.useData = useData;
		this.fileName = fileName;
		try {
			if (useData == USE_GSOUND_DATA) {
				soundData = new GSoundData(fileName);
				// The format is read from one stream here, and run opens another for the audio
				// itself.
				audioFileFormat = AudioSystem.getAudioFileFormat(soundData
						.toByteArrayInputStream());
			} else {
				audioFileFormat = AudioSystem.getAudioFileFormat(GUtils.getResouceURL(fileName));

			}
			audioFormat = audioFileFormat.getFormat();
			// The length fields are set to zero values, not measured from the file.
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
		int numReadByte = 0;
		byte[] buffer = new byte[PLAY_SOUND_BUFFER];

		try {
			if (useData == USE_GSOUND_DATA) {
				// A new stream is opened on every run, so each loop replay starts at the beginning
				// of the sound.
				audioInputStream = AudioSystem
						.getAudioInputStream(soundData.toByteArrayInputStream());
			} else {
				audioInputStream = AudioSystem.getAudioInputStream(GUtils.loadInputStream(fileName));
			}
			while (playing) {
				// While paused, nothing is read and the loop polls every 200 ms; if the sleep is
				// interrupted, control falls through and one buffer is read.
				if (paused) {
					try {
						Thread.sleep(200);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				numReadByte = audioInputStream.read(buffer, 0, buffer.length);
				if (numReadByte == -1) {
					break;
				}

				// A read may return 0 bytes. The listener gets a trimmed copy of a short read
				// (e.g. 1000 of 4096 bytes gives a 1000-byte array), but on a full read it gets
				// the buffer itself, which the next read overwrites.
				if (numReadByte > 0) {
					// 音频效果处理
					super.onProcessEffect(buffer, 0, numReadByte);
					// 处理完毕，写入音频数据
					super.onReadData(this, numReadByte < buffer.length ? Arrays.copyOf(buffer, numReadByte) : buffer);
					sdLine.write(buffer, 0, numReadByte);
				}
			}
			// drain lets buffered audio finish before stop; flush then discards whatever is left.
			// A line that pause stopped would never drain, so only a running line is drained.
			if (sdLine.isRunning()) {
				sdLine.drain();
			}
			sdLine.flush();
			sdLine.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (audioInputStream != null) {
					audioInputStream.close();
					audioInputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Flags are reset before onStop and before any replay, so play sees a stopped player.
			playing = false;
			stoped = true;
			paused = false;
			playThread = null;
			super.onStop(this);
			// If actualLoopCnt is 3 when a pass ends, it drops to 2 and replays, then 1 and
			// replays, then 0 and stops, for three passes.
			if (loop == INFINITE_LOOP && actualLoopCnt == INFINITE_LOOP) {
				this.play();
			} else if (loop > 0) {
				actualLoopCnt--;
				if (actualLoopCnt > 0) {
					this.play();
				}
			}
		}

	}

	/**
	 * main
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		IGPlayer player = GSoundFactory.createSoundPlayer(
				"/res/sound/test.wav", GSoundFactory.WAV_PLAYER, IGPlayer.USE_GSOUND_DATA);
		System.out.println(String.format( "文件：%s",
				 player.getFileName()));
		player.play();
		try {
			Thread.sleep(200000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		player.stop();
		player.release();
		System.out.println( "播放完成~");
	}
}
