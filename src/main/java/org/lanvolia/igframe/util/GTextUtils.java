package org.lanvolia.igframe.util;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class GTextUtils {

    /**
     * 获得文本在指定字体下的显示 矩形大小
     *
     * @param g2d
     * @param font
     * @param str      文本字符串
     * @return
     */
    public static Rectangle2D getFontBound(Graphics2D g2d, Font font, String str) {
        // The bounds depend on the hints in the graphics' FontRenderContext. TextLayout rejects a
        // zero-length string with IllegalArgumentException.
        TextLayout tl = new TextLayout(str, font, g2d.getFontRenderContext());
        return tl.getBounds();
    }


}
