package org.lanvolia.igframe.sprite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * 内部图像类，用于动画角色（精灵）
 */
public class GAnimator extends GSprite implements IGAnimator {

	// 帧延时，即越过x帧才画下一帧
	private int frameDelay;
	// 在精灵图中包含的总帧数
	private int totalFrames;
	// 动画中每个精灵的宽度
	private int frameWidth;
	// 动画中每个精灵的高度
	private int frameHeight;
	// 在精灵表中动画的列数
	private int columns = 1;
	// 用来跟踪帧间时延时
	private int frameCount;
	// 动画中的当前帧
	private int currentFrame;
	// 每次切换帧时当前帧的增量（正数向前播放，负数向后播放）
	private int frameDirection = 1;
	/**
	 * Sets the number of times the animation should be played through before
	 * making the Sprite invisible again. The default value is zero, which means
	 * 'infinite'.
	 */
	private int loop;
	// Counts off completed animations
	private int loopCount;

	/**
	 * 初始化对象成员变量
	 */
	public GAnimator() {
		// Defaults leave the image null; a sprite built this way needs loadImage before render.
		// The loop count of 0 plays forever.
		super();
		frameDelay = 0;
		totalFrames = 0;
		frameWidth = 0;
		frameHeight = 0;
		columns = 1;
		currentFrame = 0;
		frameDirection = 1;
		loop = ANIMATE_INFINITE_LOOP;
		loopCount = 0;
	}

	/**
	 * 从指定的图像路径构造精灵表动画对象
	 * @param filePath 图像路径
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 */
	public GAnimator(String filePath, int columns, int frameWidth,
			int frameHeight, int totalFrames) {
		// A frame delay of 0 advances one frame on every update.
		this(filePath, columns, frameWidth, frameHeight, totalFrames, 0);
	}

	/**
	 * 从指定的图像路径构造精灵表动画对象
	 * @param filePath 图像路径
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 * @param frameDelay 帧延迟，值越大动画速度越慢。
	 */
	public GAnimator(String filePath, int columns, int frameWidth,
			int frameHeight, int totalFrames, int frameDelay) {
		super(filePath);
		// 初始化
		init(columns, frameWidth, frameHeight, totalFrames, frameDelay);
	}

	/**
	 * 从指定的图像对象构造精灵表动画对象
	 * @param bufferedImage 图像对象
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 */
	public GAnimator(BufferedImage bufferedImage, int columns, int frameWidth,
			int frameHeight, int totalFrames) {
		this(bufferedImage, columns, frameWidth, frameHeight, totalFrames, 0);
	}

	/**
	 * 从指定的图像对象构造精灵表动画对象
	 * @param bufferedImage 图像对象
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 * @param frameDelay 帧延迟，值越大动画速度越慢。
	 */
	public GAnimator(BufferedImage bufferedImage, int columns, int frameWidth,
			int frameHeight, int totalFrames, int frameDelay) {
		super(bufferedImage);
		// 初始化
		init(columns, frameWidth, frameHeight, totalFrames, frameDelay);
	}

	/**
	 * 从指定的精灵图像对象构造精灵表动画对象
	 * @param gAnimator 精灵表动画对象
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 */
	public GAnimator(GAnimator gAnimator, int columns, int frameWidth,
			int frameHeight, int totalFrames) {
		this(gAnimator, columns, frameWidth, frameHeight, totalFrames, 0);
	}

	/**
	 * 拷贝构造方法
	 */
	// read in animation characteristics from GAnimator
	public GAnimator(GAnimator gAnimator) {
		// Copies the sheet layout and delay, then reuses the full constructor so loop is copied
		// the same way.
		this(gAnimator, gAnimator.getColumns(), gAnimator.getFrameWidth(),
				gAnimator.getFrameHeight(), gAnimator.getTotalFrames(),
				gAnimator.getFrameDelay());
	}

	/**
	 * 从指定的精灵图像对象构造精灵表动画对象
	 * @param gAnimator 精灵表动画对象
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 * @param frameDelay 帧延迟，值越大动画速度越慢。
	 */
	public GAnimator(GAnimator gAnimator, int columns, int frameWidth,
			int frameHeight, int totalFrames, int frameDelay) {
		// The copied parts share the source's image and collision bounds. Frame position, frame
		// counter, loop counter and direction start from their defaults, not the source's.
		super(gAnimator);

		// 初始化
		init(columns, frameWidth, frameHeight, totalFrames, frameDelay);

		// Set after init because init never touches loop.
		loop = gAnimator.loop;
	}

