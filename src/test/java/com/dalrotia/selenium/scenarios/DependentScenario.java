/*
 * Checks what a dependency left behind, from the dependent test's side: the output value it
 * recorded and the field it filled in the browser.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.assertEquals;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.ObtainUtils;
import com.dalrotia.selenium.utils.annotations.TestDependency;

import org.junit.Test;
import org.openqa.selenium.By;

/** Reads what its dependency entered, in the same browser */
@TestDependency(testDependency = NameDependency.class)
public class DependentScenario extends SeleniumSEPTestAdvanced {
	@Test
	public void readName() {
		assertEquals("Dan", getOutputValue("NAME"));
		// Reading the field as well as the output value shows that the page the dependency left is
		// still open.
		assertEquals("Dan", ObtainUtils.obtainInputValue(this, By.id("name")));
	}
}
