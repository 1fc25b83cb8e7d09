/*
 * Stand-in for Xuggler's IStream (no registry serves Xuggler): one stream of a file that ffprobe
 * listed, with the coder that decodes it.
 */
package com.xuggle.xuggler;

public class IStream {

	private final IStreamCoder coder;

	IStream(IStreamCoder coder) {
		this.coder = coder;
	}

	public IStreamCoder getStreamCoder() {
		return coder;
	}

}
