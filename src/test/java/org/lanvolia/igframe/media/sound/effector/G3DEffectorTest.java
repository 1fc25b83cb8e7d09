/*
 * Tests that G3DEffector scales 16-bit samples by a volume set by the distance between two
 * sprites, where a greater distance gives a lower volume. Each change of volume is ramped in over
 * the first 500 samples of a call. The effector keeps the last volume from one process call to the
 * next, so each check in the first test depends on the calls made before it. reset returns that
 * remembered volume to 0.
 */
package org.lanvolia.igframe.media.sound.effector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;
import org.lanvolia.igframe.sprite.GSprite;
import org.lanvolia.igframe.util.GSoundUtils;

public class G3DEffectorTest {

	/** 1000 samples of 10000, then one of -10000. */
	static byte[] samples() {
		// 2002 bytes hold 1001 two-byte samples; byte offsets below 2000 are samples 0 to 999.
		byte[] samples = new byte[2002];
		for (int i = 0; i < samples.length; i += 2) {
			GSoundUtils.setSample(samples, i, (short) (i < 2000 ? 10000 : -10000));
		}
		return samples;
	}

	/**
	 * Takes a sample index and reads the two bytes at twice that offset.
	 */
	static short sample(byte[] samples, int index) {
		return GSoundUtils.getSample(samples, index * 2);
	}

	static GSprite at(int x, int y) {
		GSprite sprite = new GSprite(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		sprite.setX(x);
		sprite.setY(y);
		return sprite;
	}

	@Test
	public void volumeFollowsTheDistanceRampingOverTheFirst500Samples() {
		// The distance is sqrt(36*36 + 48*48) = 60.
		GSprite source = at(0, 0), target = at(36, 48);
		G3DEffector effector = new G3DEffector(source, target, 100);
		// distance 60 of 100: volume 0.4, ramped up from the last volume, 0
		byte[] samples = samples();
		effector.process(samples);
		assertEquals(0, sample(samples, 0));
		assertEquals(2000, sample(samples, 250));
		// 499 of the 500 ramp steps toward 0.4 gives 0.3992 of 10000.
		assertEquals(3992, sample(samples, 499));
		assertEquals(4000, sample(samples, 500));
		assertEquals(4000, sample(samples, 999));
		// The sign is kept: -10000 times 0.4.
		assertEquals(-4000, sample(samples, 1000));

		// past the maximum distance: silent, ramped down from 0.4
		target.setX(150);
		samples = samples();
		effector.process(samples, 0, samples.length);
		assertEquals(4000, sample(samples, 0));
		assertEquals(2000, sample(samples, 250));
		assertEquals(0, sample(samples, 500));

		// an offset leaves the bytes before it
		target.setX(0);
		target.setY(0);
		samples = samples();
		// A byte offset of 1000 is sample 500, and the ramp starts there from the silent volume
		// left by the call before, so that sample is 0. The region is 1002 bytes long, so sample
		// 1000 is 500 samples in and gets full volume 1.0.
		effector.process(samples, 1000, 1002);
		assertEquals(10000, sample(samples, 499));
		assertEquals(0, sample(samples, 500));
		assertEquals(-10000, sample(samples, 1000));

		effector.reset();
		samples = samples();
		effector.process(samples);
		assertEquals(0, sample(samples, 0));
		// Without reset this sample would be at full volume. After it, the ramp from 0 to 1.0 is
		// halfway at sample 250, giving 5000.
		assertEquals(5000, sample(samples, 250));
	}

	@Test
	public void withoutBothSpritesSamplesPassUnchanged() {
		G3DEffector effector = new G3DEffector();
		byte[] samples = samples();
		effector.process(samples);
		assertArrayEquals(samples(), samples);
		effector.setSource(at(0, 0));
		effector.process(samples);
		assertArrayEquals(samples(), samples);
	}
}
