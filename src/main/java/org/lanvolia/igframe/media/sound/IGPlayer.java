package org.lanvolia.igframe.media.sound;

import java.util.Collection;

import org.lanvolia.igframe.media.sound.effector.IGEffector;

/********************************************************
 * 
 * @desc 音频播放器接口
 *
 ********************************************************/
public interface IGPlayer extends Runnable {
	/**
	 * Size in bytes of the buffer that each player's run() reads, processes and writes per pass.
	 * Players decode to 16-bit PCM, so a full buffer holds 5120 samples, for example 2560 stereo
	 * frames. A read can return fewer bytes than this. Effectors and listeners see one such chunk
	 * at a time, so any smoothing an effector does is per chunk. Because IGPlayer extends
	 * Runnable, run() is the playback loop itself. Fields declared in an interface are implicitly
	 * public static final.
	 */
	final static int PLAY_SOUND_BUFFER = 10240;
	
	/**
	 * setLoop(int loop)参数loop取值, 无限循环播放
	 */
	final static int INFINITE_LOOP = -1;

	/**
	 * load(String fileName, int useData, boolean asyn)参数useData取值, 从音频输入流中读取数据
	 */
	public final static int USE_STREAM_DATA = 0;

	/**
	 * load(String fileName, int useData, boolean asyn)参数useData取值, 从声音数据对象中读取数据
	 */
	public final static int USE_GSOUND_DATA = 1;

	/**
	 * @desc 加载音频文件
	 *
	 * @param fileName 要加载的文件名
	 * @param useData 加载数据使用的数据获取方式(USE_STREAM_DATA, USE_GSOUND_DATA)<br>
	 * 使用USE_STREAM_DATA时，则使用音频输入流去获取声音数据;<br>
	 *  使用USE_GSOUND_DATA时，则使用GSoundData去获取声音数据
	 */
	public void load(String fileName, int useData, boolean asyn);

	/**
	 * @desc 加载音频文件
	 *
	 * @param fileName 要加载的文件名
	 * @param useData 加载数据使用的数据获取方式(USE_STREAM_DATA, USE_GSOUND_DATA)<br>
	 * 使用USE_STREAM_DATA时，则使用音频输入流去获取声音数据;<br>
	 *  使用USE_GSOUND_DATA时，则使用GSoundData去获取声音数据
	 */
	public void load(String fileName, int useData);

	/**
	 * @desc 播放
	 *
	 */
	public void play();
	/**
	 * @desc 暂停
	 *
	 */
	public void pause();

	/**
	 * @desc 恢复
	 *
	 */
	public void resume();

	/**
	 * @desc 停止播放
	 *
	 */
	public void stop();

	/**
	 * @desc 释放播放器的资源<br>
	 * 在停止播放后若不需播放时，可进行资源释放
	 * 
	 */
	public void release();

	/**
	 * @desc 是否正在播放
	 *
	 * @return boolean true|false
	 */
	public boolean isPlaying();

	/**
	 * @desc 判断是否暂停
	 *
	 * @return boolean true|false
	 */
	public boolean isPaused();

	/**
	 * @desc 添加播放器监听器
	 *
	 * @param listener 监听器对象
	 */
	public void addListener(IGPlayerListener listener);

	/**
	 * @desc 删除播放器监听器
	 *
	 * @param listener 监听器对象
	 */
	public void removeListener(IGPlayerListener listener);

	/**
	 * @desc 获取播放器监听器集合
	 *
	 * @return Collection<IGPlayerListener> 集合
	 */
	public Collection<IGPlayerListener> getListeners();

	/**
	 * @desc 添加音频文件音频效果器
	 *
	 * @param effector 声音效果器对象
	 */
	public void addEffector(IGEffector effector);

	/**
	 * @desc 删除音频文件音频效果器
	 *
	 * @param effector 声音效果器对象
	 */
	public void removeEffector(IGEffector effector);

	/**
	 * @desc 获取音频文件音频效果器集合
	 *
	 * @return Collection<IGEffector> 集合
	 */
	public Collection<IGEffector> getEffectors();

	/**
	 * @desc 设置循环次数
	 *
	 * @param loop 循环次数，若取值INFINITE_LOOP(-1)时，为无限循环
	 */
	public void setLoop(int loop);

	/**
	 * @desc 获取循环次数
	 *
	 * @return int
	 */
	public int getLoop();

	/**
	 * @desc 获取上一次循环次数，用于循环播放过程中去监听播放器剩余播放次数
	 *
	 * @return int
	 */
	public int getLastLoop();

	/**
	 * @desc 设置音量<br>
	 * <b>注意：</b>设置音量值必须大于等于0小于等于1
	 *
	 * @param volume 音量值
	 */
	public void setVolume(float volume);

	/**
	 * @desc 获取音量 [0, 1]
	 * 
	 * @return float 音量值
	 */
	public float getVolume();

	/**
	 * @desc 设置左右声道平衡度<br>
	 * <b>注意：</b>设置平衡度值必须大于等于-1小于等于1
	 *
	 * @param pan 平衡度值
	 */
	public void setPan(float pan);

	/**
	 * @desc 获取左右声道平衡度 [-1, 1]
	 * 
	 * @return float 左右声道平衡度
	 */
	public float getPan();

	/**
	 * @desc 获取音频文件路径
	 *
	 * @return String
	 */
	public String getFileName();

	/**
	 * @desc 获取当前播放文件时间长度(毫秒单位)<br>
	 * 
	 * 在音频播放中或播放完毕前可获取该时间，否则为0
	 *
	 * @return long 时间长度
	 */
	public long getMSLength();

	/**
	 * @desc 获取当前播放文件时间格式化长度
	 * 
	 * 格式化：分：秒[00:00]
	 * 
	 * @return String
	 */
	public String getFormatLength();

	/**
	 * @desc 获取当前播放时间(毫秒单位)<br>
	 * 
	 * 在音频播放过程才可以获取该时间，否则为0
	 *
	 * @return long
	 */
	public long getMSPosition();

	/**
	 * @desc 获取当前播放时间，格式化
	 * 
	 * 格式化：分：秒[00:00]
	 * 
	 * @return String
	 */
	public String getFormatPosition();
}
