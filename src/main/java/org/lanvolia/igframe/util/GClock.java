/*
 * Measures game time as nanoseconds since construction minus every finished pause; while paused,
 * getTime is frozen at the pause start. pause, resume and getTime synchronize on the clock, so the
 * three fields change together.
 */
package org.lanvolia.igframe.util;

/**
 * 游戏时钟
 * 
 * <pre>
 * 从创建时开始计时，暂停期间不计时
 * 对运行中的时钟恢复、对已暂停的时钟暂停都不改变状态
 * </pre>
 */
public class GClock {

	// 开始时刻(纳秒)
	private long startTime;
	// 累计暂停时长(纳秒)
	private long pausedTime = 0L;
	// 本次暂停开始时刻(纳秒)，未暂停时为-1
	private long pauseStart = -1L;

	public GClock() {
		startTime = System.nanoTime();
	}

	/**
	 * 暂停计时
	 */
	public synchronized void pause() {
		if (pauseStart < 0) {
			pauseStart = System.nanoTime();
		}
	}

	/**
	 * 恢复计时
	 */
	public synchronized void resume() {
		if (pauseStart >= 0) {
			pausedTime += System.nanoTime() - pauseStart;
			pauseStart = -1L;
		}
	}

	/**
	 * 获取游戏时间(毫秒)，即实际经过时间减去暂停时长
	 * @return
	 */
	public synchronized long getTime() {
		long now = pauseStart >= 0 ? pauseStart : System.nanoTime();
		// For example, 5 s elapsed with 2 s of finished pauses gives 3000 ms.
		return (now - startTime - pausedTime) / 1000000L;
	}

}
