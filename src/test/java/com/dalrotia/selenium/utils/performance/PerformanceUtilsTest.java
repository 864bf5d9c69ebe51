/*
 * Runs the Dynatrace scenario through the shared scenario support, then checks that it passed and
 * that its log holds the marker entry carrying the timer name checkout.
 */
package com.dalrotia.selenium.utils.performance;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.scenarios.DynatraceScenario;
import com.dalrotia.selenium.utils.bean.STATUS;

import org.junit.Test;

public class PerformanceUtilsTest {

	@Test
	public void dynatraceMarkAndTimerNameReachThePage() throws Exception {
		DynatraceScenario test = run(new DynatraceScenario(), parameters(DynatraceScenario.class, "dynatrace"));
		// The scenario's error message is the assertion message, so a failed run reports why it
		// did not pass.
		assertEquals(test.getErrorMessage(), STATUS.Passed, test.getExecutionStatus());
		assertTrue(log(test).contains("Dynatrace Marker$$None$$checkout"));
	}
}
