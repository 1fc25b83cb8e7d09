/*
 * Stand-in for Xuggler's IPixelFormat (no registry serves Xuggler): the stand-in decodes every
 * video stream to BGR24, so that is the one pixel format.
 */
package com.xuggle.xuggler;

public class IPixelFormat {

	public enum Type {
		BGR24
	}

}
