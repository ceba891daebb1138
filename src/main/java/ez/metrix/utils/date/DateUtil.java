/*
 * Converts dates to and from text with a pattern, building a new SimpleDateFormat on each call; a
 * null input gives null in both directions.
 */
package ez.metrix.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String convertDate2String(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	// null where the text does not fit the pattern
	public static Date convertString2Date(String value, String pattern) {
		if (value == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			return format.parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
