package org.lanvolia.igframe.sprite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;
import org.lanvolia.igframe.util.GUtils;
import org.lanvolia.igframe.util.ImageLoader;

/**
 * Base sprite. x and y are the top-left draw position, and the collision bounds are offsets from
 * it.
 */
public class GSprite implements IGSprite {
	protected String id;

	// image file path
	protected String filePath;
	// width of the image
	protected int width;
	// height of the image
	protected int height;
	// x-position
	protected int x;
	// y-position
	protected int y;
	// image center x-position
	protected int centerX;
	// image center y-position
	protected int centerY;
	// animation state
	protected int state = STATE_NONE;
	// direction of animation of this item
	protected int direct = DIRECT_NONE;
	// image is shown when true
	protected boolean visible = true;
	// image bounds is shown when true
	protected boolean showBounds;
	
	/**
	 * Integer multiplier applied through the Graphics2D transform in render.
	 */
	protected int scale = 1;
	
	// the current image
	protected BufferedImage image;
	// collision bounds, in coordinates relative to the sprite position
	protected Rectangle collisionBounds;

	/**
	 * 初始化对象成员变量
	 */
	public GSprite() {
		// 默认该值
		this.width = 0;
		this.height = 0;
		this.x = 0;
		this.y = 0;
		this.centerX = 0;
		this.centerY = 0;
		this.state = STATE_NONE;
		this.direct = DIRECT_NONE;
		this.visible = true;
		this.showBounds = false;
		this.scale = 1;

		this.image = null;
		this.collisionBounds = null;
	}

	/**
	 * 从指定的路径构造精灵对象
	 * @param filePath 图像路径
	 */
	public GSprite(String filePath) {
		// The image must load; the image constructor reads its size at once. The path is stored
		// only after loading, because this(...) has to come first.
		this(ImageLoader.loadBufferedImage(filePath));
		this.filePath = filePath;
	}

	/**
	 * 从指定的图像对象构造精灵对象
	 * @param bufferedImage 图像对象
	 */
	public GSprite(BufferedImage bufferedImage) {
		// Must be non-null, since its width and height are read immediately.
		this.image = bufferedImage;
		// 计算图像的实际宽度和高度
		this.width = image.getWidth();
		this.height = image.getHeight();

		// 执行额外的初始化
		initSprite();
	}

	/**
	 * 从指定的精灵对象构造精灵对象
	 * @param gSprite 精灵对象
	 */
	public GSprite(GSprite gSprite) {
		// 从gSprite复制对象属性
		if (gSprite != null) {
			// This copy shares the image and the same collision Rectangle with the source, so
			// changing one copy's bounds moves both. filePath, showBounds and scale are not
			// copied, so scale goes back to 1 even when width and height were already scaled. A
			// null source gives a 0x0 sprite with 0x0 bounds.
			this.image = gSprite.getImage();
			this.width = gSprite.getWidth();
			this.height = gSprite.getHeight();
			this.x = gSprite.getX();
			this.y = gSprite.getY();
			this.centerX = gSprite.getCenterX();
			this.centerY = gSprite.getCenterY();
			this.direct = gSprite.getDirect();
			this.state = gSprite.getState();
			this.visible = gSprite.isVisible();

			this.id = gSprite.getId();
			// 与gSprite共用同一个碰撞边界
			this.collisionBounds = gSprite.getCollisionBounds();
		} else {
			// 初始化精灵
			initSprite();
		}
	}

	/**
	 * 获取中心X坐标
	 * @return 中心X相对坐标
	 */
	public int getRelativeCenterX() {
		// Adds the center offset to the position. For example, a 64x32 image at (100, 50) gives
		// (132, 66).
		return centerX + x;
	}

	/**
	 * 获取中心Y坐标
	 * @return 中心Y相对坐标
	 */
	public int getRelativeCenterY() {
		return centerY + y;
	}

	/**
	 * 初始化精灵对象
	 */
	private void initSprite() {
		// 创建新的碰撞边界
		this.collisionBounds = new Rectangle(0, 0, width, height);
		// 计算图像中心点
		this.centerX = this.width / 2;
		// Integer halving, so a 33-pixel-wide image gets centerX 16.
		this.centerY = this.height / 2;
	}

	/**
	 * 获取GSprite使用的图片的文件路径
	 * @return String - 用作动画精灵的图片文件路径
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 从指定的图像路径加载图片
	 * @see IGSprite#loadImage(String)
	 */
	@Override
	public void loadImage(String filePath) {
		this.filePath = filePath;
		loadImage(ImageLoader.loadBufferedImage(filePath));
	}

