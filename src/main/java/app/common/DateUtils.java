/*
 * Static helpers that convert between Date values, epoch milliseconds and strings through
 * SimpleDateFormat, plus a relative-time label. A new formatter is created on each call, so no
 * formatter state is shared between calls. On a parse failure, parseDate and parseDateTimeOrNull
 * return null, parseDateTime returns the current time, and formatDate returns an empty string.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Calendar subtracts whole months and clamps the day of month, so the 31st of a month, moved
	 * back into a 30-day month, becomes the 30th.
	 */
	public static String monthsAgoDate(int months) {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.MONTH, -months);
		Date monthsAgo = now.getTime();
		return formatDate(monthsAgo, "yyyy-MM-dd");
	}

	public static String formatNow(String pattern) {
		long time = currentTimeMillis(); // 长整型
		return formatTimestamp(time, pattern);
	}

	public static Date parseDate(String sDate, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = sdf.parse(sDate);
		} catch (ParseException e) {
			
		}
		return date;
	}

	/**
	 * 格式化yyyy-MM-dd HH:mm:ss格式为Date
	 */
	public static Date parseDateTime(String sDate) {
		if (sDate == null) return null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	public static Date parseDateTimeOrNull(String sDate) {
		if (sDate == null) return null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static String formatTimestamp(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(time));
	}

	/**
	 * The input must be yyyy-MM-dd. If it fails to parse, formatDate receives null, its format
	 * call throws, and an empty string comes back.
	 */
	public static String reformatDate(String sDate, String pattern) {
		return formatDate(parseDate(sDate, "yyyy-MM-dd"), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		String sDate = "";
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			sDate = f.format(date);
		} catch (Exception e) {
		
		}
		return sDate;
	}

	/**
	 * For a yyyy-MM-dd input it returns MM-dd when yyyy is the current year, and otherwise yyyy, a
	 * newline and MM-dd.
	 */
	public static String formatDateLabel(String sDate) {
		String year = formatNow("yyyy");
		String dateYear = sDate.substring(0, 4);
		if (year.equals(dateYear)) {
			return sDate.substring(5, sDate.length());
		}
		return dateYear + "\n" + sDate.substring(5, sDate.length());
	}
	
	/**
	 * Checks the thresholds from largest to smallest and returns the whole-number quotient with
	 * that unit's label. A diff of 90000 ms gives 1 followed by the minutes label. Anything up to
	 * 60000 ms, including a future date with a negative diff, gives the just-now label.
	 */
	public static String timeAgo(Date date) {
		if (date == null) return null;
		long now = (new Date()).getTime();
		long diff = now - date.getTime();
		if (diff > 32140800000l) {
			return diff / 32140800000l + "年前";
		}
		if (diff > 2678400000l) {
			return diff / 2678400000l + "个月前";
		}
		if (diff > 86400000) {
			return diff / 86400000 + "天前";
		}
		if (diff > 3600000) {
			return diff / 3600000 + "小时前";
		}
		if (diff > 60000) {
			return diff / 60000 + "分钟前";
		}

		return "刚刚";
	}
	
	public static long currentTimeMillis() {
		return Calendar.getInstance().getTimeInMillis();
	}
}
