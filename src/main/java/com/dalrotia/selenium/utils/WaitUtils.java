/*
 * Waits on browser state for Selenium tests by polling conditions through WebDriverWait, and
 * offers plain thread sleeps. Each element wait builds a condition object for the locator and
 * hands it to waitForCondition. A timeout is turned into a false result instead of an exception,
 * with a warning on the test's reporter when one exists.
 */
package com.dalrotia.selenium.utils;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.runner.util.Reporter;
import com.dalrotia.selenium.utils.condition.WaitElementCondition;
import com.dalrotia.selenium.utils.condition.WaitElementDisplayedCondition;
import com.dalrotia.selenium.utils.condition.WaitElementEnableCondition;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

public class WaitUtils {

	/**
	 * The timeout is in seconds, and the condition is polled until it yields true or the time runs
	 * out. waitForElementNotPresent passes the same condition type with false instead of true.
	 */
	public static boolean waitForElementPresent(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementCondition(eltLocator, true), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' not present after " + timeout + " seconds");
			}
			return(false);
		}

	}

	public static boolean waitForElementNotPresent(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementCondition(eltLocator, false), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' still present after " + timeout + " seconds");
			}
			return(false);
		}

	}
	
	public static boolean waitForElementEnable(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementEnableCondition(eltLocator, true), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' not present or not enable after " + timeout + " seconds");
			}
			return(false);
		}

	}

	public static boolean waitForElementDisable(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementEnableCondition(eltLocator, false), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' present and enable after " + timeout + " seconds");
			}
			return(false);
		}

	}

	public static boolean waitForElementVisible(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementDisplayedCondition(eltLocator, true), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' not present or not visible after " + timeout + " seconds");
			}
			return(false);
		}

	}

	public static boolean waitForElementInvisible(SeleniumSEPTest seleniumTest, By eltLocator, int timeout) {

		try {
			return waitForCondition(seleniumTest, new WaitElementDisplayedCondition(eltLocator, false), timeout);
		}
		catch (TimeoutException te) {
			Reporter reporter = seleniumTest.getReporter();
			if (reporter != null) {
				reporter.reportWarning("Wait", "Element locator '" + eltLocator + "' still present and visible after " + timeout + " seconds");
			}
			return(false);
		}

	}

	/**
	 * WebDriverWait.until keeps re-evaluating the condition until it returns something other than
	 * null or false, so a normal return here is true. After timeout seconds it throws
	 * TimeoutException, which this method passes on to its caller without reporting it.
	 */
	public static boolean waitForCondition(SeleniumSEPTest seleniumTest, ExpectedCondition<Boolean> condition, int timeout) throws TimeoutException {

		Wait<WebDriver> wait = new WebDriverWait(seleniumTest.getDriverInstance(), timeout);
		Boolean waitResult = wait.until(condition);
		if (waitResult != null) {
			return(waitResult.booleanValue());
		}
		else {
			return(false);
		}

	}

	/**
	 * The seconds are scaled to milliseconds and truncated, so 1.5 sleeps 1500 ms and 0.0004
	 * sleeps 0. Any exception is swallowed and the method just returns, including an interruption
	 * or the IllegalArgumentException that Thread.sleep raises for a negative value.
	 */
	public static void wait(double timeToWaitInSecond){

		try{
			long timeToWaitinMS = (long) (timeToWaitInSecond*1000);
			Thread.sleep(timeToWaitinMS);
		}
		catch(Exception e){

		}
	}

	/**
	 * An int argument selects this overload, so wait(2) sleeps 2000 ms. The multiplication is done
	 * in int before the result is widened to long.
	 */
	public static void wait(int timeToWaitInSecond){
		try{
			long timeToWaitinMS=  timeToWaitInSecond*1000;
			Thread.sleep(timeToWaitinMS);
		}
		catch(Exception e){

		}
	}

}
