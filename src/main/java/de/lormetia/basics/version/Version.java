/*
 * Holds a version string with a release date and orders versions part by part; the date takes no
 * part in the order. A static helper cuts the version out of a jar filename for
 * NewestJarDeterminer.
 */
package de.lormetia.basics.version;

import de.lormetia.basics.text.NumberString;

import java.io.File;

/**
 * A version such as "0.00.51" with the date it was released.
 */
public class Version {
	private final String version;
	private final String date;

	public Version(String version, String date) {
		this.version = version;
		this.date = date;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Compares the dot-separated parts one by one, as numbers where both are digits, so "0.01.00" is
	 * newer than "0.00.99". A missing part counts as zero.
	 */
	public boolean isNewerThan(Version other) {
		String[] parts = version.split("\\.");
		String[] otherParts = other.version.split("\\.");
		// Runs to the longer length, padding with "0", so "1.2" and "1.2.0" compare equal and
		// neither is newer.
		for (int index = 0; index < Math.max(parts.length, otherParts.length); index++) {
			int comparison = comparePart(partAt(parts, index), partAt(otherParts, index));
			if (comparison != 0) {
				return comparison > 0;
			}
		}
		return false;
	}

	private static String partAt(String[] parts, int index) {
		return index < parts.length ? parts[index] : "0";
	}

	private static int comparePart(String part, String otherPart) {
		if (NumberString.isDigitSequence(part) && NumberString.isDigitSequence(otherPart)) {
			return Long.compare(Long.parseLong(part), Long.parseLong(otherPart));
		}
		// Falls back to String order when a part is not all digits, so "2a" counts as newer than
		// "10" because '2' is greater than '1'.
		return part.compareTo(otherPart);
	}

	/**
	 * The version from a jar's name, with or without its path: "dir/name_0.00.51.jar" with the
	 * start "name_" gives "0.00.51".
	 */
	public static String extractVersionFromJarFilename(String jarFilename, String jarNameStart) {
		String bareFilename = new File(jarFilename).getName();
		// Cuts the length of jarNameStart from the front and four characters for ".jar" from the
		// back.
		return bareFilename.substring(jarNameStart.length(), bareFilename.length() - ".jar".length());
	}
}
