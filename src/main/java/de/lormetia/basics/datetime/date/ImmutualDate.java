/*
 * Holds a day, month and year and orders dates by one combined integer, which also backs equals
 * and hashCode.
 */
package de.lormetia.basics.datetime.date;

/**
 * A calendar date that cannot be changed once created.
 */
public class ImmutualDate {
	private final int day;
	private final int month;
	private final int year;

	public ImmutualDate(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}

	public boolean before(ImmutualDate other) {
		return sortKey() < other.sortKey();
	}

	public boolean after(ImmutualDate other) {
		return sortKey() > other.sortKey();
	}

	private int sortKey() {
		// Packs the fields into one number, for example year 12, month 3, day 5 give 120305, so a
		// later date gets a larger key.
		return year * 10000 + month * 100 + day;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ImmutualDate && sortKey() == ((ImmutualDate) other).sortKey();
	}

	@Override
	public int hashCode() {
		return sortKey();
	}

	@Override
	public String toString() {
		return String.format("%02d.%02d.%04d", day, month, year);
	}
}
