/*
 * Adds reset to the sprite contract; a loop limit of zero never hides the sprite.
 */
package org.lanvolia.igframe.sprite;

public interface IGAnimator extends IGSprite {
	// 动画执行次数为无限
	int ANIMATE_INFINITE_LOOP = 0;
	
	/**
	 * 重置动画播放信息
	 */
	public void reset();
}
