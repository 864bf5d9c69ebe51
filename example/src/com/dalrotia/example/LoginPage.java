/*
 * Page object for the example login form: the constructor sets default input values, and login
 * fills the user name and office fields, clicks login, then reads the welcome text, stores it as
 * the WELCOME output and returns it.
 */
package com.dalrotia.example;

import com.dalrotia.selenium.common.CommonPage;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.FillUtils;
import com.dalrotia.selenium.utils.ObtainUtils;
import com.dalrotia.selenium.utils.WaitUtils;

import org.openqa.selenium.By;

/**
 * Page object of the example login page
 */
public class LoginPage extends CommonPage {
  public static final String IN_USERNAME = "USERNAME";
  public static final String IN_OFFICE = "OFFICE";

  public LoginPage(SeleniumSEPTest test) {
    super(test);
    // Registers defaults under the keys that login reads back through getInputValue.
    addInputParameter(IN_USERNAME, "guest");
    addInputParameter(IN_OFFICE, "Nice");
  }

  public String login() {
    FillUtils.fillInputOrFail(getTest(), By.id("username"), getInputValue(IN_USERNAME), "No user name field");
    FillUtils.fillSelectByVisibleTextOrFail(getTest(), By.id("office"), getInputValue(IN_OFFICE), "No office list");
    reporter.reportPassed("Login", "User " + ObtainUtils.obtainInputValue(getTest(), By.id("username")));
    driver.findElement(By.id("login")).click();
    // Waits, with a limit of 5, for the welcome element, so the screenshot and the text read below
    // come after the page change the click starts.
    WaitUtils.waitForElementVisible(getTest(), By.id("welcome"), 5);
    automaticScreenShot();
    String welcome = ObtainUtils.obtainText(getTest(), By.id("welcome"));
    setOutputValue("WELCOME", welcome);
    return welcome;
  }
}
