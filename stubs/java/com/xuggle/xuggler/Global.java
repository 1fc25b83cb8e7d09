/*
 * Stand-in for Xuggler's Global (no registry serves Xuggler): only the constant GVideoPlayer reads.
 */
package com.xuggle.xuggler;

public class Global {

	/** A timestamp that is not set. */
	public static final long NO_PTS = Long.MIN_VALUE;

}
