package com.dalrotia.selenium.runner.util;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Sends test entries to the test logger, or to the console when no logger exists. It also takes
 * screenshots and builds the frame-based light report from numbered step images.
 */
public class Reporter implements IReporter{

	public static String STATUS_PASSED  = "Passed";
	public static String STATUS_FAILED  = "Failed";
	public static String STATUS_WARNING = "Warning";
	public static String STATUS_NONE    = "None";

	/** Variable used to name screenshot from 001 to 999 **/
	public int stepNumber = 0;

	protected SeleniumSEPTest seleniumTest = null;
	protected String lightReportOutputFolder = null;

	public Reporter(SeleniumSEPTest test) {
		this.seleniumTest = test;
	}

	/**
	 * Method to print out comments
	 *
	 * @param title The title of the comment
	 * @param description The description of the comment
	 */
	@Override
	public void reportPassed(String title, String description) {
		internalReport(title, STATUS_PASSED, description);
	}

	/**
	 * Method to print out comments
	 *
	 * @param title The title of the comment
	 * @param description The description of the comment
	 */
	@Override
	public void reportFailed(String title, String description) {
		internalReport(title, STATUS_FAILED, description);
	}

	/**
	 * Method to print out comments
	 *
	 * @param title The title of the comment
	 * @param description The description of the comment
	 * @param th The error to log
	 */
	public void reportFailed(String title, String description, Throwable th) {
		// The titled entry is logged before the stack trace, so the trace follows its description.
		internalReport(title, STATUS_FAILED, description);
		internalReport(th);
	}

	/**
	 * Method to print out comments
	 *
	 * @param title The title of the comment
	 * @param description The description of the comment
	 */
	@Override
	public void reportWarning(String title, String description) {
		internalReport(title, STATUS_WARNING, description);
	}

	/**
	 * Method to print out comments
	 *
	 * @param title The title of the comment
	 * @param description The description of the comment
	 */
	@Override
	public void report(String title, String description) {
		internalReport(title, STATUS_NONE, description);
	}

	/**
	 * Debug messaging function.
	 *
	 * @param comment comment to log
	 */
	public void debug(String comment) {
		internalDebug(comment, null);
	}
	
	/**
	 * Debug messaging function.
	 *
	 * @param comment comment to log
	 */
	public void debug(String comment, WebElement webElement) {
		internalDebug(comment, webElement);
	}
	
	/**
	 * Raise an error by throwing an IllegalStateException
	 *
	 * @param failureMessage the error message
	 */
	public void fail(String failureMessage) {
		// Always throws, so code after a call to fail never runs.
		if (failureMessage == null) failureMessage = "Unknown error";
		throw new IllegalStateException(failureMessage);
	}

	/**
	 * [SPIN+] Capture a full screen shot, reporting save, for a given Selenium driver.
	 * The capture is only done if screenshot capture is enabled in the test parameters,
	 * otherwise nothing is done.
	 * An existing image with the same name is replaced (.png file type)
	 *
	 * @param imageName image name of the capture, extension not mandatory .png
	 * @return captured file or NULL if capture impossible
	 */
	@Override
	public File captureScreenShot(String imageName) {
		// Without an output folder, images go to the working directory. Sequence mode is off, so
		// an existing file of the same name is replaced.
		String capturePath = ".\\"; // Same folder as launched process
		if (seleniumTest.getOutpuFolder() != null) {
			capturePath = seleniumTest.getOutpuFolder();
		}
		return captureScreenShot(capturePath, imageName, false);
	}

