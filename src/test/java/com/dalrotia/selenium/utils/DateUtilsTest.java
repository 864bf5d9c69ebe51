/*
 * Checks DateUtils formatting under calls from two threads at once, and that a random date taken
 * within one day keeps that day.
 */
package com.dalrotia.selenium.utils;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void testThreadsFormattingAtOnceEachGetTheirOwnDate() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		Future<?>[] runs = new Future<?>[2];
		for (int year = 0; year < runs.length; year++) {
			// Year 0 gives 22 May 2000 and year 1 gives 3 May 2026, so the two threads format
			// different dates. Each expected string is computed before either thread starts.
			Date date = new GregorianCalendar(2000 + year * 26, Calendar.MAY, 22 - year * 19).getTime();
			String expected = DateUtils.formatDate(date);
			runs[year] = threads.submit(() -> {
				for (int i = 0; i < 20000; i++) {
					assertEquals(expected, DateUtils.formatDate(date));
				}
				return null;
			});
		}
		for (Future<?> run : runs) {
			// get rethrows a thread's assertion failure wrapped in ExecutionException, so a
			// mismatched format fails this test.
			run.get();
		}
		threads.shutdown();
	}

	@Test
	public void randomDateBetweenTwoTimesOfOneDayIsThatDay() {
		Date start = new GregorianCalendar(2026, Calendar.DECEMBER, 11, 8, 0).getTime();
		Date end = new GregorianCalendar(2026, Calendar.DECEMBER, 11, 20, 0).getTime();
		assertTrue(DateUtils.equalDate(start, DateUtils.getDateRandom(start, end), true));
	}
}
