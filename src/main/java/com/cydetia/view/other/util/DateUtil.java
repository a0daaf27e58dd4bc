/*
 * Formats dates with the device locale, including a relative text for feed times that picks the
 * coarsest fitting bucket in order: minute, hour, same day, yesterday, same year, older.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.yixincaifu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: the current date, a date in a pattern, and a time told relative to now.
 */
public class DateUtil {

	/** Today in pattern, e.g. "yyyy-MM-dd". */
	public static String getCurrentDate(String pattern) {
		return getDateFormat(new Date(), pattern);
	}

	public static String getDateFormat(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new SimpleDateFormat per call, since instances are not thread-safe and this may run on
		// any thread.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * time as seen from now: "just now" within a minute, "n minutes ago" within the hour, the
	 * time of day today, "yesterday" with the time, month and day this year, else the full date.
	 */
	public static String getDateFot(Date now, Date time) {
		if (time == null) {
			return "";
		}
		if (now == null) {
			now = new Date();
		}
		// A time in the future gives a negative diff, skips both relative branches and falls
		// through to the calendar checks.
		long diff = now.getTime() - time.getTime();
		if (diff >= 0 && diff < 60 * 1000L) {
			return DJUtil.application().getString(R.string.date_just_now);
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Whole minutes, rounded down: a diff of 125000 ms gives 2.
			return DJUtil.application().getString(R.string.date_minutes_ago, (int) (diff / (60 * 1000L)));
		}
		Calendar n = Calendar.getInstance();
		n.setTime(now);
		Calendar t = Calendar.getInstance();
		t.setTime(time);
		if (sameDay(n, t)) {
			return getDateFormat(time, "HH:mm");
		}
		// n now stands for yesterday, and the year check below uses this shifted calendar.
		n.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(n, t)) {
			return DJUtil.application().getString(R.string.date_yesterday, getDateFormat(time, "HH:mm"));
		}
		if (n.get(Calendar.YEAR) == t.get(Calendar.YEAR)) {
			return getDateFormat(time, "MM-dd HH:mm");
		}
		return getDateFormat(time, "yyyy-MM-dd");
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
