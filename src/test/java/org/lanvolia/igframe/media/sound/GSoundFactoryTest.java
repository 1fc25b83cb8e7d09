/*
 * Tests the players from GSoundFactory with generated files. makeSounds writes a quarter second of
 * a 440 Hz stereo tone and a mono WAV through javax.sound, then has ffmpeg encode the tone as Ogg
 * Vorbis and MP3. Each test attaches an Events listener that logs every callback and copies each
 * buffer, starts playback and polls until the expected stop count appears. Events subclasses
 * override onRead to pause, stop or record state at a chosen read, which is how tests reach
 * mid-play states.
 */
package org.lanvolia.igframe.media.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lanvolia.igframe.media.sound.effector.GBaseEffector;
import org.lanvolia.igframe.media.sound.simple.GClipPlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GMP3PlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GOGGPlayerSimple;
import org.lanvolia.igframe.media.sound.simple.GWAVPlayerSimple;
import org.lanvolia.igframe.util.GSoundUtils;

/**
 * The sound jobs on the stand-in device, through GSoundFactory as a game calls it.
 */
public class GSoundFactoryTest {

	/**
	 * Paths on the classpath; makeSounds writes these files in a gen folder under the root of the
	 * test classes.
	 */
	static final String WAV = "/gen/tone.wav", OGG = "/gen/tone.ogg", MP3 = "/gen/tone.mp3", MONO = "/gen/mono.wav";
	/** A quarter second of a 440 Hz tone, 44100 Hz stereo 16-bit: five buffers of 10240 bytes or less. */
	static final byte[] PCM = new byte[44100];
	/**
	 * The same bytes read as mono 22050 Hz 16-bit give 22050 frames, exactly one second.
	 */
	static final AudioFormat MONO_FORMAT = new AudioFormat(22050, 16, 1, true, false);

