/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.util;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Converts between dates and xs:dateTime text.
 */
public class XsDateTimeConversionJava7 {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	/**
	 * @return the date as xs:dateTime, with milliseconds and the zone of this machine
	 */
	public String format(Date date) {
		return FORMAT.format(date.toInstant().atZone(ZoneId.systemDefault()));
	}

	/**
	 * @return the date that an xs:dateTime (with or without fraction and zone) names, or null when the text is not one
	 */
	public Date parseXsDateTime(String text) {
		String value = text.trim();
		try {
			return Date.from(OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant());
		} catch (DateTimeParseException e) {
			try {
				return Date.from(LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
						.atZone(ZoneId.systemDefault()).toInstant());
			} catch (DateTimeParseException f) {
				return null;
			}
		}
	}
}