	/**
	 * Capture a full screen shot, reporting save, for a given Selenium driver.
	 * The capture is only done if screenshot capture is enabled in the test parameters,
	 * otherwise nothing is done.
	 *
	 * @param storeFolder image store folder path to store, need to be a directory not a file
	 *                    the folder will be created if not exists
	 * @param imageName image name of the capture, extension not mandatory .png
	 * @param sequenceCreation true is any image exist, add number after name create
	 *                         a sequence, otherwise replace file
	 * @return captured file or NULL if capture impossible
	 */
	public File captureScreenShot(String storeFolder, String imageName, boolean sequenceCreation) {
		// Disabled capture returns null before any folder is created or anything is logged.
		if (!seleniumTest.getParameters().isScreenShotCapture()) {
			return null;
		}
		File capturedFile = null;
		if (storeFolder != null && imageName != null && seleniumTest != null) {
			try {
				File captureFolder = new File(storeFolder);
				if (!captureFolder.isDirectory()) {
					captureFolder.mkdirs();
				}
				// Generate image name
				capturedFile = buildImageFile(storeFolder, imageName, sequenceCreation, 1);
				if (capturedFile == null) {
					// To catch several return generation above
					throw new FileNotFoundException("File name generation impossible");
				}
				// Deleted file if exists
				if (capturedFile.exists() && capturedFile.isFile()) {
					FileUtils.deleteQuietly(capturedFile);
				}
				// Check capture type
				WebDriver driver = seleniumTest.getDriverInstance();
				Dimension screenSize = null;
				WebDriver.Window currentWindow = null;
				// Full-size mode saves the window size, maximizes, then captures. The size is
				// restored below only when it was saved here, so normal mode never resizes.
				if (seleniumTest.getParameters().isFullSizeCapture()) {
					currentWindow = driver.manage().window();
					screenSize = currentWindow.getSize();
					currentWindow.maximize();
					debug("Full size of browser window done");
				}
				// Capture image
				File screenshotFile = null;
				try {
					screenshotFile = ((TakesScreenshot)driver).getScreenshotAs(OutputType.FILE);
					FileUtils.copyFile(screenshotFile, capturedFile);
					report("ScreenShot", "Capture done, see '" + capturedFile.getCanonicalPath() + "'");
				} catch (Exception e) {
					// The driver may not support screenshots
					capturedFile = null;
					report("ScreenShot", "Capture can't not be done for driver '" + driver.getClass().getSimpleName() + "'");
				}
				// Is need, put back initial browser size
				if (screenSize != null) {
					currentWindow.setSize(screenSize);
					debug("Resize of browser window done");
				}
			} catch (FileNotFoundException e) {
				reportWarning("ScreenShot", "Error during capture for image ('" + storeFolder + "', '" + imageName + "'): " + e.getMessage());
			} catch (Exception e) {
				reportWarning("ScreenShot", "Error during capture for image ('" + storeFolder + "', '" + imageName + "')");
			}
		} else {
			reportWarning("ScreenShot", "Error invalid entry parameters ('" + storeFolder + "', '" + imageName + "')");
		}
		return capturedFile;
	}

	private File buildImageFile(String folder, String imageName, boolean sequenceCreation, int sequenceStart) throws Exception {
		String defaultExtension = ".png";
		// The recursion stops at suffix 99. The exception thrown here reaches the generic catch in
		// captureScreenShot, which logs a warning without this message.
		if (sequenceStart > 99) {
			throw new Exception("Sequence number is too big (100)");
		}
		// Everything from the first dot is dropped and ".png" is always used: "login.page.jpg"
		// becomes "login.png", or "login_1.png" in sequence mode.
		int pointIndex = imageName.indexOf('.');
		if (pointIndex > -1) {
			// Remove extension for base
			imageName = imageName.substring(0, pointIndex);
		}
		File captureFolder = new File(folder);
		File capturedFile = null;
		if (sequenceCreation) {
			StringBuilder sb = new StringBuilder(imageName);
			sb.append("_").append(sequenceStart).append(defaultExtension);
			capturedFile = new File(captureFolder, sb.toString());
			if (capturedFile != null && capturedFile.exists()) {
				// Tries the next free suffix: if "shot_1.png" and "shot_2.png" exist, "shot_3.png"
				// is returned.
				return buildImageFile(folder, imageName, sequenceCreation, sequenceStart + 1);
			}
		} else {
			capturedFile = new File(captureFolder, imageName + defaultExtension);
		}
		return capturedFile;
	}
    /**
     * Method to store the PNG report for the lightMode
     */
    public void savePNGLightReport() {
        // The light report switch is read from a new SeleniumParameters instance, not from the
        // test parameters.
        SeleniumParameters parameters = new SeleniumParameters();
        if (parameters.isSeleniumLightReport()) {
			// Step images are zero-padded to three digits so that the name sort in
			// finalizeLightReport follows step order; stepNumber 7 gives "007.png". The first
			// image is "000.png". From 1000 on, no padding is added, and "1000.png" sorts before
			// "101.png".
			String stepFilePath = getLightReportOutputFolder() + File.separator + "step" + File.separator;
			int intLeght = String.valueOf(stepNumber).trim().length();
            String stepFileName = "";
            for (int i = 0; i < (3 - intLeght); i++) {
				stepFileName = "0" + stepFileName;
            }
			stepFileName = stepFileName + stepNumber + ".png";
			// The counter advances before the capture, so a skipped or failed capture still uses
			// up a step number.
			stepNumber++;
			captureScreenShot(stepFilePath, stepFileName, false);
        }
    }

