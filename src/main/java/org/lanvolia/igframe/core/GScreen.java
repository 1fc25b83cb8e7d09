/*
 * Window that hosts the scene canvas and links window events to game state. Losing focus or being
 * minimised pauses the scene, and activation or restore resumes it. Closing the window ends the
 * process through GFrame.exit. The title comes from the frame at construction, or the default when
 * that is empty.
 */
package org.lanvolia.igframe.core;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.MemoryImageSource;

import javax.swing.JFrame;

import org.lanvolia.igframe.util.GUtils;

/**
 * 游戏主窗口
 * 此窗口用来承载渲染场景,并处理窗口事件
 */
public class GScreen extends JFrame implements WindowListener {

	private static final long serialVersionUID = -8605600799409070285L;
	
	private GFrame gFrame;

	public GScreen(GFrame gFrame) {
		this.gFrame= gFrame;
		setTitle(GUtils.notEmptyStr(gFrame.getTitle()) ? gFrame.getTitle() : GContext.DEFAULT_TITLE);
		setResizable(false);
		setIgnoreRepaint(true);
		addWindowListener(this);
	}
	
	/**
	 * 屏幕居中显示
	 */
	public void centerFrame() {
		Dimension dim= GUtils.getScreenSize();
		// The int cast comes before dividing by 2. A 480x320 window on a 1920x1080 screen lands at
		// (720, 380).
		setLocation((int )(dim.getWidth()-getWidth())/2, (int )(dim.getHeight()-getHeight())/2);
	}
	
	/**
	 * 隐藏鼠标
	 */
	public void hideCursor() {
		// A 0x0 image gives a custom cursor with nothing to draw, which hides the pointer over the
		// window.
		Image image= GUtils.getDefaultToolkit().createImage(new MemoryImageSource(0,0, new int[0], 0, 0));
		this.setCursor(GUtils.getDefaultToolkit().createCustomCursor(image, new Point(0,0), null));
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// These run on the event dispatch thread. pauseGame and resumeGame take the scene's lock,
		// so they wait for any frame in progress to finish.
		gFrame.getgScene().resumeGame();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		gFrame.exit();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		gFrame.getgScene().pauseGame();
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		gFrame.getgScene().resumeGame();
	}

	@Override
	public void windowIconified(WindowEvent e) {
		gFrame.getgScene().pauseGame();
	}

	@Override
	public void windowOpened(WindowEvent e) {
		
		
	}

}
