/*
 * Locates resources for subclasses and builds streams and Swing icons from them. getURL tries, in
 * turn, the class-relative lookup, a root classpath path, the context class loader and finally the
 * file system. getIO and getImageIcon both go through getURL, which throws NullPointerException
 * only when every attempt left the URL null. The static zoomImg and getCircularImage helpers scale
 * an icon or clip it to a rounded rectangle.
 */
package org.lanvolia.igframe.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.ImageIcon;

/**
 * 通用的资源加载器，支持自动寻找绝对/相对路径 <br/>
 *
 */
public abstract class ResourceUtil {

	/**
	 * 获取资源地址
	 * 
	 * 支持自动寻路，绝对/相对
	 */
	protected final URL getURL(String path) {
		// 默认情况没使用/,实际来说,我们是通过相对当前类的路径去调用的
		URL url = getClass().getResource(path);

		if (url == null) {
			// Retries with a leading / so that the name is looked up from the classpath root
			// instead of this class's package.
			url = getClass().getResource("/" + path);
		}

		if (url == null) {
			// The context loader reads names without a leading / as relative to the classpath
			// root.
			url = Thread.currentThread().getContextClassLoader().getResource(path);
		}

		if (url == null) {
			try {
				String rootPath = System.getProperty("user.dir");
				File webFile = new File(rootPath + "/" + path);
				if (webFile.exists()) {
					url = webFile.toURI().toURL();
				} else {
					// If the file is not under the working directory, a file URL is built from the
					// context loader's root resource plus the path, without checking that it
					// exists, so url is set here whenever toURL succeeds.
					webFile = new File(Thread.currentThread().getContextClassLoader().getResource("/") + "/" + path);
					url = webFile.toURI().toURL();
				}

				if (url == null) {
					url = new File(new File("").getAbsoluteFile() + "/" + path).toURI().toURL();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		if (url == null) {
			throw new NullPointerException("对不起，始终没有找到【" + path + "】资源");
		}

		return url;
	}

	// 从当前类所在的Jar包中读取条目
	private InputStream getJarIO(String filePath) throws IOException {
		// The code source location is the jar or directory this class was loaded from. It is
		// URL-decoded so that escapes such as %20 become spaces.
		String jarPath = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile(),"UTF-8");
		
		if (jarPath.startsWith("/")) {
			jarPath = jarPath.substring(1);
		}
		JarFile cJar = new JarFile(jarPath);
		JarEntry entry = cJar.getJarEntry(filePath);
		return cJar.getInputStream(entry);
	}

	// 写入Jar包内部文件，尚未实现，总是抛出异常
	protected final OutputStream getJarOut(String filePath) throws IOException {
		throw new IOException("没有实现修改Jar包内部的文件的方法");
	}

	/**
	 * 打开资源的输入流，失败时返回null
	 */
	protected final InputStream getIO(String filePath) {
		URL url;
		url = getURL(filePath);

		try {
			// An IOException from opening the stream is printed, and null is returned.
			return url != null ? url.openStream() : getJarIO(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public ImageIcon getImageIcon(String path) {
		return new ImageIcon(getURL(path));
	}

	public static ImageIcon zoomImg(ImageIcon icon, int width, int height) {// 图片缩放函数
		Image img = icon.getImage();
		// width and height are target pixel sizes; a negative value for one of them is replaced so
		// that the aspect ratio is kept.
		Image newImg = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);
		return new ImageIcon(newImg);
	}

	public static BufferedImage getCircularImage(ImageIcon icon, int width, int height) {
		// This RGB image only supplies a Graphics2D whose device configuration creates the
		// translucent image that replaces it; that context is disposed before any drawing.
		BufferedImage buff = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Image i = icon.getImage();

		Graphics2D g = (Graphics2D) buff.getGraphics();

		// 使用GraphicsConfiguration创建支持透明度的兼容图像
		buff = g.getDeviceConfiguration().createCompatibleImage(icon.getIconWidth(), icon.getIconHeight(),
				Transparency.TRANSLUCENT);
		g.dispose();
		// 在新图像上重新获取画笔
		g = buff.createGraphics();

		// 设置颜色
		System.out.println(g.getColor());
		g.setColor(Color.RED);

		// 更改画笔
		g.setStroke(new BasicStroke(1));

		// 圆角矩形,定义了圆角的宽和高
		RoundRectangle2D rect = new RoundRectangle2D.Double(0, 0, icon.getIconWidth(), icon.getIconHeight(), width,
				height);

		// Clipping to the rounded rectangle leaves the corners outside it transparent. Here width
		// and height are the corner arc sizes; the output keeps the icon's own size.
		GeneralPath p = new GeneralPath();
		p.append(rect, false);
		g.setClip(p);

		g.drawImage(i, 0, 0, null);

		return buff;
	}

}
