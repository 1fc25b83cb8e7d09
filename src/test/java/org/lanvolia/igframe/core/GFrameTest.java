/*
 * Drives a real GFrame window end to end. Each test builds a frame around a Recorder model, may
 * register a LoggingSprite, shows the window, and then checks the shared log, the counters, the
 * title and screen pixels. Sprite and model write to one synchronized log, so their interleaving
 * can be asserted. The @After method stops the loop, disposes the window and resets the static
 * sprite list and auto-render flag.
 */
package org.lanvolia.igframe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.lanvolia.igframe.event.GKeyEvent;
import org.lanvolia.igframe.event.GMouseEvent;
import org.lanvolia.igframe.sprite.GSprite;
import org.lanvolia.igframe.sprite.SpriteManager;

/**
 * The window jobs, under Xvfb, through GFrame as a game joins it.
 */
public class GFrameTest {

	/** Records what the framework calls, in order. */
	static class Recorder extends GModel {
		/**
		 * Synchronized because framework callbacks and the test thread both use it; tests take
		 * toArray snapshots before iterating.
		 */
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Volatile so the polling test thread sees counts written by framework callbacks.
		 */
		volatile int updates, renders, exits;
		volatile boolean loaded;

		/**
		 * The 300 ms delay keeps loading going long enough for the first test to see the loading
		 * text before any update.
		 */
		public void onLoad() { sleep(300); loaded = true; }
		public void onUpdate() { updates++; }
		/**
		 * Only the first three renders are logged, which bounds the log size; renders still counts
		 * every call.
		 */
		public void onRender(Graphics2D g2d) { if (renders++ < 3) log.add("model render"); }
		public void onExit() { exits++; log.add("exit after " + renders); }
		public void onKeyPressed(GKeyEvent e) { log.add("pressed " + e.getKeyCode()); }
		public void onKeyReleased(GKeyEvent e) { log.add("released " + e.getKeyCode()); }
		public void onKeyType(GKeyEvent e) { log.add("typed " + e.getKeyChar()); }
		public void onMousePressed(GMouseEvent e) { log.add("mouse pressed " + e.getX() + "," + e.getY()); }
		public void onMouseReleased(GMouseEvent e) { log.add("mouse released"); }
		public void onMouseMoved(GMouseEvent e) { log.add("mouse moved"); }
		public void onMouseDragged(GMouseEvent e) { log.add("mouse dragged"); }
		public void onMouseClicked(GMouseEvent e) { log.add("mouse clicked " + e.getX() + "," + e.getY()); }
		public void onMouseEntered(GMouseEvent e) { log.add("mouse entered"); }
		public void onMouseExited(GMouseEvent e) { log.add("mouse exited"); }
	}

	/** A sprite that writes to the model's log. */
	static class LoggingSprite extends GSprite {
		private final Recorder model;
		private int renders;

		LoggingSprite(Recorder model) {
			// A blank 8x8 image satisfies GSprite's constructor; this sprite only logs and draws
			// nothing.
			super(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
			this.model = model;
		}

		public void render(Graphics2D g2d) { if (renders++ < 3) model.log.add("sprite render"); }
		/**
		 * Logs the type code, so the input test can check which code each event kind carries.
		 */
		public void onKeyProc(GKeyEvent e) { model.log.add("sprite key " + e.getType()); }
		public void onMouseProc(GMouseEvent e) { model.log.add("sprite mouse " + e.getType()); }
	}

	private GFrame frame;

