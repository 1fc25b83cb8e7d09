/*
 * Stand-in for Xuggler's IVideoPicture (no registry serves Xuggler): one decoded frame, its pixels
 * row by row, and its timestamp in microseconds.
 */
package com.xuggle.xuggler;

public class IVideoPicture {

	private final IPixelFormat.Type pixelType;
	private final int width;
	private final int height;
	byte[] data;
	boolean complete = false;
	long timeStamp = Global.NO_PTS;

	private IVideoPicture(IPixelFormat.Type pixelType, int width, int height) {
		this.pixelType = pixelType;
		this.width = width;
		this.height = height;
		this.data = new byte[width * height * 3];
	}

	public static IVideoPicture make(IPixelFormat.Type pixelType, int width, int height) {
		return new IVideoPicture(pixelType, width, height);
	}

	public boolean isComplete() {
		return complete;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public IPixelFormat.Type getPixelType() {
		return pixelType;
	}

	/** The pixels, for the converter. */
	public IBuffer getData() {
		return new IBuffer(data);
	}

	public long getTimeStamp() {
		return timeStamp;
	}

}
