/*
 * Measures wall-clock time from construction and reports it through TimeHelper as HH:MM:SS.
 */
package de.lormetia.basics.datetime.time.watch;

import de.lormetia.basics.datetime.time.TimeHelper;

/**
 * Starts when created.
 */
public class StopWatch {
	private final long startMillis;

	public StopWatch() {
		startMillis = System.currentTimeMillis();
	}

	/**
	 * The time elapsed since the start as HH:MM:SS.
	 */
	public String getTime() {
		// Only whole seconds count, so 2999 ms elapsed shows as 00:00:02.
		int seconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);
		return TimeHelper.secondsToHoursMinutesSeconds(seconds);
	}
}
