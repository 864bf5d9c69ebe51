package com.dalrotia.example;

import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.ObtainUtils;
import com.dalrotia.selenium.utils.annotations.TestDependency;

import org.junit.Assert;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Example of a dependency: ExampleTest logs in first, in the same browser, and passes on its welcome message
 */
@TestDependency(testDependency = ExampleTest.class)
public class ProfileTest extends SeleniumSEPTestAdvanced {

  @Test
  public void welcomeStaysShown() {
    // This test shares its output values with ExampleTest, which runs first. Keys are upper-cased
    // on both set and get, so the case of "WELCOME" does not matter.
    String welcome = getOutputValue("WELCOME");
    Assert.assertEquals(welcome, ObtainUtils.obtainText(this, By.id("welcome")));
    reporter.reportPassed("Profile", "Still logged in: " + welcome);
  }
}
