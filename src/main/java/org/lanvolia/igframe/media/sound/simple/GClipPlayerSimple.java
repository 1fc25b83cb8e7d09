/*
 * Plays a sound held entirely in a Java Sound Clip. load builds an audio stream from in-memory
 * GSoundData bytes or a resource URL, opens a new Clip on it and registers this object as its line
 * listener. update rewinds on every STOP event unless isPaused is set, which is how pause keeps
 * its position while stop or the natural end rewinds. Every method except load and release needs a
 * successfully loaded clip.
 */
package org.lanvolia.igframe.media.sound.simple;

import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.lanvolia.igframe.media.sound.GSoundData;
import org.lanvolia.igframe.media.sound.GSoundFactory;
import org.lanvolia.igframe.media.sound.IGClipPlayer;
import org.lanvolia.igframe.util.GUtils;

/********************************************************
 * 
 * <p>短执行时间、微型音效播放器，</p>
 * 
 * <p>提供音量控制、声音的左右声道平衡、循环播放控制、播放、暂停、停止等功能。</p>
 * 
 ********************************************************/
public class GClipPlayerSimple implements IGClipPlayer {
	// 音频文件路径
	private String filePath;
	// 音频剪辑播放对象
	private Clip playClip;
	// 音频输入流
	private AudioInputStream ais = null;
	// 声音数据
	private GSoundData soundData;
	// 是否暂停
	private boolean isPaused = false;
	// 音量
	private float volume = 0.0f;
	// 平衡度
	private float pan = 0.0f;
	// 循环次数
	private int loop = 1;

	/**
	 * 默认构造音频剪辑播放器
	 */
	public GClipPlayerSimple() {
	}

	/**
	 * 构造音频剪辑播放器
	 * 
	 * @param filePath
	 *            音频资源路径
	 */
	public GClipPlayerSimple(String filePath) {
		// load treats every value except USE_GSOUND_DATA as streaming.
		this(filePath, USE_STREAM_DATA);
	}

	/**
	 * 构造音频剪辑播放器
	 *
	 * @param filePath
	 *            音频路径
	 * @param useData
	 *            加载数据使用的数据获取方式(USE_STREAM_DATA, USE_GSOUND_DATA)<br>
	 *            使用USE_STREAM_DATA时，则使用音频输入流去获取声音数据;<br>
	 *            使用USE_GSOUND_DATA时，则使用GSoundData去获取声音数据
	 * 
	 */
	public GClipPlayerSimple(String filePath, int useData) {
		// With a null path the player holds no clip until load is called.
		if(filePath != null) {
			load(filePath, useData);
		}
	}

	public void load(String filePath) {
		load(filePath, USE_STREAM_DATA);
	}

