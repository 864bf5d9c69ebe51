/*
 * Page object for the form page. The constructor sets NAME and CITY defaults, fill() enters them
 * and ticks the news box, and copy() enters the NAME output value into a second field.
 */
package com.dalrotia.selenium.scenarios;

import com.dalrotia.selenium.common.CommonPage;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.FillUtils;
import com.dalrotia.selenium.utils.ObtainUtils;

import org.openqa.selenium.By;

public class FormPage extends CommonPage {
	public FormPage(SeleniumSEPTest test) {
		super(test);
		// FormScenario expects the name Bob after fill(), so in that run the default Alice is not
		// the value entered.
		addInputParameter("NAME", "Alice");
		addInputParameter("CITY", "Nice");
	}

	public void fill() {
		FillUtils.fillInputOrFail(getTest(), By.id("name"), getInputValue("NAME"), "no name");
		FillUtils.fillSelectByVisibleTextOrFail(getTest(), By.id("city"), getInputValue("CITY"), "no city");
		FillUtils.fillCheckbox(getTest(), By.id("news"), true);
		setOutputValue("name", ObtainUtils.obtainInputValue(getTest(), By.id("name")));
	}

	/** Fills the copy field with the name set by the previous page */
	public String copy() {
		FillUtils.fillInputOrFail(getTest(), By.id("copy"), getOutputValue("NAME"), "no copy");
		return ObtainUtils.obtainInputValue(getTest(), By.id("copy"));
	}
}
