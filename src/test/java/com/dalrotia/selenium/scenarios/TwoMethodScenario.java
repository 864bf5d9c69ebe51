package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.*;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Two test methods, run by JUnit itself: the first passes, the second fails */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwoMethodScenario extends SeleniumSEPTestAdvanced {
	/**
	 * NAME_ASCENDING runs first() before second(), so the passing report always comes before the
	 * failure.
	 */
	@Test
	public void first() {
		reporter.reportPassed("First", "ran");
	}

	@Test
	public void second() {
		fail("Second fails");
	}
}
