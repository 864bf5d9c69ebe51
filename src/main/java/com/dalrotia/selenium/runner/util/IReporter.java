package com.dalrotia.selenium.runner.util;

import java.io.File;

/**
 * Interface to use to report information in the reporter
 * 
 */
public interface IReporter {

	/**
	 * Log a successful operation.
	 * 
	 * @param resume
	 *            log the resume of the operation.
	 * @param details
	 *            log the details of the operation.
	 */
	public void reportPassed(String resume, String details);

	/**
	 * Log a failed operation.
	 * 
	 * @param resume
	 *            log the resume of the operation.
	 * @param details
	 *            log the details of the operation.
	 */
	public void reportFailed(String resume, String details);

	/**
	 * Log an operation with a warning.
	 * 
	 * @param resume
	 *            log the resume of the operation.
	 * @param details
	 *            log the details of the operation.
	 */
	public void reportWarning(String resume, String details);

	/**
	 * Log an operation.
	 * 
	 * @param resume
	 *            log the resume of the operation.
	 * @param details
	 *            log the details of the operation.
	 */
	public void report(String resume, String details);

	/**
	 * Method to take a screen shot of the current page
	 * 
	 * @param screenShotName
	 *            to give to the screen shot to identify more easily the screen
	 * @return
	 */
	public File captureScreenShot(String screenShotName);

}
