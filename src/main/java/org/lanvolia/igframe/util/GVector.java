/*
 * Declares a public class that has no fields or methods of its own.
 */
package org.lanvolia.igframe.util;

public class GVector {

}
