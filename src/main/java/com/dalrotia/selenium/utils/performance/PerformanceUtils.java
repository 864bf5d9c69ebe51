/*
 * Builds PerformanceSession objects and offers timing helpers for tests. The create methods work
 * out a results CSV path, either generated under the test's output folder or from a caller-given
 * name, and pass it with a process name, explicit or derived from the driver class, to
 * PerformanceSession. obtainResponseTime measures how long an element takes to appear, and two
 * instance methods call page-side timing functions through the driver's JavaScript executor.
 */
package com.dalrotia.selenium.utils.performance;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.WaitUtils;

import java.io.File;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;

public class PerformanceUtils {

    private WebDriver driver;

    /**
     * The file gets a generated name such as LoginTest_PerfResult_12345.csv in the test's output
     * folder, and any file already at that path is deleted.
     */
    public static PerformanceSession createPerformanceInstance(SeleniumSEPTest test, 
    										String processName, String product) {
        return new PerformanceSession(test, generateResultFilePath(test), processName, product);
    }
    
    /**
     * fileName is given without extension because .csv is always appended.
     */
    public static PerformanceSession createPerformanceInstance(SeleniumSEPTest test, 
            String processName, String product, String fileName) {
    return new PerformanceSession(test, generateResultFilePath(test, fileName), processName, product);
    }

    /**
     * Matches the driver class by exact equality; any other class, subclasses included, throws a
     * RuntimeException.
     */
    public static String getBrowserProcessName(SeleniumSEPTest test) {
        Class<?> wdClass = test.getDriverClass();
        String processName = "";
        
        if (wdClass.equals(InternetExplorerDriver.class)) {
            processName = "iexplore";
        } else if (wdClass.equals(FirefoxDriver.class)) {
            processName = "firefox";
        } else if (wdClass.equals(ChromeDriver.class)) {
            processName = "chrome";
        } else {
            throw new RuntimeException("Test driver " + wdClass +
                                       " not managed by this method");
        }
    
        return processName;
    }
    
    public static PerformanceSession createBrowserPerformanceInstance(SeleniumSEPTest test, 
    										String product) {
        return new PerformanceSession(test, generateResultFilePath(test), 
        							  getBrowserProcessName(test), product);
    }
    
    /**
     * With keepLastFile true an existing results file is kept, so rows from successive sessions
     * accumulate in one file.
     */
    public static PerformanceSession createBrowserPerformanceInstance(SeleniumSEPTest test, 
    		String product, String fileName, boolean keepLastFile) {
    		return new PerformanceSession(test, generateResultFilePath(test, fileName), 
    				getBrowserProcessName(test), product,keepLastFile);
    		}
    
    /**
     * Generates the name for a performance result file
     *
     * @param test the running test
     * @return the path of the result file
     */
    private static String generateResultFilePath(SeleniumSEPTest test){
    	return generateResultFilePath(test,"");
    }
    
   /**
    * Generates the name for a performance result file
    *
    * @param test the running test
    * @param fileName the requested file name, or empty for a generated one
    * @return the path of the result file
    */
   private static String generateResultFilePath(SeleniumSEPTest test, String fileName) {
  	StringBuilder sb = new StringBuilder();
      
      File theFile = new File(fileName);
      if(theFile.getParent() == null){
      sb.append(test.getOutpuFolder());
      if (!sb.toString().endsWith(File.separator)){
        sb.append(File.separator);
      }
      }
      else{
  	File theFolder = new File(theFile.getParent());
  	if(!theFolder.exists())
  	    theFolder.mkdirs();
  	}
      
      if(fileName.equals("")){
      sb.append(test.getClass().getSimpleName());
      sb.append("_PerfResult");
      sb.append("_").append(System.currentTimeMillis());
      }
      else{
         sb.append(fileName);
       }
      
      sb.append(".csv");

      return sb.toString();
   }
    
   /**
    * Waits up to 120 seconds and returns the elapsed milliseconds, measured from before the wait
    * began. On timeout it reports a failure and returns the full timeout, 120 * 1000 = 120000.
    */
   public static long obtainResponseTime(SeleniumSEPTest test, By by){
      long start = System.currentTimeMillis();
      long elapsedTime = 0;
      int timeOut = 120;

      boolean eltFound = WaitUtils.waitForElementPresent(test, by, timeOut);
      if(eltFound){
          long end = System.currentTimeMillis();
          elapsedTime = end - start;
      }
      else{
          elapsedTime = timeOut*1000;
          test.getReporter().reportFailed("Response time:", 
          			"Timeout of " + timeOut + " seconds " + 
          			"has been reached before the load of the page");
      }

      return elapsedTime;
  }

 	/**
 	 * The cast comes before the null check, so the driver must implement JavascriptExecutor even
 	 * for a null marker, which runs and reports nothing. The script calls _dt_addMark, which the
 	 * page itself has to provide.
 	 */
 	public void dynatrace_addMark(SeleniumSEPTest test, String marker) {
 		JavascriptExecutor js = (JavascriptExecutor) test.getDriverInstance();
  	String scriptReturningString = "_dt_addMark(arguments[0])";
  	if(marker != null){
         js.executeScript(scriptReturningString, marker);
         test.getReporter().report("Dynatrace Marker", marker);
    }
  }

   /**
    * Same pattern as dynatrace_addMark, calling the page's _dt_setTimerName with the timer name.
    */
   public void dynatrace_setTimerName(SeleniumSEPTest test, String timerName) {
  	JavascriptExecutor js = (JavascriptExecutor) test.getDriverInstance();
    String scriptReturningString = "_dt_setTimerName(arguments[0])";
  	if(timerName != null){
         js.executeScript(scriptReturningString, timerName);
         test.getReporter().report("Dynatrace Timer", timerName);
    }
  }
}