	/**
	 * 初始化精灵表动画对象
	 * @param columns 精灵表中的列数
	 * @param frameWidth 单帧动画精灵宽度
	 * @param frameHeight 单帧动画精灵高度
	 * @param totalFrames 精灵表中总帧数
	 * @param frameDelay 帧延迟，值越大动画速度越慢。
	 */
	public void init(int columns, int frameWidth, int frameHeight,
			int totalFrames, int frameDelay) {
		// No checks are made here. Columns must be nonzero, because render takes the frame index
		// modulo and divided by it.
		this.columns = columns;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.totalFrames = totalFrames;
		this.frameDelay = frameDelay;
	}
	
	/**
	 * 渲染GAnimator内部图像到Graphics2D画板上
	 * @see GSprite#render(Graphics2D)
	 */
	@Override
	public void render(Graphics2D g2d) {
		if (visible) {
			// Frames are read row by row. For example, with 4 columns, 32x48 frames and
			// currentFrame 6, the source is at x = (6 % 4) * 32 = 64 and y = (6 / 4) * 48 = 48.
			int frameX = (currentFrame % columns) * frameWidth;
			int frameY = (currentFrame / columns) * frameHeight;
			// The frame is scaled about x and y, which stay where collisionWith places the sprite.
			// The matching inverse transforms restore the transform for later sprites.
			g2d.translate(x, y);
			g2d.scale(scale, scale);
			g2d.drawImage(image, 0, 0, frameWidth, frameHeight, frameX, frameY, frameX + frameWidth,
					frameY + frameHeight, null);
			g2d.scale(1f / scale, 1f / scale);
			g2d.translate(-x, -y);

			// Bounds, already scaled by setScale, are drawn unscaled, relative to x and y. The
			// caller's colour is restored afterwards.
			if (showBounds && collisionBounds != null) {
				Color c = g2d.getColor();
				g2d.setColor(Color.GREEN);
				g2d.drawRect(x + collisionBounds.x, y + collisionBounds.y,
						collisionBounds.width, collisionBounds.height);
				g2d.setColor(c);
			}
		}
	}

	/**
	 * 更新精灵内部图像，如：计算位置，是否延时
	 * @see GSprite#update()
	 */
	@Override
	public void update() {
		if (visible) {
			// Sheets with 0 or 1 frames never advance or count loops, so a finite loop never hides
			// them.
			if (totalFrames > 1) {
				frameCount += 1;
				// The frame steps once every frameDelay + 1 updates. With a delay of 2 it steps on
				// the 3rd, 6th, 9th update, and so on.
				if (frameCount > frameDelay) {
					frameCount = 0;
					currentFrame += frameDirection;
					// Overshooting wraps to 0, not by modulo. With a step of 2 over 5 frames the
					// sequence is 0, 2, 4, then back to 0.
					if (currentFrame > totalFrames - 1) {
						currentFrame = 0;
						loopCount += 1;
					} else if (currentFrame < 0) {
						currentFrame = totalFrames - 1;
						loopCount += 1;
					}
					// 执行了指定的次数？如果是，则使精灵看不见
					if (loop > 0 && loopCount == loop) {
						visible = false;
						loopCount = 0;
					}
				}
			}
		}
	}

	/**
	 * 重置动画
	 * @see IGAnimator#reset()
	 */
	@Override
	public void reset() {
		// Leaves the sprite hidden, so it must be made visible to replay. Direction, delay and
		// loop settings are kept.
		this.visible = false;
		this.loopCount = 0;
		this.currentFrame = 0;
		this.frameCount = 0;
	}

	/**
	 * @return the frameDelay
	 */
	public int getFrameDelay() {
		return frameDelay;
	}

	/**
	 * @param frameDelay
	 *            the frameDelay to set
	 */
	public void setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
	}

	/**
	 * @return the totalFrames
	 */
	public int getTotalFrames() {
		return totalFrames;
	}

	/**
	 * @param totalFrames
	 *            the totalFrames to set
	 */
	public void setTotalFrames(int totalFrames) {
		this.totalFrames = totalFrames;
	}

	/**
	 * @return the frameWidth
	 */
	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * @param frameWidth
	 *            the frameWidth to set
	 */
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	/**
	 * @return the frameHeight
	 */
	public int getFrameHeight() {
		return frameHeight;
	}

	/**
	 * @param frameHeight
	 *            the frameHeight to set
	 */
	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}

	/**
	 * @return the columns
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * @return the frameDirection
	 */
	public int getFrameDirection() {
		return frameDirection;
	}

	/**
	 * @param frameDirection
	 *            the frameDirection to set
	 */
	public void setFrameDirection(int frameDirection) {
		this.frameDirection = frameDirection;
	}

	/**
	 * @return the loop
	 */
	public int getLoop() {
		return loop;
	}

	/**
	 * @param loop
	 *            the loop to set
	 */
	public void setLoop(int loop) {
		this.loop = loop;
	}

}