	/**
	 * 用指定的图像加载GSprite
	 * @see IGSprite#loadImage(BufferedImage)
	 */
	@Override
	public void loadImage(BufferedImage image) {
		// Bounds and center are rebuilt from the new image, which discards any custom collision
		// bounds. Scale is not reapplied to the new width and height.
		this.image = image;
		// 计算图像实际宽度与高度
		this.width = image.getWidth();
		this.height = image.getHeight();

		// 初始化精灵
		initSprite();
	}

	/**
	 * 渲染GSprite内部图像到Graphics2D画板上
	 * @see IGSprite#render(Graphics2D)
	 */
	@Override
	public void render(Graphics2D g2d) {
		if (visible) {
			// The image is scaled about x and y, which stay where collisionWith places the sprite.
			g2d.translate(x, y);
			g2d.scale(scale, scale);
			g2d.drawImage(image, 0, 0, null);
			g2d.scale(1f / scale, 1f / scale);
			g2d.translate(-x, -y);

			// setScale has already scaled the bounds, so they are drawn unscaled.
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
	 * 检查可见精灵是否与另一可见精灵发生碰撞
	 * @see IGSprite#collisionWith(GSprite)
	 */
	@Override
	public boolean collisionWith(GSprite sprite) {
		// Both sprites must be visible, and both must have non-null collision bounds. Each box is
		// built from x and y plus the bounds offset and size.
		if (this.visible && sprite.visible) {
			// 计算这个图像坐标
			int aLeft = x + collisionBounds.x;
			int aTop = y + collisionBounds.y;
			int aRight = aLeft + collisionBounds.width;
			int aBottom = aTop + collisionBounds.height;

			// 计算gSprite图像坐标
			int bLeft = sprite.x + sprite.getCollisionBounds().x;
			int bTop = sprite.y + sprite.getCollisionBounds().y;
			int bRight = bLeft + sprite.getCollisionBounds().width;
			int bBottom = bTop + sprite.getCollisionBounds().height;

			// 执行碰撞检测
			return GUtils.intersectRect(bLeft, bTop, bRight, bBottom, aLeft, aTop,
					aRight, aBottom);
		}
		return false;
	}

	/**
	 * 更新精灵内部图像，如：计算位置，是否延时
	 * @see IGSprite#update()
	 */
	@Override
	public void update() {

	}

	/**
	 * Sizes are multiplied in place, so each call builds on the last: 32x32 becomes 64x64 after
	 * setScale(2), and 128x128 after a second call. The bounds offsets are left unchanged.
	 */
	public void setScale(int scale) {
		this.scale = scale;
		this.width *= scale;
		this.height *= scale;
		if (this.collisionBounds == null) {
			this.collisionBounds = new Rectangle(0, 0, width, height);
		}
		this.collisionBounds.width = this.collisionBounds.width * scale;
		this.collisionBounds.height = this.collisionBounds.height * scale;
	}
	
	/**
	 * 鼠标事件处理方法
	 * @see IGSprite#onMouseProc(GMouseEvent)
	 */
	@Override
	public void onMouseProc(GMouseEvent e) {

	}

	/**
	 * 键盘事件处理方法
	 * @see IGSprite#onKeyProc(GKeyEvent)
	 */
	@Override
	public void onKeyProc(GKeyEvent e) {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @return the centerX
	 */
	public int getCenterX() {
		return centerX;
	}

	/**
	 * @param centerX
	 *            the centerX to set
	 */
	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	/**
	 * @return the centerY
	 */
	public int getCenterY() {
		return centerY;
	}

	/**
	 * @param centerY
	 *            the centerY to set
	 */
	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the direct
	 */
	public int getDirect() {
		return direct;
	}

	/**
	 * @param direct
	 *            the direct to set
	 */
	public void setDirect(int direct) {
		this.direct = direct;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the image
	 */
	public BufferedImage getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * @return the showBounds
	 */
	public boolean isShowBounds() {
		return showBounds;
	}

	/**
	 * @param showBounds
	 *            the showBounds to set
	 */
	public void setShowBounds(boolean showBounds) {
		this.showBounds = showBounds;
	}

	/**
	 * @return the collisionBounds
	 */
	public Rectangle getCollisionBounds() {
		return collisionBounds;
	}

	/**
	 * @param collisionBounds
	 *            the collisionBounds to set
	 */
	public void setCollisionBounds(Rectangle collisionBounds) {
		this.collisionBounds = collisionBounds;
	}
}
