/*
 * Drives the base page through WaitUtils and CheckUtils. Its last step fails the test, which
 * NRECampaignerTest expects as WaitScenario's error.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.*;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.CheckUtils;
import com.dalrotia.selenium.utils.ObtainUtils;
import com.dalrotia.selenium.utils.WaitUtils;

import org.junit.Test;
import org.openqa.selenium.By;

/** A wait that times out, one that succeeds, then a missing element that fails the test */
public class WaitScenario extends SeleniumSEPTestAdvanced {
	@Test
	public void waits() {
		driver.get(getBaseUrl());
		// Before show is clicked the late element is absent, so the one-second wait returns false
		// instead of throwing.
		assertFalse(WaitUtils.waitForElementPresent(this, By.id("late"), 1));
		driver.findElement(By.id("show")).click();
		assertTrue(WaitUtils.waitForElementPresent(this, By.id("late"), 5));
		assertTrue(WaitUtils.waitForElementEnable(this, By.id("copy"), 1));
		assertNull(CheckUtils.getElement(this, By.id("missing")));
		ObtainUtils.obtainText(this, By.id("missing"));
	}
}
