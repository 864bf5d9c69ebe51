package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.runner.junit.SEPJunit4ClassRunner;
import com.dalrotia.selenium.utils.CheckUtils;
import com.dalrotia.selenium.utils.WaitUtils;

import org.junit.runner.RunWith;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;

/**
 * Class which defines a test from the Selenium Enabling Platform 
 *
 */
@RunWith(SEPJunit4ClassRunner.class)
public abstract class SeleniumSEPTestAdvanced extends SeleniumSEPTest {
    /**
     * Original webdriver
     */
    private WebDriver originalDriver;

    /**
     * Create the web driver
     */
    protected void instantiateWebDriver() throws Exception {
        super.instantiateWebDriver();
        // The unwrapped driver is kept because the browser checks below need its concrete class;
        // the wrapper stored in driver would fail every instanceof test.
        originalDriver = driver;
        driver = new SEPWebDriverWrapper(originalDriver, parameters);
    }

    
    // ********************************* //
    // ***** PUBLIC UTILS METHODS ****** //
    // ********************************* //
    
    /**
     * Specify if the current driver used is a fire fox driver or not
     * @return boolean - true if the current driver used is a fire fox driver
     */
    public boolean isFireFoxDriver() {
    	return originalDriver instanceof FirefoxDriver;
    }
    
    /**
     * Specify if the current driver used is an Internet Explorer driver or not
     * @return boolean - true if the current driver used is a Internet Explorer driver
     */
    public boolean isInternetExplorerDriver() {
        return originalDriver instanceof InternetExplorerDriver;
    }
    
    /**
     * Specify if the current driver used is a Chrome driver or not
     * @return boolean - true if the current driver used is a Chrome driver
     */
    public boolean isChromeDriver() {
        return originalDriver instanceof ChromeDriver;
    }
    
    /**
	 * This method handles the security pop ups 
	 */
	public void handleSecurityPopUp() {
		// Only Internet Explorer is handled; for any other browser this method does nothing.
		if (isInternetExplorerDriver()) {
			String urlVal = driver.getCurrentUrl();
			WebElement elt = CheckUtils.getElement(this, By.id("overridelink"));
			
			// Either the override link is present or the current URL contains "invalidcert".
			if(elt != null || urlVal.contains("invalidcert")) {
				try {
					// The link is clicked through a javascript: navigation rather than through the
					// element found above.
					driver.navigate()
						.to("javascript:document.getElementById('overridelink').click();");
					// Gives the browser time to raise a confirmation alert before checking for
					// one.
					WaitUtils.wait(3);
					try {
						Alert alert = driver.switchTo().alert();
						alert.accept();
					} catch (NoAlertPresentException e) {
						// A missing alert is only reported, and the "handled" report below is
						// still written.
						reporter.report("Certificate Error", "No alert is active");
					}	
					
					reporter.report("Certificate Error","Certificate error has been handled");
				} catch (Exception e){
					// Any other failure is downgraded to a warning and never propagated to the
					// test.
					reporter.reportWarning("Certificate Error","Exception thrown while handling Certificate Error: "+ e.getMessage());
				}
			}
			
		}
	}

}
