package org.lanvolia.igframe.media.video.old;

import com.xuggle.xuggler.Global;
import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IStream;
import com.xuggle.xuggler.IStreamCoder;
import com.xuggle.xuggler.IVideoPicture;
import com.xuggle.xuggler.IVideoResampler;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.lanvolia.igframe.util.GUtils;

/**
 * <pre>
 * 视频播放
 * 使用Xuggle
 * </pre>
 * 
 */
public class GVideoPlayer implements IGVideoPlayer {

	private String filePath;
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private double scale = 1;
	private boolean showPlayTime = false;

	private IGVideoPlayState playState;

	private SourceDataLine mLine;
	private IContainer container;
	private IStreamCoder videoCoder = null;
	private IStreamCoder audioCoder = null;
	private IVideoResampler resampler = null;
	private BufferedImage bufferedImage = null;
	private String playTime;
	/**
	 * Together these map stream time onto wall-clock time; run resets them so each playback starts
	 * its own clock.
	 */
	private long mSystemVideoClockStartTime;
	private long mFirstVideoTimestampInStream;

	private int numStreams = 0;
	/**
	 * -1 means the container has no stream of that kind.
	 */
	private int videoStreamId = -1;
	private int audioStreamId = -1;
	private Thread thread = null;

	/**
	 * stop() clears running to end the loop, then waits until run sets stoped.
	 */
	private volatile boolean running;
	private volatile boolean stoped;
	private volatile boolean paused;
	private String status = "stop";
	private float volume = 0;

	public GVideoPlayer(String filePath) {
		this.filePath = filePath;
		this.playTime = "00:00.000";
		this.running = false;
		this.stoped = true;
		this.paused = false;
		// The default no-op listener means callbacks never need a null check; addListener replaces
		// it, so only one listener is held.
		this.playState = new IGVideoPlayState() {
			@Override
			public void onStop(IGVideoPlayer player) {
			}

			@Override
			public void onResume(IGVideoPlayer player) {
			}

			@Override
			public void onReadPacket(IPacket packet) {
			}

			@Override
			public void onPlay(IGVideoPlayer player) {
			}

			@Override
			public void onPaused(IGVideoPlayer player) {
			}

			@Override
			public void onOpen(IGVideoPlayer player) {
			}

			@Override
			public void onRelease(IGVideoPlayer player) {
			}
		};
		this.container = IContainer.make();
	}

	private void init() {
		status = "init";
		playTime = "00:00.000";
		numStreams = 0;
		videoStreamId = -1;
		audioStreamId = -1;
		// release() nulls the container, so replaying after a finished run needs a fresh one.
		if (container == null || !container.isOpened()) {
			container = IContainer.make();
		}

		if (container.open(filePath, IContainer.Type.READ, null) < 0) {
			throw new IllegalArgumentException("could not open file: "
					+ filePath);
		}
		playState.onOpen(this);

		numStreams = container.getNumStreams();
		for (int i = 0; i < numStreams; i++) {
			IStream stream = container.getStream(i);
			IStreamCoder coder = stream.getStreamCoder();
			// Only the first video and the first audio stream are used; any further streams are
			// ignored.
			if (videoStreamId == -1
					&& coder.getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO) {
				videoStreamId = i;
				videoCoder = coder;
			} else if (audioStreamId == -1
					&& coder.getCodecType() == ICodec.Type.CODEC_TYPE_AUDIO) {
				audioStreamId = i;
				audioCoder = coder;
			}
		}
		if (videoStreamId == -1 && audioStreamId == -1) {
			throw new RuntimeException(
					"could not find audio or video stream in container: "
							+ filePath);
		}
		if (videoCoder != null) {
			if (videoCoder.open() < 0) {
				throw new RuntimeException(
						"could not open audio decoder for container: "
								+ filePath);
			}
			// The converter in run needs BGR24, so other pixel formats get a resampler of the same
			// size.
			if (videoCoder.getPixelType() != IPixelFormat.Type.BGR24) {
				resampler = IVideoResampler.make(videoCoder.getWidth(),
						videoCoder.getHeight(), IPixelFormat.Type.BGR24,
						videoCoder.getWidth(), videoCoder.getHeight(),
						videoCoder.getPixelType());
				if (resampler == null) {
					throw new RuntimeException(
							"could not create color space resampler for: "
									+ filePath);
				}
			}
		}

		if (audioCoder != null) {

			if (audioCoder.open() < 0) {
				throw new RuntimeException(
						"could not open audio decoder for container: "
								+ filePath);
			}

			try {
				initJavaSound();
			} catch (LineUnavailableException ex) {
				throw new RuntimeException(
						"unable to open sound device on your system when playing back container: "
								+ filePath);
			}
		}
	}

	@Override
	public void addListener(IGVideoPlayState playState) {
		this.playState = playState;
	}

