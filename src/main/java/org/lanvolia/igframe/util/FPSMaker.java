/*
 * Counts frames and periodically measures the real frame rate from System.nanoTime. Each makeFPS
 * call adds the nominal frame period to interval. Once that sum reaches FPS_MAX_INTERVAL, the
 * frames counted since the last sample are divided by the elapsed time, and the per-sample
 * counters reset. time starts at 0 unless setTime is called first, so the first sample measures
 * from that value rather than from a real start.
 */
package org.lanvolia.igframe.util;

public class FPSMaker {

    /**
     * 插值上限
     */
    public final static long FPS_MAX_INTERVAL = 1000000000;
    /**
     * 目标FPS
     */
    private int targetFPS = 30;
    /**
     * 在这种FPS下每一帧渲染耗时
     */
    private long period = (long) (1d / targetFPS * 1e9);
    /**
     * 现在的FPS
     */
    private double nowFPS = 0;
    /**
     * 插值
     */
    private long interval = 0;
    /**
     * 系统时间
     */
    private long time;
    /**
     * 自上次计算FPS以来经过的帧数
     */
    private long frameCount = 0;
    /**
     * 总帧数
     */
    private long totalFrameCount = 0;


    /**
     * 要求一个目标FPS的值,<br>
     * 这个类并不能获得目标FPS确实达到了,所以并不能保证目标FPS的实现,
     *
     * @param targetFPS 目标FPS
     */
    public FPSMaker(int targetFPS) {
        this.targetFPS = targetFPS;
        // Period is in nanoseconds: for 30 FPS it is (long)(1 / 30 × 1e9) = 33333333.
        period = (long) (1d / targetFPS * 1e9);
    }

    public double makeFPS() {
        frameCount++;
        totalFrameCount++;
        interval += period;
        // At 30 FPS, interval reaches 1e9 on the 31st call (31 × 33333333 = 1033333323), so one
        // sample spans about a second of frames.
        if ((interval % 100) >= 0 && interval >= FPS_MAX_INTERVAL) {
            long timeNow = System.nanoTime();
            long realTime = timeNow - time;
            // Frames per elapsed nanosecond, scaled by 1e9: for example, 31 frames over 1.05e9 ns
            // give about 29.5 FPS.
            nowFPS = (frameCount / (double) realTime) * 1e9;
            frameCount = 0;
            interval = 0;
            time = timeNow;
        }
        // Between samples, the last measured rate is returned; it is 0 before the first sample.
        return nowFPS;
    }

    public long getPeriod() {
        return period;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public double getNowFPS() {
        return nowFPS;
    }

    public void setNowFPS(double nowFPS) {
        this.nowFPS = nowFPS;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 引擎从开始到现在运行的总帧数
     *
     * @return 当前帧所属运行帧数
     */
    public long getTotalFrameCount() {
        return totalFrameCount;
    }

    public int getTargetFPS() {
        return targetFPS;
    }
}
