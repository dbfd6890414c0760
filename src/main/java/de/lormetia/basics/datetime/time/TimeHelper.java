/*
 * Converts between a count of seconds and an HH:MM:SS string.
 */
package de.lormetia.basics.datetime.time;

public class TimeHelper {

	public static String secondsToHoursMinutesSeconds(int seconds) {
		// Hours are not wrapped at 24, so 90061 seconds give "25:01:01".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static long hoursMinutesSecondsToSeconds(String hoursMinutesSeconds) {
		String[] parts = hoursMinutesSeconds.split(":");
		return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
	}
}
