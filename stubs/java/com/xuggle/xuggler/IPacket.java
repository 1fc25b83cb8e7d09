/*
 * Stand-in for Xuggler's IPacket (no registry serves Xuggler): one chunk that IContainer read from
 * an ffmpeg pipe, a BGR24 frame or a run of 16-bit PCM samples, with its stream and timestamp.
 */
package com.xuggle.xuggler;

public class IPacket {

	int streamIndex = -1;
	byte[] data = new byte[0];
	int size = 0;
	/** Microseconds from the start of the stream. */
	long timeStamp = Global.NO_PTS;

	public static IPacket make() {
		return new IPacket();
	}

	public int getStreamIndex() {
		return streamIndex;
	}

	public int getSize() {
		return size;
	}

}
