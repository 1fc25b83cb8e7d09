/*
 * Stand-in for Xuggler's data buffer (no registry serves Xuggler): the bytes IAudioSamples holds.
 */
package com.xuggle.xuggler;

public class IBuffer {

	private final byte[] data;

	IBuffer(byte[] data) {
		this.data = data;
	}

	/** A copy of length bytes from offset. */
	public byte[] getByteArray(int offset, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(data, offset, copy, 0, length);
		return copy;
	}

}
