/*
 * Opens the base URL, fills the form through a FormPage and checks the name, city and checkbox. It
 * then carries the name through a second FormPage's copy field.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.*;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.annotations.TestRequirements;
import com.dalrotia.selenium.utils.ObtainUtils;

import org.junit.Test;
import org.openqa.selenium.By;

/** Fills the form from its properties (FormScenario.properties) and its defaults, and passes the name to another page */
public class FormScenario extends SeleniumSEPTestAdvanced {
	@Test
	@TestRequirements(requirement = { "REQ-1", "REQ-2" })
	public void scenario() {
		driver.get(getBaseUrl());
		PageFactory.getPageObject(FormPage.class).fill();
		assertEquals("Bob", ObtainUtils.obtainInputValue(this, By.id("name")));
		// The city is chosen by visible text but checked by option value, so PAR must be the value
		// of the option shown for the configured city.
		assertEquals("PAR", ObtainUtils.obtainSelectValueSelected(this, By.id("city")));
		assertTrue(ObtainUtils.obtainCheckboxSelected(this, By.id("news")));
		assertEquals("Bob", PageFactory.getPageObject(FormPage.class).copy());
	}
}
