/*
 * Builds three one-second AVI files with ffmpeg, which must be on the path, and plays them through
 * GVideoPlayer on its own thread while the test thread polls for results. Events records the
 * listener callbacks and counts packets by stream. The tests read the private fields container,
 * mLine and status by reflection to check what play, pause, stop and release leave behind. The
 * drawn helper renders the player onto a canvas and counts strongly red or green pixels to see
 * where a frame or an overlay landed.
 */
package org.lanvolia.igframe.media.video.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.sound.sampled.SourceDataLine;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.xuggle.xuggler.IPacket;

/**
 * The video jobs, with small AVI files made by ffmpeg from a solid colour and a tone.
 */
public class GVideoPlayerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static String both, audioOnly, videoOnly;

	@BeforeClass
	public static void makeVideos() throws Exception {
		// -vn drops the video stream and -an drops the audio, so each of these two files has one
		// stream, counted at index 0.
		both = make("both.avi");
		audioOnly = make("audio.avi", "-vn");
		videoOnly = make("video.avi", "-an");
	}

	/** One second of red 64x48 at 10 frames a second and a 440 Hz tone, as AVI. */
	static String make(String name, String... drop) throws Exception {
		// At 10 frames a second, one second of video gives 10 video packets, the count the tests
		// expect for stream 0.
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
				"color=c=red:size=64x48:rate=10:duration=1", "-f", "lavfi", "-i",
				"sine=frequency=440:duration=1:sample_rate=22050", "-c:v", "mpeg4", "-c:a", "pcm_s16le"));
		command.addAll(Arrays.asList(drop));
		File file = new File(folder.getRoot(), name);
		command.add(file.getPath());
		// inheritIO shows ffmpeg's errors in the test output, and any exit code other than 0 fails
		// the setup.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
		return file.getPath();
	}

	/** Logs what the player tells its listener. */
	static class Events extends GVideoPlayStateAdaptor {
		/**
		 * The list is synchronized because callbacks arrive on the player's thread while the test
		 * thread reads and clears it.
		 */
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		/** Packets read, by stream: the video stream comes first where there is one. */
		final int[] packets = new int[2];

		public void onOpen(IGVideoPlayer player) { log.add("open"); }
		public void onPlay(IGVideoPlayer player) { log.add("play"); }
		public void onReadPacket(IPacket packet) { packets[packet.getStreamIndex()]++; }
		public void onPaused(IGVideoPlayer player) { log.add("paused"); }
		public void onResume(IGVideoPlayer player) { log.add("resume"); }
		public void onStop(IGVideoPlayer player) { log.add("stop"); }
		public void onRelease(IGVideoPlayer player) { log.add("release"); }
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop polls up to 400 times at 25 ms, about ten seconds, and then checks the
		// condition one last time so that a timeout fails the test.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.call());
	}

	static Object field(GVideoPlayer player, String name) throws Exception {
		// getDeclaredField looks only at fields declared in GVideoPlayer itself.
		Field field = GVideoPlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(player);
	}

	/** Pixels of a colour near red or green in what the player draws. */
	static int drawn(GVideoPlayer player, int x, int y, boolean green) {
		// The counted square is 5 by 5 around x,y and clipped to the 200 by 150 canvas, so the
		// most a call can return is 25.
		BufferedImage canvas = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		player.render(canvas.createGraphics());
		int n = 0;
		for (int i = Math.max(0, x - 2); i < Math.min(200, x + 3); i++) {
			for (int j = Math.max(0, y - 2); j < Math.min(150, y + 3); j++) {
				int rgb = canvas.getRGB(i, j);
				int main = green ? (rgb >> 8) & 0xff : (rgb >> 16) & 0xff;
				int other = green ? (rgb >> 16) & 0xff : (rgb >> 8) & 0xff;
				// Pure red 0xff0000 counts for red: the main channel is 255 and the other two are
				// 0.
				n += main > 200 && other < 60 && (rgb & 0xff) < 60 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void playsTheFileToItsEndShowingFramesAndCanPlayAgain() throws Exception {
		final GVideoPlayer player = new GVideoPlayer(both);
		final Events events = new Events();
		player.addListener(events);
		player.setX(5);
		player.setY(5);
		// The scale also applies to the position, so the frame starts at 10,10 and is 128 by 96.
		player.setScale(2);
		long start = System.currentTimeMillis();
		player.play();
		assertEquals("open", events.log.get(0));
		waitFor(new Callable<Boolean>() {
			// Waits until the centre of the scaled frame is fully red, which shows that a decoded
			// frame has been drawn.
			public Boolean call() { return drawn(player, 80, 60, false) == 25; }
		});
		// the 64x48 frame, scaled by 2, from 10,10 to 138,106
		assertEquals(25, drawn(player, 12, 12, false));
		assertEquals(25, drawn(player, 135, 103, false));
		// The squares at 7,7 and 141,109 lie just outside the frame, which covers pixels 10 to 137
		// across.
		assertEquals(0, drawn(player, 7, 7, false) + drawn(player, 141, 109, false));
		assertEquals(0, drawn(player, 60, 30, true));
		player.setShowPlayTime(true);
		// The same square held no green before setShowPlayTime, so any green here comes from the
		// overlay.
		assertTrue("status and time drawn", drawn(player, 60, 30, true) + drawn(player, 30, 18, true) > 0);
		assertTrue(player.isRunning());

		waitFor(new Callable<Boolean>() {
			public Boolean call() { return events.log.contains("stop"); }
		});
		// Ten frames at 10 a second span about a second, so a run that drew them without waiting
		// would end well under 800 ms.
		assertTrue("frames shown at their time", System.currentTimeMillis() - start > 800);
		// release is logged before stop.
		assertEquals(Arrays.asList("open", "play", "release", "stop"), events.log);
		assertEquals(10, events.packets[0]);
		assertTrue("audio packets " + events.packets[1], events.packets[1] >= 21);
		assertTrue(player.isStoped());
		// container is cleared by release, so a later play has to open the file again.
		assertNull(field(player, "container"));

		events.log.clear();
		player.play();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return events.log.contains("stop"); }
		});
		assertEquals(Arrays.asList("open", "play", "release", "stop"), events.log);
		// The counters are not cleared with the log, so 20 means the second run read all 10 video
		// packets again.
		assertEquals(20, events.packets[0]);
	}

	@Test
	public void pauseResumeStopAndVolume() throws Exception {
		final GVideoPlayer player = new GVideoPlayer(both);
		final Events events = new Events();
		player.addListener(events);
		player.play();
		// mLine is read right after play, while the audio line is open.
		final SourceDataLine line = (SourceDataLine) field(player, "mLine");
		player.setVolume(-10f);
		player.setVolume(100f);
		// Setting 100 leaves getVolume at -10, so that value was not applied.
		assertEquals(-10f, player.getVolume(), 0f);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return events.packets[0] > 1; }
		});
		player.pause();
		assertEquals("pause", field(player, "status"));
		assertTrue(player.isPaused() && !line.isRunning());
		// The first sleep lets packets already in progress finish. The counts must then stay the
		// same over the next 300 ms.
		Thread.sleep(250);
		int packets = events.packets[0] + events.packets[1];
		Thread.sleep(300);
		assertEquals(packets, events.packets[0] + events.packets[1]);
		player.resume();
		assertEquals("playing", field(player, "status"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return line.isRunning(); }
		});
		player.stop();
		assertTrue(player.isStoped() && !player.isRunning());
		// A stop this early comes before all 10 video packets.
		assertTrue(events.packets[0] < 10);
		assertEquals(Arrays.asList("open", "play", "paused", "resume", "release"), events.log.subList(0, 5));
		assertFalse(line.isOpen());
		assertEquals("stop", field(player, "status"));
	}

	@Test
	public void playsAudioOnlyAndVideoOnlyButNotWhatItCannotOpen() throws Exception {
		for (String file : new String[] { audioOnly, videoOnly }) {
			GVideoPlayer player = new GVideoPlayer(file);
			final Events events = new Events();
			player.addListener(events);
			long start = System.currentTimeMillis();
			player.play();
			// Comparing with == works because file is the same String object that was taken from
			// the array.
			if (file == videoOnly) {
				// the time spent paused is not stream time, so the frames after resume keep their pace
				Thread.sleep(300);
				player.pause();
				Thread.sleep(600);
				player.resume();
			}
			waitFor(new Callable<Boolean>() {
				public Boolean call() { return events.log.contains("stop"); }
			});
			assertTrue(file, file == audioOnly ? events.packets[0] >= 21 : events.packets[0] == 10);
			assertEquals(file, 0, events.packets[1]);
			// The test expects about 1000 ms of frames plus 600 ms paused, so more than 1400 ms
			// shows the pause held the video back.
			assertTrue(file, file == audioOnly || System.currentTimeMillis() - start > 1400);
		}

		// an error while playing ends the run, and the player is still released and can play again
		final Events failing = new Events() {
			public void onReadPacket(IPacket packet) {
				super.onReadPacket(packet);
				if (packets[0] == 3) {
					throw new IllegalStateException("a listener fails");
				}
			}
		};
		GVideoPlayer player = new GVideoPlayer(videoOnly);
		player.addListener(failing);
		player.play();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return failing.log.contains("stop"); }
		});
		assertTrue(player.isStoped() && !player.isRunning());
		assertNull(field(player, "container"));
		player.play();
		waitFor(new Callable<Boolean>() {
			// Eight entries are the four events of each of the two runs.
			public Boolean call() { return failing.log.size() == 8; }
		});
		assertEquals(Arrays.asList("open", "play", "release", "stop", "open", "play", "release", "stop"), failing.log);
		// 3 packets from the failed run plus 10 from the full run.
		assertEquals(13, failing.packets[0]);

		File text = folder.newFile("text.avi");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a video".getBytes("UTF-8"));
		out.close();
		// One file is not a video and the other does not exist; both must make play throw
		// IllegalArgumentException.
		for (String file : new String[] { text.getPath(), new File(folder.getRoot(), "none.avi").getPath() }) {
			try {
				new GVideoPlayer(file).play();
				fail(file);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().startsWith("could not open file"));
			}
		}
	}
}
