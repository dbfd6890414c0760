/*
 * Digit checks, integer parsing and German thousands grouping for numbers written as text.
 */
package de.lormetia.basics.text;

import java.util.Locale;

public class NumberString {

	/**
	 * Whether the text is not empty and consists of the digits 0 to 9 only.
	 */
	public static boolean isDigitSequence(String text) {
		// Only ASCII 0 to 9 counts, so "-5", "+5" and the digits of other scripts are rejected.
		return !text.isEmpty() && text.chars().allMatch(character -> character >= '0' && character <= '9');
	}

	public static int parseInt(String text) {
		return Integer.parseInt(text);
	}

	/**
	 * The number with dots between the thousands, for example 1234567 gives "1.234.567".
	 */
	public static String taupu(int number) {
		return String.format(Locale.GERMANY, "%,d", number);
	}
}
