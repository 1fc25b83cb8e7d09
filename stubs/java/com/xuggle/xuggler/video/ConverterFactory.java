/*
 * Stand-in for Xuggler's ConverterFactory (no registry serves Xuggler): its converter copies a
 * BGR24 picture's bytes into a BufferedImage of the same byte layout.
 */
package com.xuggle.xuggler.video;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import com.xuggle.xuggler.IVideoPicture;

public class ConverterFactory {

	public static IConverter createConverter(String type, IVideoPicture picture) {
		return new IConverter() {
			@Override
			public BufferedImage toImage(IVideoPicture picture) {
				int w = picture.getWidth();
				int h = picture.getHeight();
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
				byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
				System.arraycopy(picture.getData().getByteArray(0, w * h * 3), 0, pixels, 0, w * h * 3);
				return image;
			}
		};
	}

}