	public void load(String filePath, int useData) {
		this.filePath = filePath;
		try {
			// Stops and closes the previous clip and its stream before the fields are replaced.
			if (playClip != null) {
				release();
			}
			if (useData == USE_GSOUND_DATA) {
				soundData = new GSoundData(filePath);
				ais = AudioSystem.getAudioInputStream(soundData.toByteArrayInputStream());
			} else {
				ais = AudioSystem.getAudioInputStream(GUtils.getResouceURL(filePath));
			}
			// If an earlier step throws, the catch blocks only print it and playClip stays null;
			// if open throws, the clip exists but is not open.
			playClip = AudioSystem.getClip();
			playClip.addLineListener(this);
			// 让资源处于等待状态
			playClip.open(ais);
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行播放动作
	 */
	public void play() {
		// A clip still playing is stopped and rewound, so play restarts it from frame 0; a paused
		// clip is not active and continues from its kept position.
		if (playClip.isActive()) {
			// 如果正在播放，则先执行停止动作
			stop();
		}
		while (playClip.isRunning()) {
			try {
				// 如果停止后立即执行，则sleep一段时间再重新执行，否则仍然无法再次播放
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 开始播放音乐
		playClip.start();
	}

	/**
	 * 停止
	 */
	public void stop() {
		// Ends a pause too, so that the STOP event at the next play's end rewinds the clip.
		isPaused = false;
		playClip.stop();
		playClip.setFramePosition(0);
	}

	/**
	 * 正在播放
	 */
	public boolean isPlaying() {
		return playClip.isRunning();
	}

	/**
	 * 设置音量
	 * 
	 * @param vol
	 *            音量
	 */
	public void setVolume(float vol) {
		if (playClip.isOpen()) {
			if (playClip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				FloatControl fc = (FloatControl) playClip.getControl(FloatControl.Type.MASTER_GAIN);
				// vol goes straight to the MASTER_GAIN control, measured in decibels; an
				// out-of-range value, closed clip or missing control changes neither the gain nor
				// the field.
				if (vol <= fc.getMaximum() && vol >= fc.getMinimum()) {
					fc.setValue(vol);
					volume = vol;
				}
			}
		}
	}
	
	/**
	 * @desc 获取音量范围值
	 * @return float
	 */
	public float getVolume() {
		// Returns the last accepted value, 0.0 if none; it is not read back from the control.
		return volume;
	}

	/**
	 * 设置平衡度
	 * 
	 * @param pan
	 *            平衡度： [-1, 1]
	 */
	public void setPan(float pan) {
		if (playClip.isOpen()) {
			if (playClip.isControlSupported(FloatControl.Type.PAN)) {
				FloatControl fc = (FloatControl) playClip.getControl(FloatControl.Type.PAN);
				// A pan outside the control's range is ignored and the field keeps its previous
				// value.
				if (pan <= fc.getMaximum() && pan >= fc.getMinimum()) {
					fc.setValue(pan);
					this.pan = pan;
				}
			}
		}
	}
	
	/**
	 * @desc 获取平衡度范围值
	 * @return float
	 */
	public float getPan() {
		return pan;
	}

	/**
	 * @desc 设置循环次数<br>
	 *       -1 无限循环
	 * @param loop
	 */
	public void setLoop(int loop) {
		// 默认为1次
		this.loop = loop;
		// Clip.loop starts playback at once and repeats count more times, so loop(2) plays the
		// whole clip three times; -1 matches Clip.LOOP_CONTINUOUSLY.
		playClip.loop(loop);
	}
	
	/**
	 * @desc 获取循环次数
	 */
	public int getLoop() {
		return loop;
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * 将播放器正在播放的状态改为暂停状态
	 */
	public void pause() {
		// Set before stop so the resulting STOP event leaves the frame position in place.
		isPaused = true;
		playClip.stop();
	}

	/**
	 * 将播放器暂停的状态改正播放状态
	 */
	public void resume() {
		isPaused = false;
		playClip.start();
	}

	/**
	 * @desc 释放播放器占用的资源
	 * @return void
	 */
	public void release() {
		// Both fields end null even if closing the stream throws.
		if (playClip != null) {
			// 停止声音
			stop();
			// 关闭clip
			playClip.close();
			playClip = null;
		}
		if (ais != null) {
			try {
				ais.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 置为空，GC
				ais = null;
			}
		}
	}

	/**
	 * @desc 获取文件路径
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Forwards each event type to its overridable hook; only STOP does more.
	 */
	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.OPEN) {
			onOpen(event);
		} else if (event.getType() == LineEvent.Type.START) {
			onStart(event);
		} else if (event.getType() == LineEvent.Type.STOP) {
			// 暂停时保留播放位置，以便恢复播放
			if (!isPaused) {
				// Rewinds an ended or stopped clip so the next play starts from frame 0.
				stop();
			}
			onStop(event);
		} else if (event.getType() == LineEvent.Type.CLOSE) {
			onClose(event);
		}
	}

	public void onOpen(LineEvent event) {
	}

	public void onStart(LineEvent event) {
	}

	public void onStop(LineEvent event) {
	}

	public void onClose(LineEvent event) {
	}

	/**
	 * Does nothing; the clip plays without a thread of this class.
	 */
	@Override
	public void run() {
	}
	
	public static void main(String[] args) {
		// Demo: plays a resource for 20 seconds, then stops and releases.
		IGClipPlayer test = GSoundFactory.createClipPlayer("/res/sound/test.wav", GSoundFactory.CLIP_PLAYER_SIMPLE);
		test.play(); // 调用播放
		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		test.stop(); // 调用停止
		test.release();
	}
}
