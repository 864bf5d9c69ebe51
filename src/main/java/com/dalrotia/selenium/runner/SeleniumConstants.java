/*
 * Holds fixed fallback values for the Selenium run settings: a ChromeDriver class, the Amadeus
 * GDS, a 30000 timeout, screenshot capture on and every other flag off.
 */
package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.utils.bean.GDS;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Default values of the Selenium parameters, used when neither the properties nor the command line give one
 *
 */
public class SeleniumConstants {
	/**
	 * Holding a Class rather than an instance means no browser is started just by reading this
	 * default.
	 */
	public static final Class<? extends WebDriver> DEFAULT_WEBDRIVER_CLASS = ChromeDriver.class;
	public static final String DEFAULT_REMOTE_URL = "";
	public static final boolean DEFAULT_NRECAMPAIGNER_REPORT = false;
	public static final boolean DEFAULT_LOCAL_SETUP_SKIP = false;
	public static final GDS DEFAULT_GDS = GDS.Amadeus;
	public static final long DEFAULT_TIMEOUT = 30000;
	public static final boolean DEFAULT_DEBUG_MODE = false;
	/**
	 * Of the three screenshot flags, only capture defaults to true; full-size and automatic
	 * screenshots stay off.
	 */
	public static final boolean DEFAULT_SCREENSHOT_CAPTURE = true;
	public static final boolean DEFAULT_SCREENSHOT_FULLSIZE = false;
	public static final boolean DEFAULT_SCREENSHOT_AUTOMATIC = false;
	public static final boolean DEFAULT_LIGHT_REPORT = false;
	public static final boolean DEFAULT_DATADRIVEN_TEST = false;
}
