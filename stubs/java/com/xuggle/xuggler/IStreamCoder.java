/*
 * Stand-in for Xuggler's IStreamCoder (no registry serves Xuggler): what ffprobe learned of one
 * stream. IContainer's ffmpeg pipes do the decoding, video to BGR24 frames and audio to signed
 * 16-bit little-endian PCM, so decoding a packet here hands its bytes on.
 */
package com.xuggle.xuggler;

public class IStreamCoder {

	final ICodec.Type codecType;
	final int width;
	final int height;
	/** Video frame rate as ffprobe gives it, e.g. "25/1". */
	final String frameRate;
	final int sampleRate;
	final int channels;
	/** Frames or samples a second, the unit that packet timestamps count in. */
	final double unitsPerSecond;
	boolean opened = false;

	IStreamCoder(ICodec.Type codecType, int width, int height, String frameRate, int sampleRate,
			int channels) {
		this.codecType = codecType;
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.sampleRate = sampleRate;
		this.channels = channels;
		String[] parts = frameRate == null ? new String[0] : frameRate.split("/");
		this.unitsPerSecond = codecType == ICodec.Type.CODEC_TYPE_AUDIO ? sampleRate
				: parts.length == 2 ? Double.parseDouble(parts[0]) / Double.parseDouble(parts[1])
						: parts.length == 1 ? Double.parseDouble(parts[0]) : 0;
	}

	/** Bytes of one packet: a whole frame, or 1024 samples on every channel. */
	int packetBytes() {
		return codecType == ICodec.Type.CODEC_TYPE_VIDEO ? width * height * 3 : 1024 * channels * 2;
	}

	/** Returns a negative number for a stream that is neither video nor audio. */
	public int open() {
		if (codecType == ICodec.Type.CODEC_TYPE_UNKNOWN) {
			return -1;
		}
		opened = true;
		return 0;
	}

	public void close() {
		opened = false;
	}

	public ICodec.Type getCodecType() {
		return codecType;
	}

	public IPixelFormat.Type getPixelType() {
		return IPixelFormat.Type.BGR24;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public IAudioSamples.Format getSampleFormat() {
		return IAudioSamples.Format.FMT_S16;
	}

	/** Takes the frame the packet holds; returns the bytes used, negative if it isn't a frame. */
	public int decodeVideo(IVideoPicture picture, IPacket packet, int offset) {
		if (packet.size - offset != picture.data.length) {
			return -1;
		}
		System.arraycopy(packet.data, offset, picture.data, 0, picture.data.length);
		picture.timeStamp = packet.timeStamp;
		picture.complete = true;
		return packet.size - offset;
	}

	/** Takes all samples of the packet from offset; returns the bytes used. */
	public int decodeAudio(IAudioSamples samples, IPacket packet, int offset) {
		samples.fill(packet.data, offset, packet.size - offset);
		return packet.size - offset;
	}

}
