/*
 * Gathers static helpers for AWT code: toolkit and screen access, a shared Random, timestamps,
 * console logging gated by debugShow, resource and file loading, time and number formatting,
 * rectangle overlap and properties lookup. The loaders chain together: loadByteArray reads through
 * loadInputStream, which tries the classpath before the file system, and getResouceURI wraps
 * getResouceURL. random, df and prop are static fields created on first use, so every caller
 * shares the same instances and their state.
 */
package org.lanvolia.igframe.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Properties;
import java.util.Random;

public class GUtils {

    /**
     * Created lazily by getRandom and then shared.
     */
    private static Random random;
    /**
     * 是否需要Log
     */
    private static boolean debugShow = true;
    /**
     * Accumulates keys from every file that getProperty loads; a later file overwrites earlier
     * values for the same key.
     */
    private static Properties prop = null;
    /**
     * Shared by every formatNum call; it keeps whichever pattern was applied last.
     */
    private static DecimalFormat df;

    public static Toolkit getDefaultToolkit() {
        return Toolkit.getDefaultToolkit();
    }

    /**
     * 返回屏幕范围矩形
     *
     * @return
     */
    public static Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * 获得 Random 随机数生成类
     *
     * @return
     */
    public static Random getRandom() {
        // Built on the first call and reused, so all callers draw from one random sequence.
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    /**
     * 毫微秒级的时间戳
     *
     * @return
     */
    public static long nanoTime() {
        return System.nanoTime();
    }

    /**
     * 以毫秒为单位的时间戳
     *
     * @return
     */
    public static long millisTime() {
        return System.currentTimeMillis();
    }

    /**
     * 将Graphic转化为Graphic2D,没做参数检测
     *
     * @param g
     * @return
     */
    public static Graphics2D convertGraphics(Graphics g) {
        return (Graphics2D) g;
    }

    /**
     * 打印调试
     *
     * @param msg
     * @param params
     */
    public static void log(String msg, Object... params) {
        if (debugShow) {
            // msg is a String.format pattern, so a literal % must be written %%. When debugShow is
            // false, nothing is formatted or printed.
            System.out.println(String.format(msg, params));
        }
    }

    /**
     * 创建一个线程(不启动)
     *
     * @param obj
     * @return
     */
    public static Thread createTread(Runnable obj) {
        return new Thread(obj);
    }

    /**
     * 获得当前程序的工作目录
     *
     * @return
     */
    public static String getAppPath() {
        return System.getProperty("user.dir");
    }

    /**
     * 是否是一个不为空的串
     *
     * @param str
     * @return
     */
    public static boolean notEmptyStr(String str) {
        // Only null and the zero-length string give false; a string of spaces counts as not empty.
        if (str != null && !"".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 判断一个class加载文件是否实现了某个接口
     *
     * @param c
     * @param szInterface 接口的完整类名 即 getName()返回的东西
     * @return
     */
    public boolean implInterface(Class c, String szInterface) {
        // 获取当前类直接实现的接口
        Class[] face = c.getInterfaces();
        // 求出接口数组的长度
        int j = face.length;
        // Searches depth first: each directly implemented interface by name, then each interface
        // it extends, recursing through implInterface so that deeper ancestors are found too.
        for (int i = 0; i < j; i++) {
            // 判断某接口是否与参数接口名称相同
            if (face[i].getName().equals(szInterface)) {
                return true;
            } else {
                // 取得某接口所继承的父接口
                Class[] face1 = face[i].getInterfaces();
                for (int x = 0; x < face1.length; x++) {
                    if (face1[x].getName().equals(szInterface)) {
                        return true;
                    } else if (implInterface(face1[x], szInterface)) {
                        return true;
                    }
                }
            }
        }

        // After the class's own interfaces, the same search runs up the superclass chain until a
        // class whose superclass is null.
        if (c.getSuperclass() != null) {
            // 判断父类是否实现参数接口
            return implInterface(c.getSuperclass(), szInterface);
        }
        return false;
    }

    /**
     * 把时长转成 00:00.000这种格式的字符串
     *
     * @param timestemp
     * @return
     */
    public static String formatPlayTime(long timestemp) {
        // The input is divided by 1e6, so it is read as microseconds: 75500000 becomes 75.5 s,
        // giving min 1 and sec 15.5, which formats as 01:15.500.
        double sec = timestemp / 1000000.0f;
        long min = (long) (sec / 60);
        sec = sec % 60;
        StringBuffer format = new StringBuffer("");
        if (min >= 10)// 分
        {
            format.append("%d");
        } else {
            // Minutes below 10 get a leading 0; 10 and above print as they are.
            format.append("0%d");
        }
        if (sec >= 10) // 秒
        {
            format.append(":%.3f");
        } else {
            // Seconds below 10 get a leading 0, so 5.25 prints as 05.250.
            format.append(":0%.3f");
        }
        return String.format(format.toString(), min, sec);
    }

    /**
     * 把时长转成 00:00.000这种格式的字符串
     *
     * @param timestemp
     * @return
     */
    public static String formatPlayTime(long timestemp, int precision) {
        // Precision 0 prints whole seconds with no decimal point, such as 01:15.
        if (precision < 0) {
            precision = 0;
        }

        double sec = timestemp / 1000000.0f;
        // 得到分
        long min = (long) (sec / 60);
        // 得到秒
        sec = sec % 60;
        StringBuffer format = new StringBuffer("");
        if (min >= 10)// 分
        {
            format.append("%d");
        } else {
            format.append("0%d");
        }
        if (sec >= 10) // 秒
        {
            // The precision is spliced into the pattern; precision 1 gives :%.1f.
            format.append(":%." + precision + "f");
        } else {
            format.append(":0%." + precision + "f");
        }
        return String.format(format.toString(), min, sec);
    }

    /**
     * 从classpath加载Buffered流文件
     */
    public static BufferedInputStream loadBufferedInputStream(String fileName) {
        // A name without a leading "/" is resolved relative to the org/lanvolia/igframe/util package.
        return new BufferedInputStream(GUtils.class.getResourceAsStream(fileName));
    }

    /**
     * 加载流文件, 从classpath加载失败,再从文件系统加载,简化了方法的异常
     */
    public static InputStream loadInputStream(String fileName) {
        InputStream is = null;
        try {
            is = GUtils.class.getResourceAsStream(fileName);
            // getResourceAsStream returns null when nothing is found, which triggers the
            // file-system attempt. A missing file then throws FileNotFoundException, caught below,
            // and null is returned.
            if (is == null) {
                is = new FileInputStream(fileName);
            }
        } catch (Exception e) {
            // Failures are only printed, so callers must check the result for null.
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 加载一个文件到 byte 数组中
     *
     * @param fileName
     * @return
     */
    public static byte[] loadByteArray(String fileName) {
        byte[] target = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;

        int numRead = 0;
        try {
            baos = new ByteArrayOutputStream();
            is = GUtils.loadInputStream(fileName);
            // A name found neither on the classpath nor on disk gives no stream, and so null.
            if (is == null) {
                // Returning here still runs the finally block, which closes baos.
                return null;
            }
            // Reads 2048-byte chunks until read returns -1. A read of 0 bytes appends nothing and
            // the loop continues.
            byte[] buff = new byte[2048];
            while ((numRead = is.read(buff)) >= 0) {
                baos.write(buff, 0, numRead);
            }
            target = baos.toByteArray();

        } catch (IOException e) {
            // On a read error the partial data is dropped, and null is returned after the finally
            // block closes both streams.
            target = null;
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                    baos = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * 获得资源实际地址
     *
     * @param fileName
     * @return
     */
    public static URL getResouceURL(String fileName) {
        // Returns null when no resource matches; getResouceURI relies on this check.
        return GUtils.class.getResource(fileName);
    }

    /**
     * 返回资源的URI，找不到资源时返回null
     *
     * @param fileName
     * @return
     */
    public static URI getResouceURI(String fileName) {
        URI uri = null;

        try {
            URL url = getResouceURL(fileName);
            if (url != null) {
                // toURI can throw URISyntaxException; it is caught below and null is returned.
                uri = url.toURI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 通过"00.00?"这种模式的字符串,对给出的数值进行处理,<br>
     * 返回格式化的字符串
     */
    public static String formatNum(double num, String pattern) {
        // The formatter is created once and reused. For example, pattern 00.00 formats 3.14159 as
        // 03.14.
        if (df == null) {
            df = new DecimalFormat();
        }

        df.applyPattern(pattern);
        return df.format(num);
    }

    /**
     * 矩形碰撞检测
     *
     * @param r1x1 矩形1左上角x
     * @param r1y1 矩形1左上角y
     * @param r1x2 矩形1右下角x
     * @param r1y2 矩形1右下角y
     * @param r2x1 矩形2左上角x
     * @param r2y1 矩形2左上角y
     * @param r2x2 矩形2右下角x
     * @param r2y2 矩形2右下角y
     * @return 二者是否相交
     */
    public static boolean intersectRect(int r1x1, int r1y1, int r1x2, int r1y2, int r2x1, int r2y1, int r2x2, int r2y2) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect:
        // (0,0,10,10) and (10,0,20,10) give false, because r2x1 10 is not less than r1x2 10.
        if (r2x1 < r1x2 && r2y1 < r1y2 && r2x2 > r1x1 && r2y2 > r1y1) {
            return true;
        }
        return false;
    }

    public static String getProperty(String file, String key, boolean loaded) {
        if (prop == null) {
            prop = new Properties();
        }
        try {
            // When loaded is true, the file is not read and the shared prop is queried as is, so
            // the first call for a file must pass false.
            if (!loaded) {
                FileInputStream in = new FileInputStream(new File(file));
                try {
                    prop.load(in);
                } finally {
                    // The stream is closed even when load throws.
                    in.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If loading failed, the error is only printed and the lookup still runs, giving null for
        // an absent key.
        return prop.getProperty(key);
    }

}
