/*
 * Opens a Chrome window at the screen origin on a local page before each test and quits it
 * afterwards. In between, keys are typed or a path is pasted through real input, and the results
 * are read back from the page.
 */
package com.dalrotia.selenium.utils;

import static com.dalrotia.selenium.ScenarioSupport.page;
import static org.junit.Assert.*;

import com.dalrotia.selenium.utils.datadriven.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Keyboard and clipboard through java.awt.Robot: they need a display (xvfb-run) and a Chromium window on it
 */
public class DesktopInputTest {
	private WebDriver driver;

	@Before
	public void openWindow() {
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--no-sandbox", "--disable-gpu", "--disable-background-networking", "--no-first-run", "--window-position=0,0");
		DesiredCapabilities capabilities = new DesiredCapabilities();
		capabilities.setCapability(ChromeOptions.CAPABILITY, options);
		driver = new ChromeDriver(capabilities);
		driver.get(page("desktop.html"));
	}

	@After
	public void closeWindow() {
		// Quitting in @After closes the browser even when the test fails.
		driver.quit();
	}

	@Test
	public void keyboardUtilityTypesIntoTheFocusedField() throws Exception {
		// The click gives the field focus, since the keyboard utility sends keys to whichever
		// field has focus.
		driver.findElement(By.id("typed")).click();
		KeyboardUtility keyboard = new KeyboardUtility();
		keyboard.type("Hello World, a-b? (x+y)!@#$^&*_:\"<>");
		try {
			keyboard.type('\u00e9');
			fail("an accented letter cannot be typed");
		} catch (IllegalArgumentException e) {
			assertEquals("Cannot type character \u00e9", e.getMessage());
		}
		// The field holds exactly the first string, so the rejected é added nothing.
		assertEquals("Hello World, a-b? (x+y)!@#$^&*_:\"<>", driver.findElement(By.id("typed")).getAttribute("value"));
	}

	@Test
	public void importFileWithPathPastesThePathAndValidates() throws Exception {
		driver.findElement(By.id("file")).click();
		new FileUtils().importFileWithPath("/data/input/flights.csv");
		// The one-second wait gives the page time to show the submitted path before it is read.
		WaitUtils.wait(1);
		assertEquals("/data/input/flights.csv", driver.findElement(By.id("submitted")).getText());
	}
}
