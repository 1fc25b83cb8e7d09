/*
 * Stand-in for Xuggler's IConverter (no registry serves Xuggler): turns a picture into an image.
 */
package com.xuggle.xuggler.video;

import java.awt.image.BufferedImage;

import com.xuggle.xuggler.IVideoPicture;

public interface IConverter {

	public BufferedImage toImage(IVideoPicture picture);

}
