/*
 * Canvas that draws the game and collects input. The MainLoop thread calls updateFrame and then
 * renderFrame each tick. These are synchronized with pauseGame and resumeGame, so a pause never
 * lands in the middle of a frame. Until delayRender exceeds fps*2 and loading has ended, each
 * frame is only cleared to black, with an optional "Loading..." text. After that, sprites and the
 * model draw. AWT key and mouse events are turned into GKeyEvent or GMouseEvent, handled first by
 * SpriteManager and then by the model, and dropped while paused or when no model is set.
 */
package org.lanvolia.igframe.core;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;
import org.lanvolia.igframe.sprite.SpriteManager;
import org.lanvolia.igframe.util.GUtils;

/**
 * 渲染场景类
 * 此场景使用线程维护主渲染循环
 */
public class GScene extends Canvas implements IGScene {

	private static final long serialVersionUID = -1102326352286210369L;

	private GFrame gFrame;
	private IGModel gModel;

	private boolean isPaused = false;
	/**
	 * Volatile because showFrame clears it on the event dispatch thread, while the loop thread
	 * reads it.
	 */
	private volatile boolean isLoading= true;
	
	private int delayRender= 0;

	private GLoop mainLoop = null;
	private Graphics2D dbg = null;
	private BufferedImage bufferedImage = null;
	private BufferStrategy bufferStrategy = null;
	private Graphics2D g2d= null;
	private Color orgColor= null;
	private Font orgFont= null;
	
	/**
	 * 初始化渲染界面
	 * 
	 * @param gFrame
	 */
	public GScene(GFrame gFrame) {
		this.gFrame = gFrame;
		this.gModel = gFrame.getGModel();

		setPreferredSize(new Dimension(gFrame.getWidth(), gFrame.getHeight()));
		setFocusable(true);
		requestFocus();
		// All drawing is done actively by renderFrame, so repaint requests from the system are
		// ignored.
		setIgnoreRepaint(true);

		// 添加监听器
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// createBufferStrategy needs the native peer, so it runs after super.addNotify;
		// renderFrame then takes this two-buffer strategy every frame.
		createBufferStrategy(2);
	}

	/**
	 * 启动主渲染循环
	 */
	public void startLoop() {
		// A thread cannot be restarted, so a new MainLoop is built whenever none exists or the
		// last one has stopped. It uses the FPS value current at this call.
		if (mainLoop == null || !mainLoop.isRunning()) {
			mainLoop = new MainLoop(this, gFrame.getFPS());
			mainLoop.setRunning(true);
			mainLoop.start();
		}
	}

	/**
	 * 停止主渲染循环
	 */
	public void stopLoop() {
		// Requires that startLoop has run. Clearing the flag lets the loop finish its current
		// iteration. Polling every 5 ms until the thread dies means onExit never runs at the same
		// time as an update or render.
		mainLoop.setRunning(false);
		// 等待线程停止
		while (mainLoop.isAlive()) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (gModel != null) {
			gModel.onExit();
		}
	}

	/**
	 * 恢复游戏
	 */
	public synchronized void resumeGame() {
		isPaused = false;
		GContext.getGClock().resume();
	}

	/**
	 * 暂停游戏
	 */
	public synchronized void pauseGame() {
		isPaused = true;
		GContext.getGClock().pause();
	}

	/**
	 * 更新帧
	 */
	public synchronized void updateFrame() {
		if (isPaused)
			return;
		// Example: at 30 FPS the threshold is 60. delayRender increments once per loading frame,
		// so the first 61 frames only show loading, which is about two seconds, before onUpdate is
		// called.
		if (delayRender > gFrame.getFPS() *2 && !isLoading &&  this.gModel != null) {
			gModel.onUpdate();
		}
	}

