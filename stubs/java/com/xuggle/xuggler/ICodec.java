/*
 * Stand-in for Xuggler's ICodec (no registry serves Xuggler): the stream kinds ffprobe reports.
 */
package com.xuggle.xuggler;

public class ICodec {

	public enum Type {
		CODEC_TYPE_UNKNOWN, CODEC_TYPE_VIDEO, CODEC_TYPE_AUDIO
	}

}
