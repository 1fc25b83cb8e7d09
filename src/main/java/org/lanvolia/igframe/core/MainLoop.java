/*
 * Loop thread that runs one update and one render per tick, then sleeps for the rest of the
 * FPSMaker period, allowing for the last oversleep, and stores the measured FPS.
 */
package org.lanvolia.igframe.core;

import org.lanvolia.igframe.util.FPSMaker;

/**
 * 默认循环体
 * <pre>
 * 控制帧逻辑和渲染逻辑
 * </pre>
 */
public class MainLoop extends GLoop {

	private GScene gScene= null;
	private FPSMaker fpsMaker= null;

	public MainLoop(GScene gScene, int fps) {
		fpsMaker= new FPSMaker(fps);
		this.gScene= gScene;
	}
	
	@Override
	public void run() {
		long overSleepTime = 0L;
		long afterTime= 0L;
		long timeDiff= 0L;
		long sleepTime= 0L;
		int noDelays = 0;
		long beforeTime = System.nanoTime();
		fpsMaker.setTime(beforeTime);
		while (super.isRunning()) {

			gScene.updateFrame();
			gScene.renderFrame();
			
			afterTime= System.nanoTime();
			
			timeDiff= afterTime - beforeTime;
			// Example: with a period of 33,333,333 ns, a 10,000,000 ns frame and 1,000,000 ns
			// overslept last time, the sleep is 22,333,333 ns.
			sleepTime= fpsMaker.getPeriod() - timeDiff - overSleepTime;
			
			if (sleepTime > 0) {
				try {
					// The sleep time is split into whole milliseconds and a nanosecond remainder:
					// 22,333,333 ns becomes 22 ms plus 333,333 ns.
					Thread.sleep(sleepTime / 1000000L, (int) (sleepTime % 1000000L));
				} catch (InterruptedException e) {
				}
				overSleepTime = (System.nanoTime() - afterTime) - sleepTime;
			}else {
				overSleepTime = 0L;
				// On every tenth frame with no time left, the thread yields. The counter is not
				// cleared by frames that do sleep.
				if (++noDelays >= 10) {
					Thread.yield();
					noDelays = 0;
				}
			}
			beforeTime= System.nanoTime();
			realFPS= fpsMaker.makeFPS();
		}
		
	}

}
