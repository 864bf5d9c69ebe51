/*
 * Calls the two performance helpers on a local page, then reads back the mark and the timer name
 * that the page shows in its mark and timer elements.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.assertEquals;

import com.dalrotia.selenium.ScenarioSupport;
import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.ObtainUtils;
import com.dalrotia.selenium.utils.performance.PerformanceUtils;

import org.junit.Test;
import org.openqa.selenium.By;

/** Sends a Dynatrace mark and timer name to a page that shows them */
public class DynatraceScenario extends SeleniumSEPTestAdvanced {
	@Test
	public void markAndTimer() {
		driver.get(ScenarioSupport.page("desktop.html"));
		new PerformanceUtils().dynatrace_addMark(this, "checkout");
		new PerformanceUtils().dynatrace_setTimerName(this, "login timer");
		// The expected texts are the exact strings sent above, so the page must show them
		// unchanged.
		assertEquals("checkout", ObtainUtils.obtainText(this, By.id("mark")));
		assertEquals("login timer", ObtainUtils.obtainText(this, By.id("timer")));
	}
}