	private void initJavaSound() throws LineUnavailableException {
		// Signed little-endian PCM whose bit depth comes from the coder's sample format, e.g.
		// 44100 Hz, 16 bit, 2 channels.
		AudioFormat audioFormat = new AudioFormat(audioCoder.getSampleRate(),
				(int) IAudioSamples.findSampleBitDepth(audioCoder
						.getSampleFormat()), audioCoder.getChannels(), true,
				false);

		DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
		mLine = (SourceDataLine) AudioSystem.getLine(info);
		mLine.open(audioFormat);
		mLine.start();
		// Reapplies the stored volume to the newly opened line.
		setRealVolume(volume);
	}

	private void playJavaSound(IAudioSamples aSamples, int audioStreamId) {
		byte[] rawBytes = aSamples.getData().getByteArray(0, aSamples.getSize());
		// write blocks while the line buffer is full, which is what paces audio playback.
		mLine.write(rawBytes, 0, aSamples.getSize());
		// The line position is in microseconds, so playTime follows what has actually been played.
		playTime = GUtils.formatPlayTime(mLine.getMicrosecondPosition());
	}

	@Override
	public void play() {
		// A new play always starts from the beginning; any running playback is stopped first.
		if (running) stop();
		try {
			init();
		} catch (RuntimeException e) {
			// closes what init opened before it failed, so that a later play opens the file afresh
			release();
			throw e;
		}
		status = "playing";
		running = true;
		stoped = false;
		paused = false;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void stop() {
		running = false;
		playTime = "00:00.000";
		// Polls in 5 ms steps until run sets stoped; if playback never started, stoped is already
		// true and this returns at once.
		while (!stoped) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		status = "stop";
	}

	@Override
	public void resume() {
		if (isRunning()) {
			paused = false;
			// videos without an audio stream have no sound line
			if (mLine != null) {
				mLine.start();
			}
			playState.onResume(this);
			status = "playing";
		}
	}

	@Override
	public void pause() {
		if (isRunning()) {
			paused = true;
			// Stopping the line halts output right away; data already queued plays when resume
			// starts the line again.
			if (mLine != null) {
				mLine.stop();
			}
			playState.onPaused(this);
			status = "pause";
		}
	}

	@Override
	public void release() {
		// The listener is told before the coders, container and line are closed.
		playState.onRelease(this);
		if (videoCoder != null) {
			videoCoder.close();
			videoCoder = null;
		}
		if (audioCoder != null) {
			audioCoder.close();
			audioCoder = null;
		}
		if (container != null) {
			container.close();
			container = null;
		}
		if (mLine != null) {
			// drain before close so queued audio plays out. A paused line is stopped, and drain would
			// wait for it to start again, so its queue is dropped.
			if (mLine.isRunning()) {
				mLine.drain();
			}
			mLine.stop();
			mLine.close();
			mLine = null;
		}
		bufferedImage = null;
	}

	@Override
	public void run() {
		playState.onPlay(this);
		IPacket packet = IPacket.make();
		mFirstVideoTimestampInStream = Global.NO_PTS;
		mSystemVideoClockStartTime = 0;
		// An error or an interrupt ends the loop too; the player is still released and stopped.
		try {
			while (this.isRunning()) {
				if (isPaused()) {
					try {
						long pausedAt = System.currentTimeMillis();
						Thread.sleep(200);
						// Time spent paused is no stream time, so the video clock's start moves on by it.
						mSystemVideoClockStartTime += System.currentTimeMillis() - pausedAt;
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A negative result means end of file or a read error; both end playback.
				if (container.readNextPacket(packet) < 0) {
					break;
				}
				playState.onReadPacket(packet);
				if (packet.getStreamIndex() == videoStreamId) {
					IVideoPicture picture = IVideoPicture.make(
							videoCoder.getPixelType(), videoCoder.getWidth(),
							videoCoder.getHeight());

					int bytesDecoded = videoCoder.decodeVideo(picture, packet, 0);
					if (bytesDecoded < 0) {
						throw new RuntimeException("got error decoding audio in: "
								+ filePath);
					}

					if (picture.isComplete()) {
						IVideoPicture newPic = picture;
						if (resampler != null) {
							newPic = IVideoPicture.make(
									resampler.getOutputPixelFormat(),
									picture.getWidth(), picture.getHeight());
							if (resampler.resample(newPic, picture) < 0) {
								throw new RuntimeException(
										"could not resample video from: "
												+ filePath);
							}
						}
						if (newPic.getPixelType() != IPixelFormat.Type.BGR24) {
							throw new RuntimeException(
									"could not decode video as BGR 24 bit data in: "
											+ filePath);
						}
						// The decoded size overwrites any width and height set through the setters.
						width = picture.getWidth();
						height = picture.getHeight();
						// A negative delay means the frame is late and is shown at once.
						long delay = millisecondsUntilTimeToDisplay(newPic);
						try {
							if (delay > 0) {
								Thread.sleep(delay);
							}
						} catch (InterruptedException e) {
							return;
						}
						IConverter converter = ConverterFactory.createConverter(
								"XUGGLER-BGR-24", picture);
						bufferedImage = converter.toImage(picture);
					}
				} else if (packet.getStreamIndex() == audioStreamId) {
					// A packet can hold several audio frames, so decoding repeats from offset until
					// the whole packet is used.
					IAudioSamples samples = IAudioSamples.make(1024,
							audioCoder.getChannels());

					int offset = 0;
					try {
						while (offset < packet.getSize()) {
							int bytesDecoded = audioCoder.decodeAudio(samples, packet,
									offset);
							if (bytesDecoded < 0) {
								throw new RuntimeException(
										"got error decoding audio in: " + filePath);
							}
							offset += bytesDecoded;
							if (samples.isComplete()) {
								playJavaSound(samples, audioStreamId);
							}
						}
					} finally {
						// Every frame of the packet is decoded into the same samples, which are freed
						// once the packet is used up.
						if (samples != null) {
							samples.delete();
						}
					}
				}
			}
		} finally {
			// Resources are released before stoped is set, so stop() returns only after cleanup.
			this.release();
			stoped = true;
			running = false;
			playTime = "00:00.000";
			status = "stop";
			playState.onStop(this);
		}
	}

	/**
	 * Example: first frame at 1,000,000 µs, this frame at 1,500,000 µs gives 500 ms of stream
	 * time; with 300 ms elapsed the sleep is 500 - (300 + 50) = 150 ms.
	 */
	private long millisecondsUntilTimeToDisplay(IVideoPicture picture) {
		/**
		 * We could just display the images as quickly as we decode them, but it
		 * turns out we can decode a lot faster than you think.
		 * 
		 * So instead, the following code does a poor-man's version of trying to
		 * match up the frame-rate requested for each IVideoPicture with the
		 * system clock time on your computer.
		 * 
		 * Remember that all Xuggler IAudioSamples and IVideoPicture objects
		 * always give timestamps in Microseconds, relative to the first decoded
		 * item. If instead you used the packet timestamps, they can be in
		 * different units depending on your IContainer, and IStream and things
		 * can get hairy quickly.
		 */
		long millisecondsToSleep = 0;
		if (mFirstVideoTimestampInStream == Global.NO_PTS) {
			// This is our first time through
			mFirstVideoTimestampInStream = picture.getTimeStamp();
			// get the starting clock time so we can hold up frames
			// until the right time.
			mSystemVideoClockStartTime = System.currentTimeMillis();
			millisecondsToSleep = 0;
		} else {
			long systemClockCurrentTime = System.currentTimeMillis();
			long millisecondsClockTimeSinceStartofVideo = systemClockCurrentTime
					- mSystemVideoClockStartTime;
			// compute how long for this frame since the first frame in the
			// stream.
			// remember that IVideoPicture and IAudioSamples timestamps are
			// always in MICROSECONDS,
			// so we divide by 1000 to get milliseconds.
			long millisecondsStreamTimeSinceStartOfVideo = (picture
					.getTimeStamp() - mFirstVideoTimestampInStream) / 1000;
			final long millisecondsTolerance = 50; // and we give ourselfs 50 ms
			// of tolerance
			millisecondsToSleep = (millisecondsStreamTimeSinceStartOfVideo - (millisecondsClockTimeSinceStartofVideo + millisecondsTolerance));
		}
		return millisecondsToSleep;
	}

	@Override
	public void render(Graphics2D g2d) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		// Scale applies to the frame and the overlay alike, so text sizes are divided by scale; at
		// scale 2 the 10 pt font still shows at 20.
		g2d.scale(scale, scale);
		g2d.drawImage(bufferedImage, x, y, null);
		if (this.isShowPlayTime() && playTime != null) {
			g2d.setColor(Color.GREEN);
			g2d.setFont(new Font("宋体", Font.BOLD, (int) (20 / scale)));
			g2d.drawString("Status: " + status, 10, (int) (20 / scale));
			g2d.drawString("Time: " + playTime, 10, (int) (40 / scale));
		}

	}

	@Override
	public void setVolume(float volume) {
		setRealVolume(volume);
	}

	@Override
	public float getVolume() {
		return volume;
	}

	/**
	 * The value is a MASTER_GAIN setting; out-of-range values, or calls without an open line,
	 * change nothing, and volume keeps its old value.
	 */
	public void setRealVolume(float vol) {
		if (mLine != null && mLine.isOpen() && mLine.isControlSupported(FloatControl.Type.MASTER_GAIN)) {

			FloatControl fc = (FloatControl) mLine
					.getControl(FloatControl.Type.MASTER_GAIN);
			if (vol <= fc.getMaximum() && vol >= fc.getMinimum()) {
				fc.setValue(vol);
				volume = vol;
			}
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isStoped() {
		return stoped;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getScale() {
		return scale;
	}

	@Override
	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public boolean isShowPlayTime() {
		return showPlayTime;
	}

	@Override
	public void setShowPlayTime(boolean showPlayTime) {
		this.showPlayTime = showPlayTime;
	}

	/**
	 * for test
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		new GVideoPlayer("F:/shana_op_256x192_all.avi").play();
	}
}