    /**
     * Set the lightReportOutputFolder
     *
     * @param lightReportOutputFolder The output folder for the report
     */
    public void setLightReportOutputFolder(String lightReportOutputFolder) {
        if (lightReportOutputFolder != null) {
            File folder = new File(lightReportOutputFolder);
			// Stored as an absolute path. Null clears the cache, so the next get recomputes a
			// fresh folder.
			this.lightReportOutputFolder = folder.getAbsolutePath();
        } else {
			this.lightReportOutputFolder = null;
        }
    }

    /**
     * Get the light report output folder. Do not set it that much it's computed by default.
     *
     * @return The name of the folder which contains the report
     */
    public String getLightReportOutputFolder() {
        if (lightReportOutputFolder == null) {
            try {
                File outputFolder = new File(seleniumTest.getOutpuFolder());
                Boolean searching = true;
                int iteration = 0;
                File reportOutputFolder = new File(outputFolder, "SeleniumLightReport");
                // Candidates in order are "SeleniumLightReport", then
                // "<test>_SeleniumLightReport", "<test>1_SeleniumLightReport", "<test>2_..." and
                // so on, until one does not exist yet. The result is cached, so all steps of one
                // run share a folder.
                while (searching) {
                    if (reportOutputFolder.exists()) {
						String testname = seleniumTest.getTestClassName();
						// Data-driven tests run directly take their folder name from the CSV test
						// class name instead of the Java class.
						if (!seleniumTest.isRunningAsADependency() && seleniumTest.getParameters().isDataDrivenTest()) {
							testname = seleniumTest.getParameters().getTestClassNameCSV();
						}
						reportOutputFolder = new File(outputFolder, testname + (iteration > 0 ? iteration : "") + "_SeleniumLightReport");
                    } else {
                        searching = false;
                    }
                    iteration++;
                }
				lightReportOutputFolder = reportOutputFolder.getAbsolutePath();
            } catch (Exception e) {
				// The output folder and the name are joined with no separator added.
				lightReportOutputFolder = seleniumTest.getOutpuFolder() + "SeleniumLightReport";
            }
        }
        return lightReportOutputFolder;
    }