	/**
	 * 渲染帧
	 */
	public synchronized void renderFrame() {

		// 获取缓冲策略
		bufferStrategy = getBufferStrategy();
		// Redraws the whole frame whenever the buffer contents were restored or lost.
		do {
			// The inner loop redraws when the buffer contents were restored during drawing. The
			// outer loop redraws and shows again when they were lost after show.
			do {
				try {
					// 获取图形上下文
					g2d = GUtils.convertGraphics(bufferStrategy
							.getDrawGraphics());
					if (gFrame.isAlias()) {
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
					}
					if (gFrame.isRenderQuality()) {
						g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
					}
					// 保存原色
					orgColor = g2d.getColor();
					// 清空画布
					g2d.setColor(Color.BLACK);
					// The cleared area comes from the frame's width and height, not from the
					// canvas bounds.
					g2d.fillRect(0, 0, gFrame.getWidth(), gFrame.getHeight());
					// 调用渲染业务
					if (delayRender > gFrame.getFPS() *2 && this.gModel != null && !isLoading) {
						// 渲染精灵
						SpriteManager.invokeRender(g2d);
						// 渲染模型
						gModel.onRender(g2d);
					}else {
						// 延迟渲染计数
						if (gFrame.isShowLoading()) {
							g2d.setColor(Color.WHITE);
							orgFont= g2d.getFont();
							g2d.setFont(new Font(Font.DIALOG_INPUT, Font.BOLD | Font.ITALIC, 30));
							g2d.drawString("Loading...", gFrame.getWidth()-200, gFrame.getHeight()-30);
							g2d.setFont(orgFont);
							g2d.setColor(orgColor);
						}
						delayRender++;
					}
					// 显示帧率
					if (gFrame.isShowFPS()) {
						if (gFrame.isFullScreen()) {
							orgFont= g2d.getFont();
							g2d.setFont(new Font(Font.DIALOG_INPUT, Font.BOLD, 20));
							g2d.setColor(Color.GREEN);
							g2d.drawString(
									"FPS: "
											+ GUtils.formatNum(
													mainLoop.getRealFPS(),
													GContext.DEFAULT_FPS_PREC),
									gFrame.getWidth()-150, 50);
							g2d.setFont(orgFont);
						}else {
							gFrame.getgScreen().setTitle((GUtils.notEmptyStr(gFrame.getTitle())
									? gFrame.getTitle() : GContext.DEFAULT_TITLE) + " - "
									+ " FPS: "
									+ GUtils.formatNum(mainLoop.getRealFPS(), GContext.DEFAULT_FPS_PREC));
						}

					}
					g2d.setColor(orgColor);
				} finally {
					// Disposing in finally releases the buffer graphics even if sprite or model
					// rendering throws.
					g2d.dispose();
				}
			} while (bufferStrategy.contentsRestored());
			// 显示缓冲内容
			bufferStrategy.show();
		} while (bufferStrategy.contentsLost());
	}


	@Override
	public void mouseDragged(MouseEvent e) {
		// Each mouse listener tags its event with the type code that GModel.onMouseProc switches
		// on: 3 here, 2 for moved, 4 for clicked, 5 for entered, 6 for exited, 0 for pressed and 1
		// for released.
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 3);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 2);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 4);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 5);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 6);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 0);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (gModel != null && !isPaused) {
			GMouseEvent ge = GMouseEvent.parseEvent(e, 1);
			SpriteManager.invokeMouseProc(ge);
			gModel.onMouseProc(ge);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (gModel != null && !isPaused) {
			// Keys use codes 0 for pressed, 1 for released and 2 for typed, with sprites receiving
			// the event before the model.
			GKeyEvent ge = GKeyEvent.parseEvent(e, 0);
			SpriteManager.invokeKeyProc(ge);
			gModel.onKeyProc(ge);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (gModel != null && !isPaused) {
			GKeyEvent ge = GKeyEvent.parseEvent(e, 1);
			SpriteManager.invokeKeyProc(ge);
			gModel.onKeyProc(ge);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (gModel != null && !isPaused) {
			GKeyEvent ge = GKeyEvent.parseEvent(e, 2);
			SpriteManager.invokeKeyProc(ge);
			gModel.onKeyProc(ge);
		}
	}

	public IGModel getGModel() {
		return gModel;
	}

	public void setGModel(IGModel gModel) {
		this.gModel = gModel;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		// Only showFrame clears this after the model's onLoad; while it is true, frames keep
		// drawing the loading screen.
		this.isLoading = isLoading;
	}
	
	public boolean isPaused() {
		return isPaused;
	}

}
