/*
 * Turns an eight-digit year-month-day string into an ImmutualDate.
 */
package de.lormetia.basics.datetime.date;

public class DateHelper {

	/**
	 * Expects eight digits, for example "20250131".
	 */
	public static ImmutualDate getDateFromYYYYMMDD(String yyyymmdd) {
		// Characters 0 to 3 are the year, 4 and 5 the month, and 6 and 7 the day.
		int year = Integer.parseInt(yyyymmdd.substring(0, 4));
		int month = Integer.parseInt(yyyymmdd.substring(4, 6));
		int day = Integer.parseInt(yyyymmdd.substring(6, 8));
		return new ImmutualDate(day, month, year);
	}
}
