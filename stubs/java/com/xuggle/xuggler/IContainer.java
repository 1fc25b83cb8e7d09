/*
 * Stand-in for Xuggler's IContainer (no registry serves Xuggler). open asks Debian's ffprobe for
 * the file's streams; reading starts one ffmpeg process per opened stream, decoding video to raw
 * BGR24 frames at the stream's frame rate and audio to signed 16-bit little-endian PCM, and hands
 * out their chunks as packets in timestamp order.
 */
package com.xuggle.xuggler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IContainer {

	public enum Type {
		READ
	}

	private String path;
	private final List<IStream> streams = new ArrayList<IStream>();
	private boolean opened = false;
	private Process[] processes;
	private InputStream[] pipes;
	/** Frames or samples handed out so far, per stream. */
	private long[] counts;

	public static IContainer make() {
		return new IContainer();
	}

	/** Returns a negative number when ffprobe can't read the file or finds no stream in it. */
	public int open(String url, Type type, Object format) {
		// an absolute path, so that "F:/x.avi" is not taken for a protocol
		path = new File(url).getAbsolutePath();
		streams.clear();
		try {
			Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
					"stream=codec_type,width,height,avg_frame_rate,r_frame_rate,sample_rate,channels",
					"-of", "default", path).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream(), "UTF-8"));
			Map<String, String> entries = null;
			for (String line; (line = reader.readLine()) != null;) {
				if (line.equals("[STREAM]")) {
					entries = new HashMap<String, String>();
				} else if (line.equals("[/STREAM]")) {
					streams.add(new IStream(coderOf(entries)));
				} else if (entries != null && line.contains("=")) {
					entries.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				}
			}
			if (probe.waitFor() != 0 || streams.isEmpty()) {
				return -1;
			}
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			return -1;
		}
		opened = true;
		return 0;
	}

	private static IStreamCoder coderOf(Map<String, String> entries) {
		String kind = entries.get("codec_type");
		ICodec.Type type = "video".equals(kind) ? ICodec.Type.CODEC_TYPE_VIDEO
				: "audio".equals(kind) ? ICodec.Type.CODEC_TYPE_AUDIO : ICodec.Type.CODEC_TYPE_UNKNOWN;
		String rate = entries.get("avg_frame_rate");
		if (rate == null || rate.startsWith("0")) {
			rate = entries.get("r_frame_rate");
		}
		return new IStreamCoder(type, number(entries.get("width")), number(entries.get("height")), rate,
				number(entries.get("sample_rate")), number(entries.get("channels")));
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public int getNumStreams() {
		return streams.size();
	}

	public IStream getStream(int index) {
		return streams.get(index);
	}

	private void startDecoding() throws IOException {
		processes = new Process[streams.size()];
		pipes = new InputStream[streams.size()];
		counts = new long[streams.size()];
		for (int i = 0; i < streams.size(); i++) {
			IStreamCoder coder = streams.get(i).getStreamCoder();
			if (!coder.opened) {
				continue;
			}
			List<String> command = new ArrayList<String>(
					Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-i", path, "-map", "0:" + i));
			command.addAll(coder.codecType == ICodec.Type.CODEC_TYPE_VIDEO
					? Arrays.asList("-f", "rawvideo", "-pix_fmt", "bgr24", "-r", coder.frameRate, "-")
					: Arrays.asList("-f", "s16le", "-ar", "" + coder.sampleRate, "-ac", "" + coder.channels, "-"));
			processes[i] = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			pipes[i] = processes[i].getInputStream();
		}
	}

	private long timeStamp(int index) {
		return (long) (counts[index] * 1000000.0 / streams.get(index).getStreamCoder().unitsPerSecond);
	}

	/** Fills the packet with the next chunk of the opened streams; negative at the end. */
	public int readNextPacket(IPacket packet) {
		if (!opened) {
			return -1;
		}
		try {
			if (pipes == null) {
				startDecoding();
			}
		} catch (IOException e) {
			return -1;
		}
		while (true) {
			int next = -1;
			for (int i = 0; i < pipes.length; i++) {
				if (pipes[i] != null && (next < 0 || timeStamp(i) < timeStamp(next))) {
					next = i;
				}
			}
			if (next < 0) {
				return -1;
			}
			IStreamCoder coder = streams.get(next).getStreamCoder();
			byte[] data = new byte[coder.packetBytes()];
			int size = read(pipes[next], data);
			if (size <= 0 || (coder.codecType == ICodec.Type.CODEC_TYPE_VIDEO && size < data.length)) {
				pipes[next] = null;
				continue;
			}
			packet.streamIndex = next;
			packet.data = data;
			packet.size = size;
			packet.timeStamp = timeStamp(next);
			counts[next] += coder.codecType == ICodec.Type.CODEC_TYPE_VIDEO ? 1 : size / (coder.channels * 2);
			return 0;
		}
	}

	/** Reads until the buffer is full or the pipe ends; returns the bytes read. */
	private static int read(InputStream in, byte[] data) {
		int size = 0;
		try {
			for (int n; size < data.length && (n = in.read(data, size, data.length - size)) > 0;) {
				size += n;
			}
		} catch (IOException e) {
			// a broken pipe ends the stream
		}
		return size;
	}

	/** Ends the ffmpeg processes. */
	public void close() {
		if (processes != null) {
			for (Process process : processes) {
				if (process != null) {
					process.destroy();
				}
			}
		}
		processes = null;
		pipes = null;
		opened = false;
	}

}