	/**
	 * Finalize the light report creation and store it on the hard disk.
	 *
	 * @throws Exception
	 */
	public void finalizeLightReport() throws Exception {
		String resultPath = getLightReportOutputFolder();
		String jSessionId = seleniumTest.getJSessionID();

		// Test if the result directory exists when the test is finished
		File resultPathFile = new File(resultPath);
		// The folder exists only once a step image has been saved into it. Without any capture, no
		// HTML files are written.
		if (resultPathFile.exists()) {
        	// This captures the final page before the step folder is listed, so the last state
        	// appears as a step and stepNumber already counts it when the script loops are
        	// written.
        	savePNGLightReport();

			//Create other file for the light report
			FileWriter frameCenterFile = new FileWriter(new File(resultPathFile, "frame_center.html"));
			FileWriter frameLeftFile = new FileWriter(new File(resultPathFile, "frame_left.html"));
			FileWriter scenarioFile = new FileWriter(new File(resultPathFile, "scenario.html"));
			// Written empty on purpose: only the file name carries the information.
			FileWriter warningFile = new FileWriter(new File(resultPathFile, "To be used with FireFox.txt"));
			warningFile.close();

			//Directory holding the step images
			File dirStep = new File(resultPathFile, "step");

			//Initialization
			String frameCenterSource = "";
			String frameLeftSource = "";
			String scenarioSource = "";

			//Start the scenario source
			scenarioSource = scenarioSource + "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Frameset//EN\">\n";
			scenarioSource = scenarioSource + "<html><head><title>Selenium Test Scenario</title>\n";
			scenarioSource = scenarioSource + "</head>\n";
			scenarioSource = scenarioSource + "<frameset cols=\"7%,86%\">\n";
			scenarioSource = scenarioSource + "<frame name=\"frameleft\" src=\"./frame_left.html\">\n";
			scenarioSource = scenarioSource + "<frame name=\"framecenter\" src=\"./frame_center.html\">\n";
			scenarioSource = scenarioSource + "<noframes>\n";
			scenarioSource = scenarioSource + "Your navigator don't support frames!\n";
			scenarioSource = scenarioSource + "</noframes>\n";
			scenarioSource = scenarioSource + "</frameset>\n";
			scenarioSource = scenarioSource + "</html>\n";
			//End of the scenario source

			//Start of frame center source
			frameCenterSource = frameCenterSource + "\n";
			frameCenterSource = frameCenterSource + "<html>\n";
			frameCenterSource = frameCenterSource + "<head>\n";
			frameCenterSource = frameCenterSource + "<title></title>\n";
			frameCenterSource = frameCenterSource + "<meta name=\"author\" content=\"spin\">\n";
			frameCenterSource = frameCenterSource + "</head>\n";
			frameCenterSource = frameCenterSource + "<body text=\"#000000\" bgcolor=\"#FFFFFF\" link=\"#FF0000\" alink=\"#FF0000\" vlink=\"#FF0000\">\n";
			frameCenterSource = frameCenterSource + "Go\n";
			frameCenterSource = frameCenterSource + "</body>\n";
			frameCenterSource = frameCenterSource + "</html>\n";
			//End of frame center source

			//display all the name and sort them
			File[] filesBis = dirStep.listFiles();

			// Plain name order; it matches step order thanks to the three-digit padding.
			Arrays.sort(filesBis, new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					if (o1.getName().compareTo(o2.getName()) < 0) {
						return -1;
					} else if (o1.getName().compareTo(o2.getName()) > 0) {
						return 1;
					}
					return 0;
				}
			});


