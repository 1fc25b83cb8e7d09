/*
 * Builds a player from a type constant and a source mode. The MP3, OGG and MP3-or-OGG types all
 * give a GOGGPlayer. Any number not matched returns null.
 */
package org.lanvolia.igframe.media.sound;

import org.lanvolia.igframe.media.sound.simple.GClipPlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GMP3PlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GOGGPlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GWAVPlayerSimple;

public class GSoundFactory {

	/**
	 * The type numbers have gaps, and only the listed values are recognized.
	 */
	public static final int MP3_PLAYER=0;
	public static final int WAV_PLAYER=1;
	public static final int CLIP_PLAYER=3;
	public static final int OGG_PLAYER=4;
	public static final int MP3_OR_OGG_PLAYER=5;
	
	public static final int WAV_PLAYER_SIMPLE=7;
	public static final int MP3_PLAYER_SIMPLE=8;
	public static final int OGG_PLAYER_SIMPLE=9;
	public static final int CLIP_PLAYER_SIMPLE=10;
	
	public static IGPlayer createSoundPlayer(String fileName,int type){
		// The two-argument overload streams from the file using IGPlayer.USE_STREAM_DATA.
		return createSoundPlayer(fileName, type,IGPlayer.USE_STREAM_DATA);
	}
	
	public static IGPlayer createSoundPlayer(String fileName,int type,int useData){
		
		
			// CLIP_PLAYER and CLIP_PLAYER_SIMPLE are not handled here and fall through to null.
			// Clip players come from createClipPlayer.
			if(type==MP3_PLAYER){
					return new GOGGPlayer(fileName,useData);
			}
			else if(type==OGG_PLAYER){
					return new GOGGPlayer(fileName,useData);
			}
			else if(type==MP3_OR_OGG_PLAYER){
					return new GOGGPlayer(fileName,useData);
			}
			else if (type==WAV_PLAYER){
				return new GWAVPlayer(fileName,useData);
			}
			else if (type==MP3_PLAYER_SIMPLE){
				return new GMP3PlayerSimple(fileName,useData);
			}
			else if (type==OGG_PLAYER_SIMPLE){
				return new GOGGPlayerSimple(fileName,useData);
			}
			else if (type==WAV_PLAYER_SIMPLE){
				return new GWAVPlayerSimple(fileName,useData);
			}
			else{
				return null;
			}

	}
	
	public static IGClipPlayer createClipPlayer(String fileName,int type,int useData){
		
		
		// Both clip types give a GClipPlayerSimple, and any other type gives null.
		if(type==CLIP_PLAYER){
			return new GClipPlayerSimple(fileName,useData);
		}
		if(type==CLIP_PLAYER_SIMPLE){
			return new GClipPlayerSimple(fileName,useData);
		}
		else{
			return null;
		}

	}
	
	public static IGClipPlayer createClipPlayer(String fileName,int type){
		return createClipPlayer(fileName, type, IGClipPlayer.USE_STREAM_DATA);
	}
	
}
