/*
 * Fails at once with the message login refused, giving RefusedScenario a dependency that never
 * passes.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.fail;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;

import org.junit.Test;

public class RefusedDependency extends SeleniumSEPTestAdvanced {
	@Test
	public void refuse() {
		fail("login refused");
	}
}
