package com.dalrotia.selenium.scenarios;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.FillUtils;
import com.dalrotia.selenium.utils.ObtainUtils;

import org.junit.Test;
import org.openqa.selenium.By;

/** Enters a name and passes it on as the output value NAME */
public class NameDependency extends SeleniumSEPTestAdvanced {
	@Test
	public void enterName() {
		driver.get(getBaseUrl());
		FillUtils.fillInputOrFail(this, By.id("name"), "Dan", "no name");
		// DependentScenario later reads this output back as "NAME".
		setOutputValue("name", ObtainUtils.obtainInputValue(this, By.id("name")));
	}
}
