package com.dalrotia.selenium.common;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.runner.util.Reporter;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Base for page objects. Input keys are stored upper-case, so lookups ignore case. Output values
 * live in the running test, so pages can share them.
 */
public abstract class CommonPage {
  /** Input parameter to use to set the SiteCode */
  public static final String IN_SITECODE = "SITECODE";
  
  /** Input parameter to use to set the language */
  public static final String IN_LANGUAGE = "LANGUAGE";

  /** Instance of the running test */
  private SeleniumSEPTest seleniumTest = null;

  /** WebDrive instance that has been created for the running test. */
  protected WebDriver driver = null;

  /** Reporter for the running test */
  protected Reporter reporter = null;
  
  /** Parameter that have to be initialized for each page. It could include also test specific parameter */
  private Map<String, String> inputParameters = new HashMap<>();
  
  /** Parameter that can be set during the execution of a test. It will be used to share information between a producer page and a consumer page. */
  private Map<String, String> outputParameters = new HashMap<>();
  
  /** Internal name of this page */
  private String name = null;
  
  /**
   * Constructor for this page.
   * Initialize the test, driver and reporter attributes with the provided test executor.
   * @param test Instance of the running SeleniumSEPTest test.
   */
  public CommonPage(SeleniumSEPTest test) {
    seleniumTest = test;
    driver = test.getDriverInstance();
    reporter = test.getReporter();
    
    // Defaults every page starts with. PageFactory may overwrite them from the properties file
    // after construction.
    addInputParameter(IN_SITECODE, "XDEFXDEF");
    addInputParameter(IN_LANGUAGE, "GB");
  }

  public Map<String, String> getAllInputParameters() {
    return inputParameters;
  }

  public void addInputParameter(String key, String value) {
    inputParameters.put(key.toUpperCase(), value);
  }
  
  public void setInputValue(String key, String value) {
    try {
      inputParameters.put(key.toUpperCase(), value);
    } catch (Exception e) {
      reporter.reportWarning("Input parameter", "Error during 'setInputValue' : " + e.getMessage());
    }
  }

  /**
   * Returns "" rather than null for a missing key. It does the same for a null key, whose
   * exception is caught.
   */
  public String getInputValue(String key) {
    String param;
    
    try {
      param = inputParameters.get(key.toUpperCase());
    } catch (Exception e) {
      param = null;
    }
    
    return (param != null) ? param : "";
  }

  public Map<String, String> getOutputParameters() {
    return outputParameters;
  }

  /**
   * Only records the key with a null value in this page's map. Values set through setOutputValue
   * go to the test, not here.
   */
  public void addOutputParameter(String key) {
    outputParameters.put(key.toUpperCase(), null);
  }

  public void setOutputValue(String key, String value) {
    try {
      seleniumTest.setOutputValue(key.toUpperCase(), value);
    } catch (Exception e) {
      reporter.reportWarning("Output parameter", "Error during 'setOutputValue' : " + e.getMessage());
    }
  }

  public String getOutputValue(String key) {
    return seleniumTest.getOutputValue(key.toUpperCase());
  }

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }

  public WebDriver getDriver() {
    return driver;
  }

  public Reporter getReporter() {
    return reporter;
  }

  public SeleniumSEPTest getTest() {
    return seleniumTest;
  }
  
  /**
   * Example: test LoginTest, page class HomePage and name MAIN give the screenshot name
   * "LoginTest_HomePage_MAIN". The name part is left out when it is null or empty.
   */
  public void automaticScreenShot() {
    if (seleniumTest.getParameters().isScreenShotAutomaticCapture()) {
      StringBuilder sb = new StringBuilder();
      sb.append(getTest().getClass().getSimpleName());
      sb.append("_").append(getClass().getSimpleName());
      if (getName() != null && getName().length() > 0) {
        sb.append("_").append(getName());  
      }
      reporter.captureScreenShot(sb.toString());
    }
  }
}