			// Start frame left source
			frameLeftSource = frameLeftSource + "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n";
			frameLeftSource = frameLeftSource + "<html><head><title></title>\n";
			frameLeftSource = frameLeftSource + "<script LANGUAGE=\"JavaScript\">\n";
			frameLeftSource = frameLeftSource + "function popupPage(name, l, t, w, h,launchUrl) {\n";
			frameLeftSource = frameLeftSource + "var windowprops = \"location=no,scrollbars=yes,menubars=no,toolbars=no,resizable=yes\" + \",left=\" + l + \",top=\" + t + \",width=\" + w + \",height=\" + h;\n";
			frameLeftSource = frameLeftSource + "popup = window.open(launchUrl,name,windowprops);\n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "function changeButton(button) {\n";
			frameLeftSource = frameLeftSource + "  var i=0;\n";
			frameLeftSource = frameLeftSource + "var btn =\"\";\n";
			frameLeftSource = frameLeftSource + "var id =\"\";\n";
			// Resets every button numbered 1..stepNumber to grey and records the clicked one as
			// the play position.
			frameLeftSource = frameLeftSource + "for (i=1;i<=" + stepNumber + ";i++)\n";
			frameLeftSource = frameLeftSource + "{\n";
			frameLeftSource = frameLeftSource + "id =\"btn\" + i;\n";
			frameLeftSource = frameLeftSource + " btn = document.getElementById(id);\n";
			frameLeftSource = frameLeftSource + " if (btn !== null) {\n";
			frameLeftSource = frameLeftSource + "  btn.style.backgroundColor = '#CCCCCC';\n";
			frameLeftSource = frameLeftSource + "  btn.style.color = 'black';\n";
			frameLeftSource = frameLeftSource + " }\n";
			frameLeftSource = frameLeftSource + " if (button.id == id) { playIndex = i; }\n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "button.style.backgroundColor='#00BFFF';\n";
			frameLeftSource = frameLeftSource + "button.style.color='#ffffff';\n";
			frameLeftSource = frameLeftSource + "return true;\n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "\n";
			frameLeftSource = frameLeftSource + "// Auto Play functions \n";
			frameLeftSource = frameLeftSource + "var playIndex = 0;\n";
			frameLeftSource = frameLeftSource + "var playInterval;\n";
			frameLeftSource = frameLeftSource + "function startPlay() {\n";
			// Auto play clicks one step per second and stops when no button with the next id
			// exists.
			frameLeftSource = frameLeftSource + " playInterval = setInterval(function(){playAuto()},1000);\n";
			frameLeftSource = frameLeftSource + " if (playIndex < 1 || playIndex > " + stepNumber + ") { playIndex = 1; }\n";
			frameLeftSource = frameLeftSource + " document.getElementById(\"play\").style.display = 'none';\n";
			frameLeftSource = frameLeftSource + " document.getElementById(\"stop\").style.display = '';\n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "function playAuto() {\n";
			frameLeftSource = frameLeftSource + " btn = document.getElementById('btn'+playIndex);\n";
			frameLeftSource = frameLeftSource + " if (btn !== null) { btn.click();playIndex++; } else { stopPlay(); } \n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "\n";
			frameLeftSource = frameLeftSource + "function stopPlay() {\n";
			frameLeftSource = frameLeftSource + " clearInterval(playInterval);\n";
			frameLeftSource = frameLeftSource + " btn = document.getElementById('btn'+playIndex);\n";
			frameLeftSource = frameLeftSource + " if (btn !== null) { btn.focus(); } \n";
			frameLeftSource = frameLeftSource + " document.getElementById(\"play\").style.display = '';\n";
			frameLeftSource = frameLeftSource + " document.getElementById(\"stop\").style.display = 'none';\n";
			frameLeftSource = frameLeftSource + "}\n";
			frameLeftSource = frameLeftSource + "\n";
			frameLeftSource = frameLeftSource + "</script>\n";
			frameLeftSource = frameLeftSource + "</head><body>\n";
			frameLeftSource = frameLeftSource + "<table class='ctp_table' width=\"20%\">\n";
			// The log button is left out only when the session id is exactly empty.
			if (!"".equals(jSessionId)) {
				frameLeftSource = frameLeftSource + "<INPUT TYPE=\"button\" ONCLICK=\"popupPage('MenuPopup',200,200,400,200,'http://reports.example/integration/spin/SWAT/performSession.jsp?resultsfilepath=&amp;resultsfilename=&amp;logsid=" + jSessionId + "')\" value=\"Get Logs\" class=\"ctp_button\">\n";
			}
			frameLeftSource = frameLeftSource + "<INPUT TYPE=\"button\" ID=\"play\" ONCLICK=\"startPlay()\" value=\"Play\" class=\"ctp_button\">\n";
			frameLeftSource = frameLeftSource + "<INPUT TYPE=\"button\" ID=\"stop\" ONCLICK=\"stopPlay()\"  value=\"Stop\" class=\"ctp_button\" style=\"display:none\">\n";
			String fileName = "";
			int fNumber = 1;

			// Buttons are numbered by position in the sorted list, not by file name, so "Step 1"
			// opens "000.png". A non-PNG entry gets no button but still uses up a number. The
			// bound on stepNumber keeps ids within the 1..stepNumber range scanned by
			// changeButton.
			for (int i = 0;i < stepNumber && i < filesBis.length;i++) {
				fileName = filesBis[i].getName();
				fNumber = (i + 1);
				if (fileName.matches(".*\\.png")) {
					frameLeftSource = frameLeftSource + "<INPUT TYPE=\"submit\" ID=\"btn" + fNumber + "\" VALUE=\"Step " + fNumber + "\" ONCLICK=\"changeButton(this);window.open('./step/" + fileName + "','framecenter')\">\n";
				}
			}
			frameLeftSource = frameLeftSource + "</table></body></html>\n";
			//End of frame left source

			//Write left frame
			BufferedWriter outFrameLeft = new BufferedWriter(frameLeftFile);
			outFrameLeft.write(frameLeftSource);
			outFrameLeft.close(); //Close to unlock the file

			//Write center frame
			BufferedWriter outFrameCenter = new BufferedWriter(frameCenterFile);
			outFrameCenter.write(frameCenterSource);
			outFrameCenter.close(); //Close frame center

			//Write scenario source
			BufferedWriter outscenarioSource = new BufferedWriter(scenarioFile);
			outscenarioSource.write(scenarioSource);
			outscenarioSource.close(); //Write the index file
        }
    }

