/*
 * Converts slash-separated numeric dates into "Month day, year" text and turns timestamp text into
 * a relative message such as "2 hours ago". For the relative message, getDateFromDateByLine
 * rewrites the text's month name to a number with getMonthIntValue. getTimeDiff then parses that
 * text with convertStringToDate and subtracts it from the current clock. getTimeMessage picks the
 * unit, or falls back to getDateFromDateTimeStamp on the unrewritten text. No fields are kept:
 * each call works only on its arguments and the clock.
 */
package com.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {

	/**
	 * Reads the field order from the slash-separated parts of strDateFormat: a part containing "d"
	 * marks the day, else "m" marks the month, else "y" marks the year. For example, format
	 * "mm/dd/yyyy" gives month 0, day 1 and year 2, so "3/14/2012" becomes "Mar 14, 2012". A
	 * format without "/" returns "". A format that does not split into three parts, or a date
	 * without "/", returns strDate unchanged.
	 */
	public static String getDateInCommonFormat(String strDate, String strDateFormat) {

		String strFormattedDate = "";
		// Indices default to 0, so a format part matching none of d, m or y leaves that field
		// reading the first date part.
		int nMonth = 0, nDay = 0, nYear = 0;

		String arrStrDateFormat[] = null;

		if (strDateFormat.contains("/")) {
			arrStrDateFormat = strDateFormat.split("\\/");
		}

		if (arrStrDateFormat != null) {

			if (arrStrDateFormat.length == 3) {

				for (int i = 0; i < 3; i++) {
					if (arrStrDateFormat[i].contains("d")) {
						nDay = i;
					} else if (arrStrDateFormat[i].contains("m")) {
						nMonth = i;
					} else if (arrStrDateFormat[i].contains("y")) {
						nYear = i;
					}
				}
			} else {
				return strDate;
			}

		} else {
			return strFormattedDate;
		}

		if (strDate.contains("/")) {
			String arrStrDate[] = strDate.split("\\/");
			// The date must split into more parts than the largest index used, or this array
			// access throws.
			strDate = getMonthValue(arrStrDate[nMonth]) + " " + arrStrDate[nDay] + ", " + arrStrDate[nYear];
		}

		return strDate;
	}

	/**
	 * Parses exactly like getDateInCommonFormat but takes the month from getMonthValueFullName, so
	 * "3/14/2012" with "mm/dd/yyyy" becomes "March 14, 2012".
	 */
	public static String getDateInCommonFormatFullName(String strDate, String strDateFormat) {

		String strFormattedDate = "";
		int nMonth = 0, nDay = 0, nYear = 0;

		String arrStrDateFormat[] = null;

		if (strDateFormat.contains("/")) {
			arrStrDateFormat = strDateFormat.split("\\/");
		}

		if (arrStrDateFormat != null) {

			if (arrStrDateFormat.length == 3) {

				for (int i = 0; i < 3; i++) {
					if (arrStrDateFormat[i].contains("d")) {
						nDay = i;
					} else if (arrStrDateFormat[i].contains("m")) {
						nMonth = i;
					} else if (arrStrDateFormat[i].contains("y")) {
						nYear = i;
					}
				}
			} else {
				return strDate;
			}

		} else {
			return strFormattedDate;
		}

		if (strDate.contains("/")) {
			String arrStrDate[] = strDate.split("\\/");
			strDate = getMonthValueFullName(arrStrDate[nMonth]) + " " + arrStrDate[nDay] + ", " + arrStrDate[nYear];
		}

		return strDate;
	}

	/**
	 * Matches only the unpadded strings "1" to "11"; anything else, including "12", "01" or text,
	 * keeps the "Dec" default.
	 */
	public static String getMonthValue(String strMonth) {

		String strMonthValue = "Dec";

		String January = "Jan";
		String February = "Feb";
		String March = "Mar";
		String April = "Apr";
		String May = "May";
		String June = "June";
		String July = "July";
		String August = "Aug";
		String September = "Sep";
		String October = "Oct";
		String November = "Nov";

		if (strMonth.equalsIgnoreCase("1")) {
			strMonthValue = January;
		} else if (strMonth.equalsIgnoreCase("2")) {
			strMonthValue = February;
		} else if (strMonth.equalsIgnoreCase("3")) {
			strMonthValue = March;
		} else if (strMonth.equalsIgnoreCase("4")) {
			strMonthValue = April;
		} else if (strMonth.equalsIgnoreCase("5")) {
			strMonthValue = May;
		} else if (strMonth.equalsIgnoreCase("6")) {
			strMonthValue = June;
		} else if (strMonth.equalsIgnoreCase("7")) {
			strMonthValue = July;
		} else if (strMonth.equalsIgnoreCase("8")) {
			strMonthValue = August;
		} else if (strMonth.equalsIgnoreCase("9")) {
			strMonthValue = September;
		} else if (strMonth.equalsIgnoreCase("10")) {
			strMonthValue = October;
		} else if (strMonth.equalsIgnoreCase("11")) {
			strMonthValue = November;
		} else if (strMonth.equalsIgnoreCase("12")) {
			strMonthValue = strMonthValue;
		}

		return strMonthValue;
	}

	/**
	 * Full-name counterpart of getMonthValue with the same matching, so any unmatched input yields
	 * "December".
	 */
	public static String getMonthValueFullName(String strMonth) {

		String strMonthValue = "December";

		String January = "January";
		String February = "February";
		String March = "March";
		String April = "April";
		String May = "May";
		String June = "June";
		String July = "July";
		String August = "August";
		String September = "September";
		String October = "October";
		String November = "November";

		if (strMonth.equalsIgnoreCase("1")) {
			strMonthValue = January;
		} else if (strMonth.equalsIgnoreCase("2")) {
			strMonthValue = February;
		} else if (strMonth.equalsIgnoreCase("3")) {
			strMonthValue = March;
		} else if (strMonth.equalsIgnoreCase("4")) {
			strMonthValue = April;
		} else if (strMonth.equalsIgnoreCase("5")) {
			strMonthValue = May;
		} else if (strMonth.equalsIgnoreCase("6")) {
			strMonthValue = June;
		} else if (strMonth.equalsIgnoreCase("7")) {
			strMonthValue = July;
		} else if (strMonth.equalsIgnoreCase("8")) {
			strMonthValue = August;
		} else if (strMonth.equalsIgnoreCase("9")) {
			strMonthValue = September;
		} else if (strMonth.equalsIgnoreCase("10")) {
			strMonthValue = October;
		} else if (strMonth.equalsIgnoreCase("11")) {
			strMonthValue = November;
		} else if (strMonth.equalsIgnoreCase("12")) {
			strMonthValue = strMonthValue;
		}

		return strMonthValue;
	}

	/**
	 * Matches three-letter month names ignoring case, so "June" or "July" would reach the fallback
	 * branch.
	 */
	public static int getMonthIntValue(String strMonth) {

		int nMonthValue = 12;

		int January = 1;
		int February = 2;
		int March = 3;
		int April = 4;
		int May = 5;
		int June = 6;
		int July = 7;
		int August = 8;
		int September = 9;
		int October = 10;
		int November = 11;
		int December = 12;

		if (strMonth.equalsIgnoreCase("Jan")) {
			nMonthValue = January;
		} else if (strMonth.equalsIgnoreCase("Feb")) {
			nMonthValue = February;
		} else if (strMonth.equalsIgnoreCase("Mar")) {
			nMonthValue = March;
		} else if (strMonth.equalsIgnoreCase("Apr")) {
			nMonthValue = April;
		} else if (strMonth.equalsIgnoreCase("May")) {
			nMonthValue = May;
		} else if (strMonth.equalsIgnoreCase("Jun")) {
			nMonthValue = June;
		} else if (strMonth.equalsIgnoreCase("Jul")) {
			nMonthValue = July;
		} else if (strMonth.equalsIgnoreCase("Aug")) {
			nMonthValue = August;
		} else if (strMonth.equalsIgnoreCase("Sep")) {
			nMonthValue = September;
		} else if (strMonth.equalsIgnoreCase("Oct")) {
			nMonthValue = October;
		} else if (strMonth.equalsIgnoreCase("Nov")) {
			nMonthValue = November;
		} else if (strMonth.equalsIgnoreCase("Dec")) {
			nMonthValue = December;
		} else {
			// Any unrecognised text returns the current month as the deprecated Date.getMonth()
			// gives it.
			@SuppressWarnings("deprecation")
			Date oDate = new Date();
			nMonthValue = oDate.getMonth();
			return nMonthValue;
		}

		return nMonthValue;
	}

	public String getDateInDaysOrHoursAgoFormat(String strDate) {

		return null;
	}

	/**
	 * Parses trimmed text of the shape "3 14, 2012, 10.30AM": month number, day, year and a
	 * 12-hour time with a dot and an AM/PM marker. On a parse failure it prints the stack trace
	 * and returns null.
	 */
	public static Date convertStringToDate(String strDate) {

		Date oDate = null;

		try {
			SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("MM dd', 'yyyy', 'hh.mma");
			oDate = oSimpleDateFormat.parse(strDate.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return oDate;
	}

	public static String getTimeDiff(String strDate, String oOrigDateText) {

		long lTimeDifference = -1;

		long lCurrentTime = new Date().getTime();
		// If parsing fails the difference stays negative, so the message falls back to the date.
		Date oTempDate = convertStringToDate(strDate);

		if (oTempDate != null) {
			// Positive when the parsed moment lies in the past; the raw millisecond gap is passed
			// on to getTimeMessage.
			lTimeDifference = lCurrentTime - oTempDate.getTime();
		}

		return getTimeMessage(lTimeDifference, oOrigDateText);
	}

	/**
	 * Chooses the unit from whole seconds: seconds under 60, minutes under 3600, hours under
	 * 86400, otherwise days, with singular wording at exactly 1. Division truncates toward zero,
	 * so any input from -999 to 59999 ms reads as seconds. For example, 7,500,000 ms is 7500 s and
	 * gives "2 hours ago".
	 */
	public static String getTimeMessage(long lTimeImMs, String oOrigDateText) {

		String oMsg = "";
		long lTimeInSec = lTimeImMs / 1000;

		if (lTimeInSec >= 0 && lTimeInSec < 60) {

			oMsg = lTimeInSec + " sec ago";

		} else if (60 <= lTimeInSec && lTimeInSec < 3600) {

			long lTimeInMin = lTimeInSec / 60;

			if (lTimeInMin == 1) {
				oMsg = lTimeInMin + " min ago";
			} else {
				oMsg = lTimeInMin + " mins ago";
			}

		} else if (lTimeInSec >= 3600 && lTimeInSec < (86400)) {

			// Show in hours
			long lTimeInHrs = lTimeInSec / 3600;

			if (lTimeInHrs == 1) {
				oMsg = lTimeInHrs + " hour ago";
			} else {
				oMsg = lTimeInHrs + " hours ago";
			}

		} else if (lTimeInSec >= (86400)) {

			// Show in days
			long lTimeInDays = lTimeInSec / 86400;

			if (lTimeInDays == 1) {
				oMsg = lTimeInDays + " day ago";
			} else if (lTimeInDays <= 3) {
				oMsg = lTimeInDays + " days ago";
			} else {
				oMsg = getDateFromDateTimeStamp(oOrigDateText);
			}

		} else {

			// Show in Date Format
			oMsg = getDateFromDateTimeStamp(oOrigDateText);
		}

		return oMsg;
	}

	/**
	 * Keeps the first two comma-separated pieces: "Mar 14, 2012, 10.30AM" gives "Mar 14,  2012",
	 * because the second piece keeps its own leading space after the added one. Text with fewer
	 * than three pieces gives "".
	 */
	public static String getDateFromDateTimeStamp(String strDateTimeStamp) {

		String strDate = "";

		String strArrDate[] = strDateTimeStamp.split("\\,");

		if (strArrDate.length > 2) {
			strDate = strArrDate[0] + ", " + strArrDate[1];
		}

		return strDate;
	}

	/**
	 * Splits on commas and rebuilds the date with the month name replaced by its number, so that
	 * convertStringToDate can parse it. With three pieces, "Mar 14, 2012, 10.30AM" becomes "3 14,
	 * 2012, 10.30AM", and the whole input is kept as the fallback text. With four pieces, the
	 * first piece is skipped and removeByLineFromDateByLine supplies the fallback text. Any other
	 * count leaves strDate empty, so parsing fails.
	 */
	public static String getDateFromDateByLine(String strDateByLine) {

		String strDate = "", oOrigDateText = "";

		String strArrDateByline[] = strDateByLine.split("\\,");

		String strPreDate = strArrDateByline[0];

		for (int i = 0; i < strArrDateByline.length; i++) {

			if (strArrDateByline.length == 3) {

				oOrigDateText = strDateByLine;

				if (i == 0) {

					// The date piece must hold a month name and a day separated by a single space,
					// or the index access below throws.
					String strArrDate[] = strArrDateByline[0].trim().split("\\ ");

					strDate = String.valueOf(getMonthIntValue(strArrDate[0]));
					strDate = strDate + " " + strArrDate[1] + ",";

				} else if (i == strArrDateByline.length - 1) {

					strDate = strDate + strArrDateByline[i];

				} else {
					strDate = strDate + strArrDateByline[i] + ",";
				}

			} else if (strArrDateByline.length == 4) {

				oOrigDateText = removeByLineFromDateByLine(strDateByLine);

				if (i == 1) {
					String strArrDate[] = strArrDateByline[1].trim().split("\\ ");

					strDate = String.valueOf(getMonthIntValue(strArrDate[0]));
					strDate = strDate + " " + strArrDate[1] + ",";

				} else if (i > 1) {

					if (i == strArrDateByline.length - 1) {
						strDate = strDate + strArrDateByline[i];
					} else {
						strDate = strDate + strArrDateByline[i] + ",";
					}

				}
			}
		}

		return getTimeDiff(strDate, oOrigDateText);
	}

	/**
	 * Returns everything after the first comma with the later commas restored, e.g. "A, Mar 14,
	 * 2012" gives " Mar 14, 2012"; input without a comma gives "".
	 */
	public static String removeByLineFromDateByLine(String strDateByLine) {

		String strDate = "";

		String strArrDateByline[] = strDateByLine.split("\\,");

		String strPreDate = strArrDateByline[0];

		for (int i = 1; i < strArrDateByline.length; i++) {

			if (i == strArrDateByline.length - 1) {
				strDate = strDate + strArrDateByline[i];
			} else {
				strDate = strDate + strArrDateByline[i] + ",";
			}
		}

		String oMsg = strDate;

		return oMsg;
	}

	/**
	 * Expects a weekday, a comma, then day, month name, year and time, e.g. "Wed, 14 Mar 2012
	 * 10:30:00 GMT" becomes "3/14/2012 10:30:00". Tokens after the time are ignored, so the parse
	 * uses the default time zone. With no comma, or when parsing fails, it prints a stack trace
	 * and returns null.
	 */
	public static Date getServerTime(String strServerTimeString) {

		Date oServerTime = null;

		String strArrDateLineString[] = strServerTimeString.split("\\,");

		if (strArrDateLineString.length > 1) {

			String strArrDateString[] = strArrDateLineString[1].trim().split(" ");

			// Fewer than four space-separated tokens after the comma makes this index access
			// throw.
			String strDateString = getMonthIntValue(strArrDateString[1]) + "/" + strArrDateString[0] + "/" + strArrDateString[2] + " " + strArrDateString[3];

			SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			try {
				oServerTime = oSimpleDateFormat.parse(strDateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			try {
				throw new Exception("Date Format Incorrect");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return oServerTime;
	}

}
