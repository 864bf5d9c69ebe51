package com.dalrotia.selenium.runner.junit;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.bean.STATUS;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Listener class to catch JUnit test exceptions
 * 
 */
public class SEPJUnitListener extends RunListener {

	// keep the selenium server utils in order to be able to log the exception and set the executing status as FAILURE
	SeleniumSEPTest test = null;

	public void setSeleniumTest(SeleniumSEPTest _test) {
		test = _test;
	}

	/**
	 * JUnit calls this after every test, whether it passed or failed. Any failure status has
	 * already been set by testFailure, so postExecutionSEP sees the final status.
	 */
	public void testFinished(Description description) throws Exception {
		if (test != null) {
			test.postExecutionSEP();
		}
	}

	public void testFailure(Failure failure) throws Exception {
		if (test != null) {
			test.setExecutionStatus(STATUS.Failed, failure.getMessage(), failure.getException());
		}
	}

	public void testAssumptionFailure(Failure failure) {
		if (test != null) {
			test.setExecutionStatus(STATUS.AssumptionFailure, failure.getMessage(), failure.getException());
		}
	}
}