    /**
     * Sends a report entry to the test logger, or to the console if there is no logger
     *
     * @param title Entry category to log the information
     * @param status Entry status of the log
     * @param comment Log comment to record
     */
	private void internalReport(String title, String status, String comment) {
		MiniLogger log = seleniumTest.getLogger();
		if (log != null) {
			log.report(formatMessage(title, status, comment));
		    // In debug mode, the entry also goes to the console as well as the logger.
		    if (seleniumTest.isDebugMode()) {
		    	// In case of debugging local traces of log are added in console
				System.out.println(formatMessage(title, status, comment));
		    }
		} else {
			// Logger not yet initialized, use the console
			System.out.println(formatMessage(title, status, comment));
		}
	}

	/**
     * Sends an error to the test logger, or to the console if there is no logger
     *
     * @param th Error to record
     */
	private void internalReport(Throwable th) {
		MiniLogger log = seleniumTest.getLogger();
		if (log != null) {
			log.exception(th);
		} else {
			//No logger, display the whole stack trace on the console
			th.printStackTrace();
		}
	}

	/**
	 * Debug messaging.
	 *
	 * @param comment comment to add into the debug logs
	 */
	private void internalDebug(String comment, WebElement webElt) {
		// Outside debug mode nothing is logged, and the element is never queried, which avoids
		// extra driver calls.
		if (seleniumTest.isDebugMode()) {
			StringBuilder weData = null;
			if (webElt != null) {
				weData = new StringBuilder("[WebElement: ");
				weData.append("tag='").append(webElt.getTagName()).append("', ");
				weData.append("@id='").append(webElt.getAttribute("id")).append("', ");
				weData.append("@name='").append(webElt.getAttribute("name")).append("', ");
				weData.append("@value='").append(webElt.getAttribute("value")).append("', ");
				weData.append("displayed='").append(webElt.isDisplayed()).append("', ");
				weData.append("enable='").append(webElt.isEnabled()).append("', ");
				weData.append("selected='").append(webElt.isSelected()).append("', ");
				weData.append("text='").append(webElt.getText()).append("']");
			}
			MiniLogger log = seleniumTest.getLogger();
			if (log != null) {
				if (comment != null) {
					if (weData != null) {
						log.debug(comment + " " + weData.toString());
					} else {
						log.debug(comment);
					}
				} else {
					// With a logger but neither a comment nor an element, nothing is logged.
					if (weData != null) {
						log.debug(weData.toString());
					}
				}
			} else {
				// Logger not initialized, use console mode
				if (comment != null) {
					System.out.println(comment);
				}
				if (weData != null) {
					System.out.println(weData.toString());
				}
			}
		}
	}

    /**
     * The formatMessage is used to have a unique format of message
     *
     * @param title Entry category to log the information
     * @param status Entry status of the log
     * @param comment Log comment to record
     */
    private String formatMessage(String title, String status, String comment) {
        // Gives "title$$status$$comment" with null parts left empty: ("ScreenShot", "Passed",
        // null) gives "ScreenShot$$Passed$$".
        StringBuilder tmp = new StringBuilder();
        if (tmp != null && title != null) {
            tmp.append(title);
        }
        tmp.append("$$");
        if (tmp != null && status != null) {
            tmp.append(status);
        }
        tmp.append("$$");
        if (tmp != null && comment != null) {
            tmp.append(comment);
        }
        return tmp.toString();
    }
}
