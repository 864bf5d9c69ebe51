package com.dalrotia.selenium.extension;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.scenarios.ScreenScenario;
import com.dalrotia.selenium.utils.bean.STATUS;

import org.junit.Test;

/**
 * ByExt's SikuliX locators on a Chromium window that fills the display (xvfb-run, 1280x1024), with the OpenCV
 * library that bin/sikulix-libs prepares and Debian's Tesseract
 */
public class ByExtTest {

	@Test
	public void imagesAreFoundClickedAndTypedIntoOnTheScreen() throws Exception {
		// The previous value is kept and restored afterwards. instantiateWebDriver reads this
		// property and splits it on whitespace.
		String headless = System.getProperty("webdriver.chrome.arguments");
		// The window is placed at the origin and sized to the 1280x1024 display, so screen images
		// line up with the page.
		System.setProperty("webdriver.chrome.arguments", "--no-sandbox --disable-gpu --disable-background-networking --no-first-run"
				+ " --window-position=0,0 --window-size=1280,1024");
		try {
			ScreenScenario test = run(new ScreenScenario(), parameters(ScreenScenario.class, "screen"));
			assertEquals(test.getErrorMessage(), STATUS.Passed, test.getExecutionStatus());
		} finally {
			System.setProperty("webdriver.chrome.arguments", headless);
		}
	}
}
