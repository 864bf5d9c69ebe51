package com.dalrotia.example;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.annotations.TestRequirements;

import org.junit.Assert;
import org.junit.Test;

/**
 * Example test: logs in on the page given by the target URL (-u) with the user of ExampleTest.properties
 */
public class ExampleTest extends SeleniumSEPTestAdvanced {

  @Test
  @TestRequirements(requirement = { "EX-LOGIN-1" })
  public void scenario() {
    driver.get(getBaseUrl());
    LoginPage page = PageFactory.getPageObject(LoginPage.class);
    String welcome = page.login();
    // The expected text is built from the username field as the page object filled it from
    // ExampleTest.properties, so changing that user needs no change here.
    Assert.assertEquals("Welcome " + page.getInputValue(LoginPage.IN_USERNAME) + " (LON)", welcome);
    reporter.reportPassed("Welcome", welcome);
  }
}
