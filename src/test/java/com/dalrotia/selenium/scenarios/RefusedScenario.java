/*
 * Lists one passing and one failing dependency; its body only reports a pass, so the log shows
 * whether the body ran.
 */
package com.dalrotia.selenium.scenarios;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.annotations.TestDependencies;

import org.junit.Test;

@TestDependencies(testDependencies = { NameDependency.class, RefusedDependency.class })
public class RefusedScenario extends SeleniumSEPTestAdvanced {
	@Test
	public void neverRuns() {
		reporter.reportPassed("Scenario", "ran");
	}
}
