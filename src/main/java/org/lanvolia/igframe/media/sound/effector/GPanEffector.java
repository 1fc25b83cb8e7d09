/*
 * Effector whose process leaves every sample byte unchanged.
 */
package org.lanvolia.igframe.media.sound.effector;

public class GPanEffector extends GBaseEffector {
	@Override
	public void process(byte[] samples, int offset, int length) {
	}

}
