/*
 * Returns one fixed name string for use when building filenames.
 */
package de.lormetia.vocabulary.japanese.common.chan;

/**
 * The figure whose name the trainer's files carry.
 */
public class Chan {

	public static String getChanNameForFilenames() {
		return "Fumiko";
	}
}
