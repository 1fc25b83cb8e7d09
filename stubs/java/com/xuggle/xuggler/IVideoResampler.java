/*
 * Stand-in for Xuggler's IVideoResampler (no registry serves Xuggler): with BGR24 as the one pixel
 * format, resampling a picture of the same size copies its pixels.
 */
package com.xuggle.xuggler;

public class IVideoResampler {

	private final int outWidth;
	private final int outHeight;
	private final IPixelFormat.Type outFormat;

	private IVideoResampler(int outWidth, int outHeight, IPixelFormat.Type outFormat) {
		this.outWidth = outWidth;
		this.outHeight = outHeight;
		this.outFormat = outFormat;
	}

	public static IVideoResampler make(int outWidth, int outHeight, IPixelFormat.Type outFormat,
			int inWidth, int inHeight, IPixelFormat.Type inFormat) {
		if (outWidth != inWidth || outHeight != inHeight || outFormat != inFormat) {
			return null;
		}
		return new IVideoResampler(outWidth, outHeight, outFormat);
	}

	public IPixelFormat.Type getOutputPixelFormat() {
		return outFormat;
	}

	/** Returns a negative number for a picture of another size. */
	public int resample(IVideoPicture out, IVideoPicture in) {
		if (in.getWidth() != outWidth || in.getHeight() != outHeight || out.data.length != in.data.length) {
			return -1;
		}
		System.arraycopy(in.data, 0, out.data, 0, in.data.length);
		out.timeStamp = in.timeStamp;
		out.complete = in.complete;
		return 0;
	}

}
