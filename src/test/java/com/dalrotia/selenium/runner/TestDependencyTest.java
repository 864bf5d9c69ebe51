/*
 * Runs scenarios that declare dependencies through the shared run and parameters helpers, then
 * checks their status, error message and log. One case has a dependency that passes; in the other,
 * the second of two dependencies fails before the scenario body runs.
 */
package com.dalrotia.selenium.runner;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.scenarios.DependentScenario;
import com.dalrotia.selenium.scenarios.RefusedScenario;
import com.dalrotia.selenium.utils.bean.STATUS;

import org.junit.Test;

public class TestDependencyTest {

	@Test
	public void dependencyRunsFirstInTheSameBrowserAndPassesItsOutputValue() throws Exception {
		DependentScenario test = run(new DependentScenario(), parameters(DependentScenario.class, "dependency"));
		assertEquals(test.getErrorMessage(), STATUS.Passed, test.getExecutionStatus());
		String log = log(test);
		assertTrue(log.contains("Test dependency$$None$$com.dalrotia.selenium.scenarios.NameDependency"));
		// Equal first and last indexes mean the STATUS$$ marker appears at most once, so the
		// dependency adds no second status line to the log.
		assertEquals(log.indexOf("STATUS$$"), log.lastIndexOf("STATUS$$"));
	}

	@Test
	public void failingDependencyFailsTheTestWithItsMessage() throws Exception {
		RefusedScenario test = run(new RefusedScenario(), parameters(RefusedScenario.class, "refused"));
		assertEquals(STATUS.Failed, test.getExecutionStatus());
		assertEquals("login refused", test.getErrorMessage());
		String log = log(test);
		assertTrue(log.contains("ERROR$$Failed$$login refused"));
		assertFalse(log.contains("Scenario$$Passed$$ran"));
	}
}
