/*
 * Takes the local clock once, when created, and offers that instant as an ImmutualDate and as a
 * time-of-day string.
 */
package de.lormetia.basics.datetime;

import de.lormetia.basics.datetime.date.ImmutualDate;

import java.time.LocalDateTime;

/**
 * A point in time, split into the date and the time of day.
 */
public class DateAndTime {
	/**
	 * Both getters read this single snapshot, so the date and the time always belong to the same
	 * instant.
	 */
	private final LocalDateTime dateTime;

	public DateAndTime() {
		dateTime = LocalDateTime.now();
	}

	public ImmutualDate getDate() {
		return new ImmutualDate(dateTime.getDayOfMonth(), dateTime.getMonthValue(), dateTime.getYear());
	}

	/**
	 * The time of day as HH:MM:SS.
	 */
	public String getTime() {
		return String.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
	}
}
