/*
 * Stand-in for Xuggler's IAudioSamples (no registry serves Xuggler): decoded signed 16-bit
 * little-endian PCM, the one sample format the stand-in decodes to.
 */
package com.xuggle.xuggler;

public class IAudioSamples {

	public enum Format {
		FMT_S16
	}

	private byte[] data;
	private int size = 0;
	boolean complete = false;

	private IAudioSamples(long numSamples, long channels) {
		this.data = new byte[(int) (numSamples * channels * 2)];
	}

	public static IAudioSamples make(long numSamples, long channels) {
		return new IAudioSamples(numSamples, channels);
	}

	/** Bits in one sample of the format. */
	public static long findSampleBitDepth(Format format) {
		return 16;
	}

	/** Holds length bytes of the packet from offset, growing the buffer when they don't fit. */
	void fill(byte[] source, int offset, int length) {
		if (data == null || data.length < length) {
			data = new byte[length];
		}
		System.arraycopy(source, offset, data, 0, length);
		size = length;
		complete = true;
	}

	public boolean isComplete() {
		return complete;
	}

	public IBuffer getData() {
		return new IBuffer(data);
	}

	/** Bytes of samples held. */
	public int getSize() {
		return size;
	}

	/** Frees the samples; the object holds nothing after this. */
	public void delete() {
		data = null;
		size = 0;
		complete = false;
	}

}
