/*
 * Builds and launches the game window. The constructor stores its settings, creates the GScreen
 * window and the GScene canvas, gives the model to the scene and registers the frame in GContext.
 * Settings such as icon, cursor, full screen and FPS are read later by showFrame on the event
 * dispatch thread. showFrame shows the window or enters full screen, starts the render loop,
 * installs a fresh GClock, then runs the model's onLoad and clears the loading state. Pause,
 * resume and exit are passed to the scene.
 */
package org.lanvolia.igframe.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.lanvolia.igframe.util.GClock;
import org.lanvolia.igframe.util.GUtils;
import org.lanvolia.igframe.util.ImageLoader;

/**
 * 游戏框架类
 * 
 * <pre>
 * 方便创建Frame
 * 该类是渲染界面的基本外框
 * </pre>
 */
public class GFrame {

	/**
	 * GScene reads the FPS, alias, quality and loading flags every frame, so changing them takes
	 * effect on the next frame; the cursor flag is read only once, in showFrame.
	 */
	private boolean isShowFPS = false;// 默认false
	private boolean isShowCursor = true;// 默认true
	private boolean isAlias = false;// 默认false
	private boolean isRenderQuality = false;// 默认false
	private boolean isShowLoading= true;// 默认true
	
	private int useDoubleBuffer= 0;// 是否使用双缓冲渲染
	/**
	 * Width and height come from the constructor and are overwritten with the display size in full
	 * screen. GScene uses them to clear the frame and to place text. Changing them after
	 * construction does not resize the canvas, whose preferred size was fixed in the GScene
	 * constructor.
	 */
	private int width= 0;// 工作界面宽度
	private int height= 0;// 工作界面高度
	/**
	 * startLoop reads this value when it builds MainLoop, and GScene uses it every frame to size
	 * the loading delay of fps*2 frames.
	 */
	private int fps= 0;// 当前界面帧率
	private boolean fullScreen= false;// 是否全屏

	private String icon= null;// 窗体图标
	private String title= null;// 窗口标题
	private IGModel gModel= null;// 当前业务模型

	private GScreen gScreen= null;
	private GScene gScene= null;
	
	private GraphicsDevice device;
	private DisplayMode displayMode= null;

	public GFrame(IGModel gModel) {
		this(GContext.DEFAULT_TITLE, gModel, GContext.DEFAULT_FPS,
				GContext.DEFAULT_WIDTH, GContext.DEFAULT_HEIGHT);
	}

	public GFrame(String title, IGModel gModel) {
		this(title, gModel, GContext.DEFAULT_FPS, GContext.DEFAULT_WIDTH,
				GContext.DEFAULT_HEIGHT);
	}

	public GFrame(String title, IGModel gModel, int fps) {
		this(title, gModel, fps, GContext.DEFAULT_WIDTH,
				GContext.DEFAULT_HEIGHT);
	}

	public GFrame(String title, IGModel gModel, int width, int height) {
		this(title, gModel, GContext.DEFAULT_FPS, width, height);
	}

	/**
	 * The other constructors delegate here with DEFAULT_* values. The fields must be assigned
	 * before initFrame because the GScene constructor reads the model, width and height back from
	 * this frame.
	 */
	public GFrame(String title, IGModel gModel, int fps, int width, int height) {
		this.title = title;
		this.gModel = gModel;
		this.fps = fps;
		this.width = width;
		this.height = height;
		
		initFrame();
		
		// 设置静态上下文中包容界面
		GContext.setGFrame(this);
	}

	/**
	 * 外框界面初始化
	 */
	public void initFrame() {
		System.setProperty("sun.java2d.translaccel", "true");
		System.setProperty("sun.java2d.ddforcevram", "true");
		
		// 初始化主界面
		gScreen= new GScreen(this);
		// 初始化渲染工作界面
		gScene= new GScene(this);
		gScene.setGModel(gModel);
		// Adding the canvas makes it displayable when the window is packed. At that point
		// GScene.addNotify creates its two-buffer strategy, which renderFrame depends on.
		gScreen.getContentPane().add("Center", gScene);
	}

