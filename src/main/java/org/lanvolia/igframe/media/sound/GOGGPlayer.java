/*
 * Decodes a compressed audio file through Java Sound into 16-bit signed little-endian PCM and
 * writes it to a SourceDataLine on its own thread. The constructor runs init, which finds the
 * file, picks the file or an in-memory GSoundData copy as the source, builds the PCM format and
 * reads the length. It then takes a line for that PCM format. run() is the body of the thread that
 * GPlayerAbstract.play() starts, and it reopens the source on each pass, so every pass starts from
 * the beginning.
 */
package org.lanvolia.igframe.media.sound;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.lanvolia.igframe.util.GSoundUtils;
import org.lanvolia.igframe.util.GUtils;
import org.tritonus.share.sampled.file.TAudioFileFormat;

public class GOGGPlayer extends GPlayerAbstract {

	public GOGGPlayer(String fileName) {
		this(fileName,USE_STREAM_DATA);
	}
	
	public GOGGPlayer(String fileName,int useData) {
		init(fileName, useData);
		
		try {
			sdLine = GSoundUtils.getLine(audioFormat,this);
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init(String fileName, int useData) {
		
		this.fileName=fileName;
		this.useData=useData;
		try {
			URI uri = GUtils.getResouceURI(fileName);
			if(uri!=null){
				// The file is resolved even in memory mode because the duration below is always
				// read from the file's own format.
				soundFile = new File(uri.getPath());
			}else{
				soundFile = new File(fileName);
			}

			AudioFileFormat fileAudioFileFormat=null;
			if(useData==USE_GSOUND_DATA){
				soundData = new GSoundData(fileName);
				audioFileFormat = AudioSystem.getAudioFileFormat(this.soundData.toByteArrayInputStream());
				fileAudioFileFormat= AudioSystem.getAudioFileFormat(soundFile);
			}else{
				audioFileFormat = AudioSystem.getAudioFileFormat(soundFile);
				fileAudioFileFormat= audioFileFormat;
			}
			
			AudioFormat baseFormat = audioFileFormat.getFormat();
			// Each frame holds two bytes per channel, and the frame rate equals the sample rate,
			// so a 44100 Hz stereo source gives 4-byte frames at 44100 frames per second.
			audioFormat = new AudioFormat(
					AudioFormat.Encoding.PCM_SIGNED,
					baseFormat.getSampleRate(),
					16,
					baseFormat.getChannels(),
					baseFormat.getChannels() * 2,
					baseFormat.getSampleRate(),
					false);
			
			// the duration property is read from the file-based format, in microseconds
			Map<?,?> prop = ((TAudioFileFormat)fileAudioFileFormat).properties();
			// The cast and the parse throw unchecked exceptions that the catch clauses below do
			// not handle, so the format must be a TAudioFileFormat that carries a duration.
			long ns=Long.valueOf(String.valueOf(prop.get("duration")));
			formatLength=GUtils.formatPlayTime(ns);
			// Converts microseconds to milliseconds, so a duration of 3,000,000 gives an msLength
			// of 3000.
			msLength=ns/1000;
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
		AudioInputStream in=null;
		try{
			
			// The source is reopened on every pass, and the converting stream built from it yields
			// PCM in audioFormat, the format the line was opened for.
			if(useData==USE_GSOUND_DATA){
				audioInputStream = AudioSystem.getAudioInputStream(this.soundData.toByteArrayInputStream());
			}else{
				audioInputStream = AudioSystem.getAudioInputStream(soundFile);
			}
			
			in =	AudioSystem.getAudioInputStream(audioFormat, audioInputStream);
			
			while (true) {
				
				if(!playing)
				break;
				
				// While paused, the thread polls every 200 ms and rechecks playing each time, so
				// stop() also ends a paused playback.
				if(paused){
				try {
					Thread.sleep(200);
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
				
				numReadByte = in.read(buffer, 0, buffer.length);  
				if(numReadByte==-1) break;
				if (numReadByte > 0) {
					super.onProcessEffect(buffer, 0, numReadByte);
					// Effectors have already changed the buffer in place, so listeners get
					// processed samples. A short read is copied to its exact length, but a full
					// read passes the buffer itself, which the next read overwrites.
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
				if (in != null) {
					in.close();
					in=null;
				}
				
				if (audioInputStream != null) {
					audioInputStream.close();
					audioInputStream=null;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			// stoped turns true only after the streams are closed, and play(), load() and
			// release() wait for it.
			playing=false;
			stoped=true;
			paused=false;
			playThread=null;
			super.onStop(this);
			//如果播放为无限循环或者循环次数大于1时 重新载入播放
			if((loop==INFINITE_LOOP)&&(actualLoopCnt==INFINITE_LOOP)){
				// Replays only while stop() has left actualLoopCnt at INFINITE_LOOP. play() starts
				// a new thread as this one finishes.
				play();
			}else if(loop>0){
				// With setLoop(3) the count goes to 2 and then 1, replaying each time, and reaches
				// 0 after the third pass.
				actualLoopCnt--;
				if(actualLoopCnt>0){
					play();
				}
			}
		}
	}
	
	public static void main(String[] args) {
		
		IGPlayer player = GSoundFactory.createSoundPlayer(
				"F:/天马座的幻想木吉他REMIX.mp3",GSoundFactory.OGG_PLAYER);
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