	@BeforeClass
	public static void makeSounds() throws Exception {
		File dir = new File(new File(GSoundFactoryTest.class.getResource("/").toURI()), "gen");
		dir.mkdirs();
		// i / 2 is integer division, so each pair of 16-bit samples (left and right of one frame)
		// gets the same value; 22050 samples fill all 44100 bytes.
		for (int i = 0; i < PCM.length / 2; i++) {
			GSoundUtils.setSample(PCM, i * 2, (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 44100.0)));
		}
		AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
		// 44100 / 4 = 11025 stereo 16-bit frames, which is 0.25 s at 44100 Hz.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(PCM), format, PCM.length / 4),
				AudioFileFormat.Type.WAVE, new File(dir, "tone.wav"));
		// 44100 / 2 = 22050 mono frames.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(PCM), MONO_FORMAT, PCM.length / 2),
				AudioFileFormat.Type.WAVE, new File(dir, "mono.wav"));
		// vorbisspi decodes nothing from an .ogg of less than about 6 KB, hence the high quality
		for (String[] out : new String[][] { { "libvorbis", "-q:a", "10", "tone.ogg" },
				{ "libmp3lame", "-b:a", "128k", "tone.mp3" } }) {
			// Runs ffmpeg in the gen folder with its output shown; setup fails unless the exit
			// code is 0.
			Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", "tone.wav", "-c:a", out[0],
					out[1], out[2], out[3]).directory(dir).inheritIO().start();
			assertEquals(0, ffmpeg.waitFor());
		}
	}

	/** Logs what a player tells its listeners; subclasses act on a read. */
	static class Events implements IGPlayerListener {
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Each buffer is cloned so an entry keeps the bytes as they were at that callback.
		 */
		final List<byte[]> data = Collections.synchronizedList(new ArrayList<byte[]>());

		public void onPlay(IGPlayer player) { log.add("play"); }
		/**
		 * onRead gets the 1-based count of buffers received so far.
		 */
		public void onReadData(IGPlayer player, byte[] samples) {
			log.add("read");
			data.add(samples.clone());
			onRead(player, data.size());
		}
		void onRead(IGPlayer player, int reads) { }
		public void onStop(IGPlayer player) { log.add("stop"); }
		public void onPaused(IGPlayer player) { log.add("paused"); }
		public void onResumed(IGPlayer player) { log.add("resumed"); }
		public void onRelease(IGPlayer player) { log.add("release"); }

		int count(String event) {
			// Counts on a copy, so frequency never walks the synchronized list while the player
			// thread adds to it.
			return Collections.frequency(new ArrayList<String>(log), event);
		}

		void waitFor(final String event, final int times) throws Exception {
			GSoundFactoryTest.waitFor(new Callable<Boolean>() {
				public Boolean call() { return count(event) >= times; }
			});
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 400 times at 25 ms, about ten seconds, then checks once more to fail with
		// "timed out".
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.call());
	}

	static List<String> events(String... events) {
		return Arrays.asList(events);
	}

	@Test
	public void wavPlayersPlayToTheEndFromStreamAndMemory() throws Exception {
		for (int type : new int[] { GSoundFactory.WAV_PLAYER, GSoundFactory.WAV_PLAYER_SIMPLE }) {
			for (int useData : new int[] { IGPlayer.USE_STREAM_DATA, IGPlayer.USE_GSOUND_DATA }) {
				IGPlayer player = GSoundFactory.createSoundPlayer(WAV, type, useData);
				Events events = new Events();
				player.addListener(events);
				player.play();
				events.waitFor("stop", 1);
				assertFalse(player.isPlaying());
				player.release();
				// Five reads, because 44100 bytes in 10240-byte buffers is four full reads plus
				// one of 3140.
				assertEquals(events("play", "read", "read", "read", "read", "read", "stop", "release"), events.log);
				// The first buffer must equal the first 10240 PCM bytes, so no header bytes reach
				// listeners.
				assertArrayEquals(Arrays.copyOf(PCM, 10240), events.data.get(0));
				if (type == GSoundFactory.WAV_PLAYER) {
					// 11025 frames at 44100 Hz is 250 ms, formatted as minutes, seconds and
					// milliseconds; only the non-simple player is checked.
					assertEquals(250, player.getMSLength());
					assertEquals("00:00.250", player.getFormatLength());
				}
			}
		}
	}

	@Test
	public void loadEndsThePassAndOpensTheLineForTheNewFormat() throws Exception {
		for (int type : new int[] { GSoundFactory.WAV_PLAYER, GSoundFactory.WAV_PLAYER_SIMPLE }) {
			GPlayerAbstract player = (GPlayerAbstract) GSoundFactory.createSoundPlayer(WAV, type);
			Events events = new Events() {
				void onRead(IGPlayer p, int reads) {
					if (reads == 1) {
						p.pause();
					}
				}
			};
			player.addListener(events);
			player.play();
			events.waitFor("paused", 1);
			// load is called while the first pass is paused after one read; the paused pass must
			// send its stop before load returns.
			player.load(MONO, IGPlayer.USE_STREAM_DATA);
			assertEquals("the pass ended before load returned", 1, events.count("stop"));
			// sdLine is read directly from GPlayerAbstract, reachable because the test shares its
			// package.
			assertTrue(player.sdLine.getFormat().toString(), player.sdLine.getFormat().matches(MONO_FORMAT));
			player.play();
			events.waitFor("stop", 2);
			// One read from the first pass plus five from the mono file, whose 44100 bytes again
			// split as four times 10240 plus 3140.
			assertEquals(6, events.count("read"));
			player.release();
		}
	}

	@Test
	public void pauseKeepsThePlaceUntilResumeAndStopEnds() throws Exception {
		for (int type : new int[] { GSoundFactory.WAV_PLAYER, GSoundFactory.WAV_PLAYER_SIMPLE }) {
			final IGPlayer player = GSoundFactory.createSoundPlayer(WAV, type);
			Events events = new Events() {
				void onRead(IGPlayer p, int reads) {
					if (reads == 2) {
						p.pause();
					}
				}
			};
			player.addListener(events);
			player.play();
			events.waitFor("paused", 1);
			// Waits for a position above zero before checking its mm:ss.mmm form.
			waitFor(new Callable<Boolean>() {
				public Boolean call() { return player.getMSPosition() > 0; }
			});
			assertTrue(player.getFormatPosition().matches("00:00\\.\\d{3}"));
			// After 300 ms paused, the read count is still 2, so no data is read during a pause.
			Thread.sleep(300);
			assertTrue(player.isPlaying() && player.isPaused());
			assertEquals(2, events.count("read"));
			player.resume();
			events.waitFor("stop", 1);
			assertEquals(events("play", "read", "read", "paused", "resumed", "read", "read", "read", "stop"),
					events.log);
			// A pass that plays to its end leaves the position at zero.
			assertEquals(0, player.getMSPosition());
			assertEquals("00:00.000", player.getFormatPosition());

			events = new Events() {
				void onRead(IGPlayer p, int reads) {
					// Stopping at the first read ends the pass after one read, with no paused or
					// resumed events.
					p.stop();
				}
			};
			player.addListener(events);
			player.play();
			events.waitFor("stop", 1);
			assertEquals(events("play", "read", "stop"), events.log);
			player.release();
		}
	}

	@Test
	public void mp3AndOggDecodeTo16BitPcm() throws Exception {
		Object[][] cases = { { GSoundFactory.OGG_PLAYER, OGG }, { GSoundFactory.MP3_PLAYER, MP3 },
				{ GSoundFactory.MP3_OR_OGG_PLAYER, OGG }, { GSoundFactory.OGG_PLAYER_SIMPLE, OGG },
				{ GSoundFactory.MP3_PLAYER_SIMPLE, MP3 } };
		for (Object[] c : cases) {
			int type = (Integer) c[0];
			// The last argument is 0 or 1, depending on the type code's parity.
			IGPlayer player = GSoundFactory.createSoundPlayer((String) c[1], type, type % 2);
			Events events = new Events();
			player.addListener(events);
			player.play();
			events.waitFor("stop", 1);
			player.release();
			String name = c[1] + " as " + type;
			// At least five reads are required here, not exactly five as for WAV.
			assertTrue(name, events.count("read") >= 5);
			int loudest = 0;
			// The third buffer lies well inside the tone; its peak must be near the 8000 amplitude
			// written, between 6000 and 10000.
			for (int i = 0; i < events.data.get(2).length; i += 2) {
				loudest = Math.max(loudest, Math.abs(GSoundUtils.getSample(events.data.get(2), i)));
			}
			assertTrue(name + " loudest " + loudest, loudest > 6000 && loudest < 10000);
			// For GOGGPlayer, the reported length must be 250 ms to under 350 ms.
			if (player instanceof GOGGPlayer) {
				assertTrue(name + " length " + player.getMSLength(),
						player.getMSLength() >= 250 && player.getMSLength() < 350);
			}
		}
	}

	@Test
	public void factoryBuildsEachType() throws Exception {
		// MP3_PLAYER and MP3_OR_OGG_PLAYER are both expected to build GOGGPlayer.
		Object[][] players = { { GSoundFactory.MP3_PLAYER, MP3, GOGGPlayer.class },
				{ GSoundFactory.WAV_PLAYER, WAV, GWAVPlayer.class }, { GSoundFactory.OGG_PLAYER, OGG, GOGGPlayer.class },
				{ GSoundFactory.MP3_OR_OGG_PLAYER, MP3, GOGGPlayer.class },
				{ GSoundFactory.WAV_PLAYER_SIMPLE, WAV, GWAVPlayerSimple.class },
				{ GSoundFactory.MP3_PLAYER_SIMPLE, MP3, GMP3PlayerSimple.class },
				{ GSoundFactory.OGG_PLAYER_SIMPLE, OGG, GOGGPlayerSimple.class } };
		for (Object[] p : players) {
			IGPlayer player = GSoundFactory.createSoundPlayer((String) p[1], (Integer) p[0]);
			assertSame(p[2], player.getClass());
			assertEquals(p[1], player.getFileName());
			player.release();
		}
		for (int type : new int[] { GSoundFactory.CLIP_PLAYER, GSoundFactory.CLIP_PLAYER_SIMPLE }) {
			// Clip types give null from createSoundPlayer but a GClipPlayerSimple from
			// createClipPlayer.
			assertNull(GSoundFactory.createSoundPlayer(WAV, type));
			IGClipPlayer clip = GSoundFactory.createClipPlayer(WAV, type);
			assertSame(GClipPlayerSimple.class, clip.getClass());
			clip.release();
		}
		// Type 2 gives no sound player, and a stream type gives no clip player.
		assertNull(GSoundFactory.createSoundPlayer(WAV, 2));
		assertNull(GSoundFactory.createClipPlayer(WAV, GSoundFactory.WAV_PLAYER));
	}

	@Test
	public void loopsReplayAndCountDown() throws Exception {
		final List<Integer> lastLoops = Collections.synchronizedList(new ArrayList<Integer>());
		Events events = new Events() {
			void onRead(IGPlayer p, int reads) {
				// reads % 5 == 1 catches the first read of each five-read pass, recording the
				// remaining loop count 3, then 2, then 1.
				if (reads % 5 == 1) {
					lastLoops.add(p.getLastLoop());
				}
			}
		};
		IGPlayer player = GSoundFactory.createSoundPlayer(WAV, GSoundFactory.WAV_PLAYER);
		player.addListener(events);
		player.setLoop(3);
		player.play();
		events.waitFor("stop", 3);
		Thread.sleep(300);
		assertEquals(3, events.count("play"));
		assertEquals(3, events.count("stop"));
		assertEquals(Arrays.asList(3, 2, 1), lastLoops);
		assertEquals(0, player.getLastLoop());
		// A loop runs as separate passes: the stop of one pass comes before the play of the next.
		assertEquals(events("play", "read", "read", "read", "read", "read", "stop", "play"), events.log.subList(0, 8));

		events = new Events() {
			void onRead(IGPlayer p, int reads) {
				// The 12th read falls in the third pass (reads 11 to 15), so an infinite loop
				// gives 3 plays and exactly 12 reads.
				if (reads == 12) {
					p.stop();
				}
			}
		};
		player.addListener(events);
		player.setLoop(IGPlayer.INFINITE_LOOP);
		player.play();
		events.waitFor("stop", 3);
		Thread.sleep(300);
		assertEquals(3, events.count("play"));
		assertEquals(12, events.count("read"));
		assertFalse(player.isPlaying());
		assertEquals(0, player.getLastLoop());
		player.release();

		// stop() ends a counted loop with the pass that is playing; the next play() plays once
		Object[][] counted = { { GSoundFactory.WAV_PLAYER, WAV }, { GSoundFactory.WAV_PLAYER_SIMPLE, WAV },
				{ GSoundFactory.MP3_PLAYER, MP3 } };
		for (Object[] c : counted) {
			player = GSoundFactory.createSoundPlayer((String) c[1], (Integer) c[0]);
			events = new Events() {
				void onRead(IGPlayer p, int reads) {
					if (reads == 2) {
						p.stop();
					}
				}
			};
			player.addListener(events);
			player.setLoop(3);
			player.play();
			events.waitFor("stop", 1);
			// The 300 ms wait would let a further pass start if one were coming, so the exact log
			// shows the counted loop ended.
			Thread.sleep(300);
			assertEquals(c[1] + " as " + c[0], events("play", "read", "read", "stop"), events.log);
			assertEquals(0, player.getLastLoop());
			// After the stopped loop the loop count is 0, so this play runs once, for two plays in
			// total.
			player.play();
			events.waitFor("stop", 2);
			Thread.sleep(300);
			assertEquals(2, events.count("play"));
			player.release();
		}
	}

	@Test
	public void effectorsRunInOrderBeforeListenersAndTheLine() throws Exception {
		final List<String> order = Collections.synchronizedList(new ArrayList<String>());
		IGPlayer player = GSoundFactory.createSoundPlayer(WAV, GSoundFactory.WAV_PLAYER_SIMPLE, 1);
		player.addEffector(new GBaseEffector() {
			public void process(byte[] samples, int offset, int length) {
				order.add("first " + length);
				// The first effector overwrites the whole block with 1, so the next effector's
				// input shows whether it ran first.
				Arrays.fill(samples, offset, offset + length, (byte) 1);
			}
		});
		player.addEffector(new GBaseEffector() {
			public void process(byte[] samples, int offset, int length) {
				order.add("second " + samples[offset]);
				samples[offset] = 2;
			}
		});
		Events events = new Events() {
			void onRead(IGPlayer p, int reads) {
				order.add("listener");
			}
		};
		player.addListener(events);
		player.play();
		events.waitFor("stop", 1);
		player.release();
		// For each read, the effectors run in the order added and then the listeners; the
		// listener's copy shows byte 0 set to 2 by the second effector and byte 1 still 1.
		assertEquals(Arrays.asList("first 10240", "second 1", "listener"), order.subList(0, 3));
		// With three entries per read, index 12 is the first entry of the fifth read, whose length
		// is the 3140-byte remainder.
		assertEquals("first 3140", order.get(12));
		assertEquals(2, events.data.get(0)[0]);
		assertEquals(1, events.data.get(0)[1]);
	}

	@Test
	public void volumeAndPanStayInTheLinesRange() throws Exception {
		IGPlayer player = GSoundFactory.createSoundPlayer(WAV, GSoundFactory.WAV_PLAYER);
		// Out-of-range values (+10 dB volume, -2 pan) must be ignored, leaving -10 and -0.5.
		player.setVolume(-10f);
		player.setVolume(10f);
		player.setPan(-0.5f);
		player.setPan(-2f);
		assertEquals(-10f, player.getVolume(), 0f);
		assertEquals(-0.5f, player.getPan(), 0f);
		player.release();
		// After release, setters must leave the values unchanged.
		player.setVolume(-20f);
		player.setPan(0.5f);
		assertEquals(-10f, player.getVolume(), 0f);
		assertEquals(-0.5f, player.getPan(), 0f);
	}

	static Clip clipOf(IGClipPlayer player) throws Exception {
		// Reads the private playClip field by reflection to watch frame positions and whether the
		// clip is open.
		Field field = GClipPlayerSimple.class.getDeclaredField("playClip");
		field.setAccessible(true);
		return (Clip) field.get(player);
	}

	@Test
	public void clipPlaysPausesStopsLoopsAndIsReleased() throws Exception {
		for (int type : new int[] { GSoundFactory.CLIP_PLAYER, GSoundFactory.CLIP_PLAYER_SIMPLE }) {
			final IGClipPlayer player = GSoundFactory.createClipPlayer(WAV, type, type % 2);
			final Clip clip = clipOf(player);
			// 11025 frames: the quarter second of stereo tone.
			assertEquals(11025, clip.getFrameLength());
			Callable<Boolean> started = new Callable<Boolean>() {
				public Boolean call() { return clip.getFramePosition() > 0; }
			};
			Callable<Boolean> rewound = new Callable<Boolean>() {
				public Boolean call() { return !player.isPlaying() && clip.getFramePosition() == 0; }
			};
			player.play();
			waitFor(started);
			// Waiting for rewound shows that a clip which plays to its end stops at frame 0.
			waitFor(rewound);
			player.play();
			waitFor(started);
			player.pause();
			assertTrue(player.isPaused());
			int position = clip.getFramePosition();
			Thread.sleep(300);
			assertFalse(player.isPlaying());
			assertEquals("pause keeps the place", position, clip.getFramePosition());
			player.resume();
			assertFalse(player.isPaused());
			// the stand-in device takes a clip's data at once, so it is paused at its end, from where
			// resume goes on
			assertTrue(clip.getFramePosition() >= position);
			// Moving to frame 5000 first makes the rewind to 0 by stop observable.
			clip.setFramePosition(5000);
			player.stop();
			assertEquals("stop rewinds", 0, clip.getFramePosition());

			player.setVolume(-10f);
			// -100 dB volume and a pan of 1.5 must be ignored, leaving -10 and 0.5.
			player.setVolume(-100f);
			player.setPan(0.5f);
			player.setPan(1.5f);
			assertEquals(-10f, player.getVolume(), 0f);
			assertEquals(0.5f, player.getPan(), 0f);

			// the STOP event of stop() rewinds the clip when it arrives, so it arrives before the next play
			Thread.sleep(300);
			player.pause();
			player.stop();
			assertFalse("stop ends a pause", player.isPaused());
			player.play();
			waitFor(started);
			waitFor(rewound);
			// INFINITE_LOOP set during play keeps the 250 ms clip playing past 1.5 s.
			player.setLoop(IGClipPlayer.INFINITE_LOOP);
			Thread.sleep(1500);
			assertTrue("still looping", player.isPlaying());
			player.stop();
			assertFalse(player.isPlaying());
			player.release();
			// release must clear the field and close the clip.
			assertNull(clipOf(player));
			assertFalse(clip.isOpen());
		}
		// A null path is accepted; the player keeps a null path and has no clip.
		IGClipPlayer empty = GSoundFactory.createClipPlayer(null, GSoundFactory.CLIP_PLAYER);
		assertNull(empty.getFilePath());
		assertNull(clipOf(empty));
	}
}
