/*
 * Declares the controls of a clip-style player: loading, play, pause, resume, stop, looping,
 * volume and pan. It is also a Runnable and a LineListener. The constants give the loop value for
 * endless play and the two source modes.
 */
package org.lanvolia.igframe.media.sound;

import javax.sound.sampled.LineListener;

public interface IGClipPlayer extends Runnable,LineListener{
	/**
	 * Used as the loop value for endless play, just as with the other loop values.
	 */
	public static final int INFINITE_LOOP=-1;
	/** 使用文件流*/
	public static final int USE_STREAM_DATA=0;
	/** 使用内存流*/
	public static final int USE_GSOUND_DATA=1;
	
	
	public  String getFilePath();
	
	public  void release();

	public  void resume();
	
	public  void pause();
	
	public boolean isPaused();
	
	/** loop 0:play once  -1:loop infinitely  >0 loop cnt*/
	public int getLoop();
	/** loop 0:play once  -1:loop infinitely  >0 loop cnt*/
	public  void setLoop(int loop);
	
	
	public float getPan();
	public  void setPan(float pan);
	
	public float getVolume();
	public  void setVolume(float vol);
	
	public boolean isPlaying();
	
	public  void stop();

	public  void play();

	public  void load(String filePath);
	public  void load(String filePath,int useData);
	
}
