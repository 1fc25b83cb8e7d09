/*
 * Holds the playback state and controls shared by the streaming players. A subclass supplies init,
 * which fills the file, format and length fields, and run, which is the play thread's loop. The
 * flags playing, paused and stoped are volatile because the caller's thread writes them and the
 * play thread reads them. play() waits until stoped is true, then starts the line and a new
 * thread. stop() only clears playing, and run() sets stoped when it exits. Listeners and effectors
 * live in copy-on-write lists, so another thread can add or remove them while a pass is iterating
 * over them.
 */
package org.lanvolia.igframe.media.sound;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.lanvolia.igframe.media.sound.effector.IGEffector;
import org.lanvolia.igframe.media.sound.effector.IGPlayerEffector;
import org.lanvolia.igframe.util.GSoundUtils;
import org.lanvolia.igframe.util.GUtils;

public abstract class GPlayerAbstract implements IGPlayer,LineListener,IGPlayerListener,
IGPlayerEffector{
	
	

	private final Collection<IGPlayerListener> listeners = new CopyOnWriteArrayList<IGPlayerListener>();
	private final Collection<IGEffector> effectors = new CopyOnWriteArrayList<IGEffector>();

	protected String fileName;
	protected File soundFile;
	protected SourceDataLine sdLine;
	protected AudioFileFormat audioFileFormat;
	protected AudioFormat audioFormat;
	protected AudioInputStream audioInputStream;

	protected GSoundData soundData;
	protected int useData;
	
	
	protected float volume=0f;
	protected float pan=0f;
	protected volatile boolean playing = false;
	protected volatile boolean paused = false;
	/**
	 * Starts true so the first play() does not wait for a thread that never ran.
	 */
	protected volatile boolean stoped = true;
	
	protected int loop=0; //0:noloop   >0 :loop with cnt   -1:infinite loop 
	protected int actualLoopCnt=0;
	/**
	 * The line's microsecond position when the current pass started. The line stays open across
	 * passes, so its position keeps growing and the getters subtract this value.
	 */
	protected long firstStartTime=0;
	protected Thread playThread;
	
	
	protected  String formatLength="";
	/**
	 * Set by init. Stays 0 and "" if init fails.
	 */
	protected  long msLength=0L;
	
	/**
	 * Only sends line events to the empty hooks below. onStop(LineEvent) is a different overload
	 * from onStop(IGPlayer), so line events never reach player listeners unless a subclass
	 * overrides a hook.
	 */
	@Override
	public void update(LineEvent event) {
		
		//events sequences:open start ... stop close
		if(event.getType()==LineEvent.Type.OPEN)
			onOpen(event);
		else if(event.getType()==LineEvent.Type.START)
				onStart(event);
		else if(event.getType()==LineEvent.Type.STOP)
				onStop(event);
		else if(event.getType()==LineEvent.Type.CLOSE)
		 		onClose(event);
			
	}
	
	
	public void onOpen(LineEvent event){}
	
	public void onStart(LineEvent event){}  
	
	public void onStop(LineEvent event){}
	
	public void onClose(LineEvent event){}
	
	
	protected abstract void init(String fileName,int useData);
	
	//---------------------------------------------------------------------------------------------
	@Override
	public void load(String filePath, int useData) {
		load(filePath, useData, false);
	}
	
	@Override
	public void load(String fileName, int useData, boolean autoPlay) {
		// stop() only signals the play thread, so init waits for it to end before it replaces the
		// file and format fields.
		stop();
		while(!stoped){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// init overwrites fileName, soundFile, the formats and the length, even when it fails
		// partway.
		init(fileName, useData);
		// The line was opened for the previous file's format; a file in another format needs its own.
		if(sdLine!=null&&!sdLine.getFormat().matches(audioFormat)){
			sdLine.close();
			try {
				sdLine = GSoundUtils.getLine(audioFormat,this);
			} catch (LineUnavailableException e) {
				e.printStackTrace();
			}
		}
		if (autoPlay)
			play();
	}
	
	/**
	 * The value is in the line's MASTER_GAIN units. A value outside the control's range, a missing
	 * control, or a closed or null line leaves both the line and volume unchanged, with no error.
	 */
	public  void setRealVolume(float vol) {
		
		if(sdLine!=null&&sdLine.isOpen()){ //OBJECT MUST open
			if(sdLine.isControlSupported(FloatControl.Type.MASTER_GAIN )){  
			      FloatControl fc=(FloatControl)sdLine.getControl(FloatControl.Type.MASTER_GAIN); 
			      if((vol<=fc.getMaximum())&&(vol>=fc.getMinimum())){
			    	  fc.setValue(vol);
						this.volume=vol;
			      }
			 }
		}
		
	}
	
	
	/**
	 * Same rules as setRealVolume, checked against the PAN control's own minimum and maximum.
	 */
	public  void setRealPan(float pan) {
		
		if(sdLine!=null&&sdLine.isOpen()){ //OBJECT MUST open
			if(sdLine.isControlSupported(FloatControl.Type.PAN )){  
			      FloatControl fc=(FloatControl)sdLine.getControl(FloatControl.Type.PAN); 
			      
			      if((pan<=fc.getMaximum())&&(pan>=fc.getMinimum())){
			    	  fc.setValue(pan);
						this.pan=pan;
			      }
			 }
		}
		
		
	}
	

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}
	
	@Override
	public void pause() {
		if (playing) {
			paused = true;
			// Stopping the line silences the data already queued. run() notices paused on its next
			// pass and sleeps instead of reading.
			sdLine.stop();
			onPaused(this);
		}
	}

	@Override
	public void play() {
		
		// Clearing playing makes a running pass exit. The wait below lets that thread finish, so
		// calling play() during playback restarts from the beginning.
		if(playing){ //play doing
			playing=false;
			paused=false;
		}
		
		while(!stoped){
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// stop() sets an infinite loop's count to 0, so it is restored here. A counted loop keeps
		// whatever count it has left.
		if(loop==INFINITE_LOOP) actualLoopCnt=INFINITE_LOOP;
		// Needs a line, so play() cannot follow release(), which sets sdLine to null.
		firstStartTime=sdLine.getMicrosecondPosition();
		sdLine.start();
		playing=true;
		stoped=false;

		// Listeners hear onPlay before the play thread can read any data.
		onPlay(this);

		playThread=GUtils.createTread(this);
		playThread.start();
	}

	@Override
	public void release() { //it's time to release resources
		
		// Zeroing the loop count first stops run()'s finally block from starting another pass
		// while the line is being closed.
		loop=0;
		actualLoopCnt=0;
		if (sdLine != null) {
			if(isPlaying()){
				stop();
				
				while(!stoped){
					
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			// run() stops the line as it ends, so this wait normally finishes at once.
			while(sdLine.isRunning()){
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			sdLine.close();
			sdLine=null;
		}
		soundFile = null;
		audioFileFormat = null;
		audioFormat = null;
	
		playThread=null;
		soundData=null;
		
		
		onRelease(this);
		
	}

	@Override
	public void resume() {
		if (playing) {
			paused = false;
			// The play thread resumes reading within one 200 ms poll.
			sdLine.start();
			onResumed(this);
		}
	}

	@Override
	public void stop() {
		// Returns at once without waiting for the play thread. A caller that needs the thread gone
		// waits on stoped, as load() and release() do.
		playing=false;
		paused=false;
		if(loop==INFINITE_LOOP) actualLoopCnt=0;
		// A counted loop keeps only the pass that is ending, which run() counts down to 0.
		if(loop>0) actualLoopCnt=Math.min(actualLoopCnt,1);
	}

	@Override
	public String getFormatPosition() {
		
		if(playing){
			// Measured in microseconds since the pass started. Any other state than playing
			// reports zero.
			long mics=sdLine.getMicrosecondPosition()-firstStartTime;
			return GUtils.formatPlayTime(mics);
			}else{
				return "00:00.000";
		      }
	}


	@Override
	public String getFormatLength() {
		return formatLength;
	}
	
	@Override
	public long getMSPosition() {
		// For example, 2,500,000 microseconds into the pass gives 2500.
		return playing?(sdLine.getMicrosecondPosition()-firstStartTime)/1000:0L;
	}

	@Override
	public long getMSLength() {
		return msLength;
	}

	@Override
	public int getLastLoop() {
		// The number of passes still to play, or INFINITE_LOOP for an unstopped infinite loop.
		return actualLoopCnt;
	}
	
	//-----------------------------------------------------------------------
	@Override
	public String getFileName() {
		return fileName;
	}
	
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	@Override
	public void setVolume(float vol) {
		setRealVolume(vol);
	}


	@Override
	public float getVolume() {
		return volume;
	}
	
	@Override
	public void setPan(float pan) {
		setRealPan(pan);
	}
	
	@Override
	public float getPan() {
		return pan;
	}

	@Override
	public void setLoop(int loop) {
		this.loop=loop;
		// Also resets the remaining count, so a change made during playback applies to the passes
		// that follow.
		actualLoopCnt=loop;
	}

	@Override
	public int getLoop() {
		return loop;
	}
	
	//-----------------------------------------------------------
	@Override
	public void addListener(IGPlayerListener playerListener) {
		listeners.add(playerListener);
	}

	@Override
	public void removeListener(IGPlayerListener playerListener) {
	    listeners.remove(playerListener);
	}

	@Override
	public Collection<IGPlayerListener> getListeners() {
	    // An unmodifiable view of the live list. A loop over it walks a snapshot, so changes made
	    // during the loop don't disturb it.
	    return Collections.unmodifiableCollection(listeners);
	}

	@Override
	public void onPaused(IGPlayer player) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onPaused(player);
	        }
	}

	@Override
	public void onPlay(IGPlayer player) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onPlay(player);
	        }
	}

	@Override
	public void onReadData(IGPlayer player, byte[] data) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onReadData(player,data);
	        }
	}

	@Override
	public void onRelease(IGPlayer player) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onRelease(player);
	        }
	}

	@Override
	public void onResumed(IGPlayer player) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onResumed(player);
	        }
	}

	@Override
	public void onStop(IGPlayer player) {
		for (IGPlayerListener playerListener : getListeners())
	        {
			playerListener.onStop(player);
	        }
	}

	//---------------------------------------------
	
	@Override
	public void addEffector(IGEffector effector) {
		effectors.add(effector);
	}

	@Override
	public void removeEffector(IGEffector effector) {
		effectors.remove(effector);
	}

	@Override
	public Collection<IGEffector> getEffectors() {
		return Collections.unmodifiableCollection(effectors);
	}
	@Override
	public void onProcessEffect(byte[] samples, int offset, int length) {
	        // Effectors run in the order they were added, and each one changes the samples in
	        // place before the next sees them.
	        for (IGEffector effector : getEffectors()) {
	            effector.process(samples, offset, length);
	        }
	}
}
