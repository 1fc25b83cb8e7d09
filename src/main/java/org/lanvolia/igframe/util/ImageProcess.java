package org.lanvolia.igframe.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图形常规化处理
 */
public class ImageProcess {
 
	public static BufferedImage flipImage(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
 
		// The copy reuses the source type; a TYPE_CUSTOM source, such as a grey and alpha PNG, has
		// no type to reuse and is copied as ARGB.
		BufferedImage img = new BufferedImage(w, h,
				image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
		Graphics2D graphics2d = img.createGraphics();
		// 取原图从（w,0）到（0,h）的区域，
		// 绘制进目标img的（0，0）到（w,h），即水平翻转
		graphics2d.drawImage(image, 0, 0, w, h, w, 0, 0, h, null);
		graphics2d.dispose();
		return img;
	}

	public static BufferedImage readImage(String file) {
		BufferedImage t = null;
		try {
			t = ImageIO.read(new File(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * @return false when the image could not be written, or no writer knows the type
	 */
	public static boolean writeImage(BufferedImage bi, String type, String file) {
		try {
			return ImageIO.write(bi, type, new File(file));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 将ARGB四个整型数值合成成一个int型的像素
	 *
	 * @param a 透明度
	 * @param r 红色
	 * @param g 绿色
	 * @param b 蓝色
	 * @return int 型图像 像素
	 */
	public static int argbToInt(int a, int r, int g, int b) {
		// Components are not masked, so each must be 0–255 or its bits spill into its neighbour.
		// For example, (255,255,0,0) gives 0xFFFF0000.
		return (a << 24 | r << 16 | g << 8 | b);
	}
	
	/**
	 * 将int像素拆分为ARGB四个分量
	 * @param piexl
	 * @return
	 */
	public static int[] intToARGB(int piexl) {
		int[] argb = new int[4];
		// >> sign-extends, and & 0xFF keeps alpha in 0–255 for opaque pixels.
		argb[0] = (piexl >> 24) & 0xFF;
		argb[1] = (piexl >> 16) & 0xFF;
		argb[2] = (piexl >> 8) & 0xFF;
		argb[3] = piexl & 0xFF;
		return argb;
	}

	public static BufferedImage processAlpha(BufferedImage bi, int w, int h,int alpha) {
		// Row-major buffer. w and h must not exceed the image's size.
		int[] pixels = new int[w * h];

		getRGB(bi, 0, 0, w, h, pixels);
		int a = 0,r = 0,g = 0,b = 0,index = 0;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				a = r = g = b = 0;
				int rgb = pixels[index];

				a = (rgb >> 24) & 0xff;
				r = (rgb >> 16) & 0xff;
				g = (rgb >> 8) & 0xff;
				b = rgb & 0xff;
				
				// Fully transparent pixels are left as they are.
				if(a == 0){
					index++;
					continue;
				}
				
				// a + alpha is clamped to 0–255, so a=200 with alpha=100 gives 255.
				int n = Math.max(0, Math.min(255, alpha + a));
				pixels[index++] =  (n<< 24) & 0xff000000 | (r << 16) & 0xff0000 | (g << 8) & 0xff00 | (b ) & 0xff;
			}
		}

		setRGB(bi, 0, 0, w, h, pixels);
		return bi;
	}

	public static BufferedImage process(BufferedImage bi, int w, int h) {
		int[] pixels = new int[w * h];

		getRGB(bi, 0, 0, w, h, pixels);
		int a = 0,r = 0,g = 0,b = 0,index = 0;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				a = r = g = b = 0;
				int rgb = pixels[index];

				a = (rgb >> 24) & 0xff;
				r = (rgb >> 16) & 0xff;
				g = (rgb >> 8) & 0xff;
				b = rgb & 0xff;
				
				if(a == 0){
					index++;
					continue;
				}
				// 非透明像素只保留RGB，alpha置0
				pixels[index++] =  (r << 16) & 0xff0000 | (g << 8) & 0xff00 | (b ) & 0xff;
			}
		}

		setRGB(bi, 0, 0, w, h, pixels);
		
		return bi;
	}

	public static void getRGB(BufferedImage img, int x, int y, int width,
			int height, int[] pixelsData) {
		int type = img.getType();
		// For int-packed types the raster's data elements are already packed pixels, so no
		// per-pixel colour conversion is done. TYPE_INT_RGB drops any alpha bits.
		if (type == BufferedImage.TYPE_INT_ARGB
				|| type == BufferedImage.TYPE_INT_RGB)
			img.getRaster().getDataElements(x, y, width, height, pixelsData);
		else
			img.getRGB(x, y, width, height, pixelsData, 0, width);
	}

	public static void setRGB(BufferedImage img, int x, int y, int width,
			int height, int[] pixelsData) {
		int type = img.getType();
		if (type == BufferedImage.TYPE_INT_ARGB
				|| type == BufferedImage.TYPE_INT_RGB)
			img.getRaster().setDataElements(x, y, width, height, pixelsData);
		else
			img.setRGB(x, y, width, height, pixelsData, 0, width);

	}

}
