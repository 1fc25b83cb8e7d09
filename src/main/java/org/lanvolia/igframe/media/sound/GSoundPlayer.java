/*
 * A player that does nothing. Every method is empty or returns a fixed 0, false or null. The
 * constructors ignore their arguments and never call init, so no file is read and no line is
 * taken. Listener and effector registration still come from GPlayerAbstract.
 */
package org.lanvolia.igframe.media.sound;

public class GSoundPlayer extends GPlayerAbstract{

	public GSoundPlayer(String fileName) {
		
	}
	public GSoundPlayer(String fileName,int useData) {
		
	}
	@Override
	public void run() {
		
	}
	
	@Override
	protected void init(String fileName, int useData){
		
	}
	
	@Override
	public void load(String filePath, int useData, boolean autoPlay) {
		
	}
	@Override
	public void load(String filePath, int useData) {
		
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void play() {
		
	}
	@Override
	public void release() {
		
	}
	@Override
	public void resume() {
		
	}
	@Override
	public void stop() {
		
	}
	@Override
	public float getVolume() {
		return 0;
	}
	@Override
	public void setVolume(float vol) {
		
	}
	@Override
	public boolean isPlaying() {
		return false;
	}
	@Override
	public boolean isPaused() {
		return false;
	}
	@Override
	public void setLoop(int loop) {
		
	}
	@Override
	public int getLoop() {
		return 0;
	}
	@Override
	public String getFormatPosition() {
		// Returns null, where GPlayerAbstract returns a formatted zero while not playing.
		return null;
	}
	@Override
	public String getFormatLength() {
		return null;
	}
	@Override
	public long getMSPosition() {
		return 0;
	}
	@Override
	public long getMSLength() {
		return 0;
	}
	@Override
	public String getFileName() {
		return null;
	}
	@Override
	public int getLastLoop() {
		return 0;
	}
	
	@Override
	public void setPan(float pan) {
		
	}
	@Override
	public float getPan() {
		return 0;
	}
}
