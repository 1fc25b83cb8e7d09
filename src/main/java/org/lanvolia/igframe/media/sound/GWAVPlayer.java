/*
 * Plays audio in the file's own format by copying raw frames from an AudioInputStream to a
 * SourceDataLine on a play thread. The constructor runs init to read the format and length, then
 * takes a line for that format. play() in GPlayerAbstract starts run(), which reopens the source
 * on each pass.
 */
package org.lanvolia.igframe.media.sound;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.lanvolia.igframe.util.GSoundUtils;
import org.lanvolia.igframe.util.GUtils;

public class GWAVPlayer extends GPlayerAbstract{ 

	public GWAVPlayer(String fileName) {
		this(fileName,USE_STREAM_DATA);
	}
	
	public GWAVPlayer(String fileName,int useData) {
		init(fileName,useData);
		try {
			sdLine =  GSoundUtils.getLine(audioFormat,this);
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void init(String fileName, int useData) {
		
		this.useData=useData;
		this.fileName=fileName;
		
		try {
			// In memory mode, soundFile is not set, so it keeps whatever value it had before.
			if(useData==USE_GSOUND_DATA){
				soundData = new GSoundData(fileName);
				audioFileFormat = AudioSystem.getAudioFileFormat(this.soundData.toByteArrayInputStream());
			}else{
				URI uri = GUtils.getResouceURI(fileName);
				if(uri!=null){
					soundFile = new File(uri.getPath());
				}else{
					soundFile = new File(fileName);
				}
				
				audioFileFormat = AudioSystem.getAudioFileFormat(soundFile);
			}
				
				// No conversion step, so the line must accept the file's own encoding.
				audioFormat = audioFileFormat.getFormat();
				
				// Frames divided by frames per second: 441000 frames at 44100 give 10.0 seconds.
				// An unspecified length of AudioSystem.NOT_SPECIFIED (-1) gives a negative result.
				float second=audioFileFormat.getFrameLength()/audioFormat.getFrameRate(); //*1000==ms length
				// 10.0 seconds becomes 10,000,000 microseconds here and an msLength of 10000
				// below.
				formatLength=GUtils.formatPlayTime((long)((second)*1000000));
				msLength=(long)((second)*1000);
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void run() {
		byte[] buffer = new byte[PLAY_SOUND_BUFFER];
		int numReadByte = 0;
		
		try{
			
			if(useData==USE_GSOUND_DATA){
				audioInputStream = AudioSystem.getAudioInputStream(this.soundData.toByteArrayInputStream());
			}else{
				audioInputStream = AudioSystem.getAudioInputStream(soundFile);
			}
			
			while (true) {
				
				if(!playing)
				break;
				
				if(paused){
				try {
					Thread.sleep(200);
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
				
				// The bytes are read straight from the file stream, with no decoding, unlike the
				// converting stream GOGGPlayer uses.
				numReadByte = audioInputStream.read(buffer, 0, buffer.length);  
				if(numReadByte==-1) break;
				if (numReadByte > 0) {
					super.onProcessEffect(buffer, 0, numReadByte);
					super.onReadData(this, numReadByte < buffer.length ? Arrays.copyOf(buffer, numReadByte) : buffer);
					sdLine.write(buffer, 0, numReadByte);
				}
			}
			
			// drain lets the queued samples finish playing before the line is stopped. A line that
			// pause stopped would never drain, so its queue is dropped.
			if(sdLine.isRunning()) sdLine.drain();
			sdLine.flush();
			sdLine.stop();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try {
				if (audioInputStream != null) {
					audioInputStream.close();
					audioInputStream=null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			playing=false;
			// stoped turns true only after the stream is closed, and play(), load() and release()
			// wait for it.
			stoped=true;
			paused=false;
			playThread=null;
			super.onStop(this);
			//如果播放为无限循环或者循环次数大于1时 重新载入播放
			if((loop==INFINITE_LOOP)&&(actualLoopCnt==INFINITE_LOOP)){
				// Replays only while stop() has left actualLoopCnt at INFINITE_LOOP.
				play();
			}else if(loop>0){
				// With setLoop(2) the count drops to 1 and replays, then drops to 0 after the
				// second pass.
				actualLoopCnt--;
				if(actualLoopCnt>0){
					play();
				}
			}
		}
	}
	
	public static void main(String[] args) {
		
		// Passes 1 as the source mode argument.
		IGPlayer player = GSoundFactory.createSoundPlayer("/res/sound/test.wav",
				GSoundFactory.WAV_PLAYER,1);
		System.out.println(String.format("文件：%s", player.getFileName()));
		System.out.println(String.format("时间：%s", player.getFormatLength()));
		System.out.println(String.format("时间(ms)：%s", player.getMSLength()));
		
		player.play();
		
		try {
			Thread.sleep(player.getMSLength());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		player.stop();
		player.release();
		System.out.println("播放完成~");
	}
	
}
