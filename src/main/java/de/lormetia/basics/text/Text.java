/*
 * Prints a line to standard output, for console messages.
 */
package de.lormetia.basics.text;

public class Text {

	public static void say(String text) {
		System.out.println(text);
	}
}
