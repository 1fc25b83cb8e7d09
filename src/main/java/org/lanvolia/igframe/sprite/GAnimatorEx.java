package org.lanvolia.igframe.sprite;

/**
 * 未开发
 *
 */
public class GAnimatorEx {
}
