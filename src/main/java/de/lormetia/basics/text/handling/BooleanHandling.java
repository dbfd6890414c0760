/*
 * Renders a boolean as the German words for yes and no.
 */
package de.lormetia.basics.text.handling;

public class BooleanHandling {

	public static String booleanToString(boolean value) {
		return value ? "ja" : "nein";
	}
}