	@After
	public void close() throws Exception {
		if (frame != null) {
			// The loop is stopped first, then the window is disposed on the event dispatch thread
			// with invokeAndWait, so disposal finishes before the next test.
			frame.getgScene().stopLoop();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { frame.getgScreen().dispose(); }
			});
		}
		// Both are static, so they are reset here to keep sprites and auto-render from leaking
		// into the next test.
		SpriteManager.clear();
		GContext.autoRender(false);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, then checks once more so that a timeout
	 * fails with "timed out".
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/** Shows the frame and waits until the model is updated. */
	private Recorder show(final Recorder model) throws Exception {
		frame.showFrame();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return model.updates > 0; }
		});
		return model;
	}

	/**
	 * Counts pixels of one colour on the screen, in a rectangle of the scene where a centred window
	 * puts it. The screen is read because with no window manager AWT may report the location as 0,0.
	 */
	private int pixels(Rectangle area, Color color) throws Exception {
		GScreen screen = frame.getgScreen();
		Dimension display = screen.getToolkit().getScreenSize();
		// Centre offset plus insets gives the scene's top-left corner on screen; for example, a
		// 1024-wide display, a 340-wide window and a left inset of 10 give x = 342 + 10 = 352.
		Point origin = new Point((display.width - screen.getWidth()) / 2 + screen.getInsets().left,
				(display.height - screen.getHeight()) / 2 + screen.getInsets().top);
		BufferedImage shot = new Robot().createScreenCapture(
				new Rectangle(area.x + origin.x, area.y + origin.y, area.width, area.height));
		int n = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				// Alpha is masked off on both sides, so only the RGB values are compared.
				n += (shot.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void windowShowsLoadingThenRunsTheModelAtItsRate() throws Exception {
		final Recorder model = new Recorder();
		// A rate of 50 and a 320x200 scene; the size is asserted at the end of this test.
		frame = new GFrame("Test Game", model, 50, 320, 200);
		frame.setShowFPS(true);
		frame.autoRender(true);
		SpriteManager.add(new LoggingSprite(model));
		long start = System.currentTimeMillis();
		frame.showFrame();
		// The area of a 320x200 scene where the loading text is looked for; it must show white
		// before the model updates and none after.
		final Rectangle loadingArea = new Rectangle(100, 120, 220, 80);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return frame.getgScene().isShowing() && pixels(loadingArea, Color.WHITE) > 20;
			}
		});
		// drawn where a centred window of the constructor's size has it
		assertEquals("Loading... is drawn before the model runs", 0, model.updates);
		show(model);
		// more than twice fps frames, about two seconds at 50 fps, and onLoad returned
		assertTrue(model.loaded);
		assertTrue(System.currentTimeMillis() - start > 1500);
		sleep(200);
		// 200 ms after the first update, the loading text must be gone from that area.
		assertEquals(0, pixels(loadingArea, Color.WHITE));
		List<String> renders = new ArrayList<String>();
		for (String entry : model.log.toArray(new String[0])) {
			if (entry.endsWith("render")) {
				renders.add(entry);
			}
		}
		// In each frame the sprite renders before the model, so the first four render entries
		// alternate, starting with the sprite.
		assertEquals(Arrays.asList("sprite render", "model render", "sprite render", "model render"),
				renders.subList(0, 4));

		int before = model.updates;
		sleep(1000);
		int perSecond = model.updates - before;
		// At a rate of 50, one second must give 36 to 55 updates, which allows for timer jitter.
		assertTrue("updates in a second: " + perSecond, perSecond > 35 && perSecond <= 55);

		GScreen screen = frame.getgScreen();
		assertTrue(screen.getTitle(), screen.getTitle().startsWith("Test Game - ")
				&& screen.getTitle().contains("FPS: "));
		frame.setTitle("");
		sleep(200);
		// An empty title is expected to fall back to GContext.DEFAULT_TITLE, followed by the rate
		// text.
		assertTrue(screen.getTitle(), screen.getTitle().startsWith(GContext.DEFAULT_TITLE + " -  FPS: "));
		assertNotNull(screen.getIconImage());
		assertEquals(new Dimension(320, 200), frame.getgScene().getSize());
		// A null title also gives DEFAULT_TITLE, checked without showing the frame.
		assertEquals(GContext.DEFAULT_TITLE, new GFrame(null, new GModel()).getgScreen().getTitle());
	}

	@Test
	public void fullScreenDrawsTheRateOnTheCanvas() throws Exception {
		frame = new GFrame("Full", new Recorder(), 50, 320, 200);
		// In full screen, the frame and scene are expected to take the default device's bounds
		// instead of 320x200.
		frame.setFullScreen(true);
		frame.setShowFPS(true);
		show((Recorder) frame.getGModel());
		Rectangle mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().getBounds();
		assertEquals(mode.width, frame.getWidth());
		assertEquals(mode.getSize(), frame.getgScene().getSize());
		sleep(1200);
		// The rate must show as green pixels near the top-right of the canvas, while the window
		// title stays the plain name with no rate.
		assertTrue("FPS drawn in green", pixels(new Rectangle(mode.width - 150, 30, 150, 25), Color.GREEN) > 20);
		assertEquals("Full", frame.getgScreen().getTitle());
	}

	@Test
	public void inputReachesSpritesThenTheModelUnlessPaused() throws Exception {
		Recorder model = new Recorder();
		frame = new GFrame("Input", model, 50, 320, 200);
		frame.autoRender(true);
		SpriteManager.add(new LoggingSprite(model));
		show(model);
		GScene scene = frame.getgScene();
		long now = System.currentTimeMillis();
		model.log.clear();
		// Events go straight to the scene's listener methods on the test thread, and the assertion
		// right after expects every handler to have run by then.
		scene.keyPressed(new KeyEvent(scene, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		scene.keyReleased(new KeyEvent(scene, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		scene.keyTyped(new KeyEvent(scene, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, 'x'));
		scene.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 10, 20));
		scene.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 10, 20));
		scene.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 10, 20));
		scene.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 10, 20));
		scene.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, 30, 40));
		scene.mouseEntered(mouse(MouseEvent.MOUSE_ENTERED, 10, 20));
		scene.mouseExited(mouse(MouseEvent.MOUSE_EXITED, 10, 20));
		List<String> events = new ArrayList<String>();
		for (String entry : model.log.toArray(new String[0])) {
			if (!entry.endsWith("render")) {
				events.add(entry);
			}
		}
		// For each event the sprite is called before the model; the sprite entries show key codes
		// 0 to 2 and mouse codes 0 to 6 in the order of the calls.
		assertEquals(Arrays.asList("sprite key 0", "pressed " + KeyEvent.VK_LEFT, "sprite key 1",
				"released " + KeyEvent.VK_LEFT, "sprite key 2", "typed x", "sprite mouse 0", "mouse pressed 10,20",
				"sprite mouse 1", "mouse released", "sprite mouse 2", "mouse moved", "sprite mouse 3",
				"mouse dragged", "sprite mouse 4", "mouse clicked 30,40", "sprite mouse 5", "mouse entered",
				"sprite mouse 6", "mouse exited"), events);

		// While paused, neither the sprite nor the model may receive input; only render entries
		// are allowed in the log.
		frame.pause();
		model.log.clear();
		scene.keyPressed(new KeyEvent(scene, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		scene.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, 30, 40));
		for (String entry : model.log.toArray(new String[0])) {
			assertTrue("nothing but rendering while paused: " + entry, entry.endsWith("render"));
		}
	}

	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(frame.getgScene(), id, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1);
	}

	@Test
	public void pauseStopsUpdatesAndTheClockButNotRendering() throws Exception {
		Recorder model = new Recorder();
		frame = new GFrame("Pause", model, 50, 320, 200);
		show(model);
		GScreen screen = frame.getgScreen();
		// One event object serves all three window callbacks, since only which callback is called
		// matters.
		WindowEvent event = new WindowEvent(screen, WindowEvent.WINDOW_ICONIFIED);
		// Each of the three ways to pause must stop updates and the clock, keep rendering, and be
		// undone by its matching call.
		String[] pauses = { "pause", "deactivate", "iconify" };
		for (String how : pauses) {
			if (how.equals("pause")) {
				frame.pause();
			} else if (how.equals("deactivate")) {
				screen.windowDeactivated(event);
			} else {
				screen.windowIconified(event);
			}
			assertTrue(frame.isPaused());
			// Counts are taken after 100 ms, so an update already under way has finished.
			sleep(100);
			int updates = model.updates, renders = model.renders;
			long time = GContext.getGClock().getTime();
			sleep(300);
			assertEquals(how, updates, model.updates);
			// Rendering continues while paused: more than five renders in 300 ms at a rate of 50.
			assertTrue(how, model.renders > renders + 5);
			assertEquals(how, time, GContext.getGClock().getTime());

			if (how.equals("pause")) {
				frame.resume();
			} else if (how.equals("deactivate")) {
				screen.windowActivated(event);
			} else {
				screen.windowDeiconified(event);
			}
			assertFalse(frame.isPaused());
			sleep(300);
			assertTrue(how, model.updates > updates + 5);
			// After resuming, the clock must advance by at least 250 of the 300 ms slept.
			assertTrue(how, GContext.getGClock().getTime() >= time + 250);
		}
	}

	@Test
	public void stopLoopEndsTheLoopThenCallsOnExitOnce() throws Exception {
		Recorder model = new Recorder();
		frame = new GFrame("Exit", model, 50, 320, 200);
		show(model);
		// stopLoop is expected to return only after onExit ran, since exits is asserted with no
		// waiting.
		frame.getgScene().stopLoop();
		int renders = model.renders, updates = model.updates;
		assertEquals(1, model.exits);
		// The exit entry records the render count at onExit; matching it shows no render happened
		// between onExit and this read.
		assertTrue(model.log.contains("exit after " + renders));
		sleep(200);
		assertEquals(renders, model.renders);
		assertEquals(updates, model.updates);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { frame.getgScreen().dispose(); }
		});
		// Clearing frame keeps @After from stopping and disposing this window a second time.
		frame = null;
	}
}
