/*
 * Opens the file through GUtils.loadInputStream and decodes it with ImageIO. Both methods report
 * failure by returning null instead of throwing.
 */
package org.lanvolia.igframe.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 图像加载器
 * 
 * <pre>
 * 先从classpath加载，失败再从文件系统加载(同GUtils.loadInputStream)
 * </pre>
 */
public class ImageLoader {

	/**
	 * 加载图像
	 * @param fileName 图像路径，如 /res/images/igf_icon.png
	 * @return
	 */
	public static Image loadImage(String fileName) {
		return loadBufferedImage(fileName);
	}

	/**
	 * 加载BufferedImage图像，读取失败时返回null
	 * @param fileName 图像路径
	 * @return
	 */
	public static BufferedImage loadBufferedImage(String fileName) {
		InputStream is = GUtils.loadInputStream(fileName);
		if (is == null) {
			return null;
		}
		try {
			return ImageIO.read(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closing in finally releases the stream whether decoding returned or threw; a
				// close failure is only printed, so a decoded image is still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