	/**
	 * 显示界面
	 */
	public void showFrame() {

		if (GUtils.notEmptyStr(icon)) {
			gScreen.setIconImage(ImageLoader.loadImage(icon));
		}else {
			gScreen.setIconImage(ImageLoader.loadImage(GContext.DEFAULT_ICON));
		}

		if (!isShowCursor) {
			gScreen.hideCursor();
		}
		
		// 在事件分派线程中更新UI
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// pack sizes the window around the canvas's preferred size, and centerFrame uses
				// the packed window size, so it must come after pack.
				if (!fullScreen) {
					gScreen.pack();
					gScreen.centerFrame();
					gScreen.setVisible(true);
				}else {
					// initFullScreen assigns device and displayMode, which the next lines use. It
					// also calls setUndecorated before pack, because Swing refuses that change
					// once the window is displayable.
					initFullScreen();
					device.setFullScreenWindow(gScreen);
					if (displayMode != null) {
						if (device.isDisplayChangeSupported()) {
							try {
								device.setDisplayMode(displayMode);
							} catch (IllegalArgumentException e) {
								System.out.println("该设备不支持全屏!");
								System.exit(0);
							}
						}
					}
				}
				
				// 启动主渲染循环
				gScene.startLoop();
				
				// 设置游戏时钟单例
				GContext.setGClock(new GClock());
				
				// The loop is already drawing the loading screen while onLoad runs on this thread.
				// setLoading(false) then allows model updates and rendering, once the frame delay
				// has passed. Without a model, isLoading stays true and only the loading screen is
				// ever drawn.
				if (gModel != null) {
					gModel.onLoad();
					gScene.setLoading(false);
				}
			}
		});
	}
	
	/**
	 * #非公有
	 * 初始化全屏
	 * <pre>
	 * 创建默认图像设备，并设置默认全屏显示模式
	 * </pre>
	 */
	private void initFullScreen() {
		gScreen.setUndecorated(true);
		gScreen.setBackground(Color.BLACK);
		gScreen.setForeground(Color.WHITE);
		
		// On a 1920x1080 default screen, width and height become 1920 and 1080, so the black clear
		// in renderFrame covers the whole display.
		GraphicsEnvironment environment= GraphicsEnvironment.getLocalGraphicsEnvironment();
		device= environment.getDefaultScreenDevice();
		displayMode= device.getDisplayMode();
		width= displayMode.getWidth();
		height= displayMode.getHeight();
		gScene.setPreferredSize(new Dimension(displayMode.getWidth(), displayMode.getHeight()));
		
		gScreen.pack();
		
	}

	/**
	 * 退出
	 */
	public void exit() {
		// stopLoop blocks until the loop thread ends and then calls the model's onExit. Only after
		// that is the process terminated.
		gScene.stopLoop();
		System.exit(0);
	}

	/**
	 * 暂停游戏
	 */
	public void pause() {
		gScene.pauseGame();
	}

	/**
	 * 恢复游戏
	 */
	public void resume() {
		gScene.resumeGame();
	}

	/**
	 * 游戏是否为暂停状态
	 * @return
	 */
	public boolean isPaused() {
		return gScene.isPaused();
	}

	/**
	 * 是否自动渲染
	 * @return
	 */
	public boolean isAutoRender() {
		return GContext.isAutoRender();
	}

	/**
	 * 设置是否自动渲染
	 * @param autoRender
	 */
	public void autoRender(boolean autoRender) {
		GContext.autoRender(autoRender);
	}

	public boolean isShowFPS() {
		return isShowFPS;
	}

	public void setShowFPS(boolean isShowFPS) {
		this.isShowFPS = isShowFPS;
	}

	public boolean isShowCursor() {
		return isShowCursor;
	}

	public void setShowCursor(boolean isShowCursor) {
		this.isShowCursor = isShowCursor;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// Needs gScreen, so it works only after construction. With FPS shown in a window, the loop
		// rewrites the title from this value, or the default title when it is empty, every frame.
		gScreen.setTitle(title);
	}

	public IGModel getGModel() {
		return gModel;
	}

	public void setGModel(IGModel gModel) {
		this.gModel = gModel;
		gScene.setGModel(gModel);
	}

	public int getFPS() {
		return fps;
	}

	/**
	 * This affects only a MainLoop built by a later startLoop, since a running loop keeps its own
	 * FPSMaker; the loading delay in GScene does read it live.
	 */
	public void setFPS(int fps) {
		this.fps = fps;
	}

	public GScreen getgScreen() {
		return gScreen;
	}

	public GScene getgScene() {
		return gScene;
	}

	public boolean isAlias() {
		return isAlias;
	}

	public void setAlias(boolean isAlias) {
		this.isAlias = isAlias;
	}

	public boolean isRenderQuality() {
		return isRenderQuality;
	}

	public void setRenderQuality(boolean isRenderQuality) {
		this.isRenderQuality = isRenderQuality;
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public void setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}

	public void useDoubleBuffer(int useDoubleBuffer) {
		this.useDoubleBuffer = useDoubleBuffer;
	}

	public int getUseDoubleBuffer() {
		return useDoubleBuffer;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

}
