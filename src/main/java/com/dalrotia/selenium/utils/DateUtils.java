package com.dalrotia.selenium.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.math.RandomUtils;

/**
 * 
 * Date utilities
 *
 */
public class DateUtils {
	
	/**
	 * Each thread gets its own formatter because SimpleDateFormat holds mutable state and cannot
	 * be shared between threads. All formatters use the default locale and time zone.
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMAT_FULL_DATE = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd MMM yyyy"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_DAY = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_MONTH = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_MONTH_TEXT = ThreadLocal.withInitial(() -> new SimpleDateFormat("MMMMM"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_MONTH_AMADEUS = ThreadLocal.withInitial(() -> new SimpleDateFormat("MMM yyyy"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_YEAR = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy"));

	private static final ThreadLocal<SimpleDateFormat> FORMAT_TIME_24H = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm"));
	private static final ThreadLocal<SimpleDateFormat> FORMAT_TIME_12H = ThreadLocal.withInitial(() -> new SimpleDateFormat("hh:mm a"));
	
	
	/**
	 * Format Date with specific format date String (es.: "dd MMMMM yyyy")
	 * using the SimpleDateFormat pattern syntax.

	 * @param date date to format
	 * @param dateFormat format Date String
	 * @return formatted date, or null if the date or format is null or invalid
	 */
	public static String formatDate (Date date, String dateFormat) {
		// An invalid pattern makes the constructor below throw IllegalArgumentException, which is
		// turned into null.
		if (date == null || dateFormat == null)
			return null;
			
		String dateFormatted = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			dateFormatted = sdf.format(date);
		} catch (Exception ex) {
			dateFormatted = null;
		}
		return dateFormatted;
	}
	
	/**
	 * 
	 * Format date with format: day month year (es.: 22 May 2012)
	 * @param dateToFormat
	 * @return formatted date
	 */
	public static String formatDate(Date dateToFormat){
		try {
			// A null date makes format throw, so null is returned. The single-field getters below
			// behave the same way.
			return FORMAT_FULL_DATE.get().format(dateToFormat);
		}catch(Exception e){
			return null;
		}
	}
	
	
	/**
	 * 
	 * Compare 2 Date and check if they are equal.
	 * If param onlyMonthDayYear is true, 2 Date are equals if day, month and year are equals (time is ignored).
	 * If parm onlyMontyDayYear is false, 2 Date are equals if day, month, year and time(hour, min, secons, ...) are equals. 
	 * @param date1
	 * @param date2
	 * @param onlyMonthDayYear
	 * @return true of dates are equals, false otherwise
	 */
	public static boolean equalDate(Date date1, Date date2, boolean onlyMonthDayYear) {
		if (date1 != null && date2 != null) {
			if (onlyMonthDayYear) {
				// Day-only comparison goes through the "dd MMM yyyy" text. Two times on the same
				// calendar day in the default time zone therefore compare equal.
				String date1Str = formatDate (date1);
				String date2Str = formatDate (date2);
				
				return (date1Str != null && date1Str != null && date1Str.equals(date2Str));
			}
				
			// Without day-only mode, dates are equal only to the millisecond.
			return (date1.compareTo(date2) == 0);  
		}
		else return (date1 == null && date2 == null);
	}
	
	/**
	 * Get Day.
	 * @param date
	 * @return day
	 */
	public static String getDay(Date date){
		try {
			return FORMAT_DAY.get().format(date);
		}catch(Exception e){
			return null;
		}

	}
	
	/**
	 * Get Month
	 * @param date
	 * @return month
	 */
	public static String getMonth(Date date){
		try {
			return FORMAT_MONTH.get().format(date);
		}catch(Exception e){
			return null;
		}

	}
	
	/**
	 * Get Month in text format (es.: "January", "February" ...)
	 * @param date
	 * @return text month
	 */
	public static String getMonthText(Date date){
		try {
			return FORMAT_MONTH_TEXT.get().format(date);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Get Month with format Amadeus es.: JAN 2015
	 * @param date
	 * @return Amadeus month format
	 */
	public static String getMonth1A(Date date){
		try {
			return FORMAT_MONTH_AMADEUS.get().format(date);
		}catch(Exception e){
			return null;
		}

	}	
	
	/**
	 * Get Year
	 * @param date
	 * @return Year
	 */
	public static String getYear(Date date){
		try {
			return FORMAT_YEAR.get().format(date);
		}catch(Exception e){
			return null;
		}

	}
	
	
	/**
	 * Get Time 24 hour system.
	 * @param date
	 * @return Time 24 hour system
	 */
	public static String getTime24H (Date date) {
		try {
			//simpleDateFormat, is not thread safe!
			return FORMAT_TIME_24H.get().format(date);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Get Time 12 hour system
	 * @param date
	 * @return Time 12 hour system
	 */
	public static String getTime12H (Date date) {
		try {
			//simpleDateFormat, is not thread safe!
			return FORMAT_TIME_12H.get().format(date);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Get a random date between current date + additionalMonth and current date + maxAddDay + additionalMonth
	 * For example: if maxAddDay is equals 25 and additionalMonth is equals 3,
	 * the range of get date is from (today +3mesi) to (today +25 days +3mesi).
	 *  	
	 * @param maxAddDay
	 * @param additionalMonth
	 * @return the Random Date
	 */
	public static Date getDateRandom (int maxAddDay, int additionalMonth) {
		
		// nextInt(n) returns 0 to n-1, so maxAddDay must be positive and is never reached. For
		// example, 25 gives 0 to 24 extra days, applied before the months.
		int additionaldays = RandomUtils.nextInt(maxAddDay);
		return getDate(null, additionaldays, additionalMonth, 0);
	}
	
	
	/**
	 * Get a random date between startData e endDate.
	 * 
	 * @param startDate start
	 * @param endDate end
	 * @return the random Date between startDate and endDate
	 */
	public static Date getDateRandom (Date startDate, Date endDate) {
		// Both dates must be non-null. Argument order does not matter: the absolute gap is used
		// and the earlier date is the base.
		long timeDiff = Math.abs(startDate.getTime()-endDate.getTime());
		long timeDiffSecond = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
		// The gap counts whole days and is truncated. A 36-hour gap gives 1, so the result is the
		// earlier date plus 0 or 1 day, keeping its time of day.
		int timeDiffDays = new Long (timeDiffSecond / (60*60*24)).intValue();

		// Adding 1 lets the last day be picked, because nextInt excludes its bound.
		int additionaldays = RandomUtils.nextInt(timeDiffDays + 1);
		return getDate(startDate.before(endDate) ? startDate : endDate, additionaldays, 0, 0);
	}
	
	
	
	/**
	 * Get the date of current date +  variance specified (additionalDay, additionalMonth, additionalYear) 
	 * if var is negative it subtracts.
	 *  
	 * @param additionalDay variance of day
	 * @param additionalMonth variance of month
	 * @param additionalYear variance of Year
	 * @return return the current date + variances
	 */
	public static Date getDate(int additionalDay, int additionalMonth, int additionalYear){
		return getDate(null, additionalDay, additionalMonth, additionalYear);		
	}
	
	/**
	 *  
	 * Get the date of dataOfReference +  variance specified (additionalDay, additionalMonth, additionalYear) 
	 * if var is negative it subtracts.
	 * 
	 * If dateOfReference is null, is created a new Date.
	 *
	 * @param dateOfReference date of riference
	 * @param additionalDay variance of day
	 * @param additionalMonth variance of month
	 * @param additionalYear variance of Year
	 * @return return the current date + variances
	 */
	public static Date getDate(Date dateOfReference, int additionalDay, int additionalMonth, int additionalYear){
		// With a null reference, the current instant, including its time of day, is the base.
		Calendar calendarInstance = GregorianCalendar.getInstance();
		if (dateOfReference != null)
			calendarInstance.setTime(dateOfReference);
		
		// Fields are added in the order day, month, year, and the order matters at month ends. In
		// a non-leap year, Jan 30 plus 1 day then 1 month gives Feb 28. Adding the month first
		// would give Mar 1.
		calendarInstance.add(Calendar.DATE, additionalDay);
		calendarInstance.add(Calendar.MONTH, additionalMonth);
		calendarInstance.add(Calendar.YEAR, additionalYear);
		
		return calendarInstance.getTime();
	}
	
	
	/**
	 * 
	 * Set time 24 hours (hour and minutes) of dataOfReference (if null is created a new instance of Date).
	 *  
	 * @param dateOfReference date of reference for set 24 hours.
	 * @param hours
	 * @param minutes
	 * @return the new Date with 24 hours time
	 */
	public static Date setTime24H(Date dateOfReference, int hours, int minutes){
		Calendar calendarInstance = GregorianCalendar.getInstance();
		if (dateOfReference != null)
			calendarInstance.setTime(dateOfReference);
		
		// Only hour and minute change; seconds and milliseconds are kept from the reference. The
		// calendar is lenient, so hours 25 rolls over to 01 on the next day.
		calendarInstance.set(Calendar.HOUR_OF_DAY, hours);
		calendarInstance.set(Calendar.MINUTE, minutes);

		return calendarInstance.getTime();
	}
	
	
	/**
	 * Main for test this class.
	 * @param args
	 */
	public static void main(String[] args){
		Date today = new Date();
		//test getDateRandom function
		System.out.println("Date random: "+getDateRandom(30,3));
		System.out.println("Date random: "+getDateRandom(30,12));

		Calendar cal = new GregorianCalendar();
		// Calendar months are zero-based, so 10 is November.
		cal.set(2011, 10, 1);
		Date date1 = cal.getTime();
		cal.add(Calendar.MONTH, 1);
		Date date2 = cal.getTime();

		System.out.println("Date between : "+getDateRandom(date1, date2) + "("+date1+", "+date2+")");
		
		
		System.out.println("Date: "+getDate(1, 1, 1));
		
		System.out.println("Date: "+getDate (today, 2, 2, 2));

		
		System.out.println("Date format null: "+formatDate (null));

		System.out.println("Date format: "+formatDate (today));

		System.out.println("Date My format: "+formatDate (today, "EEE yyyy.MM.dd G 'at' HH:mm:ss z"));
		
		System.out.println("Day: "+getDay(today));
		System.out.println("Month: "+getMonth(today)+",  "+ getMonthText(today) +", " + getMonth1A (today));
		System.out.println("Year: "+getYear(today));
		
		today = setTime24H(today, 20, 30);
		System.out.println("Time 24: "+getTime24H (today));
		System.out.println("Time 12: "+getTime12H (today));
	}
}
