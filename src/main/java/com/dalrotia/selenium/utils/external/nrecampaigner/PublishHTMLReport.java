/*
 * Builds a standalone HTML report for one SeleniumSEPTest by re-parsing its logger text. The
 * report has a header with the test name and final status, a table of reported steps with
 * collapsible screenshots and error-log text, a table of run parameters, and finally the CSS and
 * JavaScript the markup relies on. convertLogToHtml creates the file and calls the four section
 * writers in a fixed order on one BufferedWriter. Each section re-reads
 * test.getLogger().toString() and finds its data by marker strings such as "Parameters:",
 * MiniLogger.TEXT_SEPARATOR, "[REPORT]" and "$$". The fields imgLink and incrementID carry state
 * from one step row to the next.
 */
package com.dalrotia.selenium.utils.external.nrecampaigner;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.runner.util.MiniLogger;
import com.dalrotia.selenium.runner.util.Reporter;

import org.apache.commons.lang.StringEscapeUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class PublishHTMLReport {
	private SeleniumSEPTest test = null;
	/**
	 * Path of the screenshot for the step row being written. writeTestDetails sets it just before
	 * writeLineToTestDetails reads it, and clears it after each log line.
	 */
	private String imgLink = "";
	/**
	 * Shared HTML id for screenshot and error-log elements; the onclick handlers pass it to
	 * ToggleList, ToggleZoom or TogglError. It advances only after a screenshot row is written.
	 */
	private int incrementID = 1;

	public PublishHTMLReport(SeleniumSEPTest test) {
		this.test = test;
	}

	/**
	 * Create the HTML file for the test
	 */
	public void convertLogToHtml() {
		FileWriter fw = null;
		BufferedWriter writer = null;
		try {
			// The append flag has no lasting effect because createHtmlFile deletes any existing
			// report first, so each call produces a fresh file.
			fw = new FileWriter(createHtmlFile(test), true);
			writer = new BufferedWriter(fw);
			// Calling methods to write details of the test
			writeTestHeader(writer);
			// The style and script block is written last; the toggle functions are only invoked on
			// click, so defining them at the end is enough.
			writeTestDetails(writer);
			writeTestParameters(writer);
			writeJavaScriptCss(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				writer.close();
				fw.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Names the report after the test class's simple name in the output folder, so LoginTest
	 * becomes LoginTest.html, replacing any earlier file. On failure the stack trace is printed
	 * and the File is still returned.
	 */
	private File createHtmlFile(SeleniumSEPTest test) {
		File htmlFile = null;
		try {
			htmlFile = new File(test.getParameters().getOutputFolder(),
					test.getClass().getSimpleName().concat(".html"));
			if (htmlFile.exists()) {
				htmlFile.delete();
			}
			htmlFile.createNewFile();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return htmlFile;
	}

	private void writeTestHeader(BufferedWriter writer) throws IOException {
		writer.write("<HTML><HEAD>");
		writer.write("<BODY>");
		writer.write("<div id=\"testheader_1\" style=\"position:relative; top:10px\"><table class=\"headerstyle\">");
		writer.write(writeLineToTestHeader(test.getLogger().toString()));
		writer.write("</table></div>");
		writer.newLine();
	}

	/**
	 * Extracts the name and status from the log and returns two table rows. The name comes from
	 * the first "Test Class:" line between "Parameters:" and the next TEXT_SEPARATOR, cut after
	 * its last dot: "Test Class: com.a.LoginTest" gives "LoginTest". The status comes from the
	 * first line after the last TEXT_SEPARATOR that contains "STATUS$$None$$TEST", cut after its
	 * last "$$": this gives "TEST FAILED". A missing marker leaves that value empty.
	 */
	private String writeLineToTestHeader(String logContent) {
		String parameters = "";
		String testname = "";
		String teststatus = "";
		String header = "";

		if (logContent != null) {
			// Test Name is retrieving from Log content.
			int beginIndex = logContent.indexOf("Parameters:");
			if (beginIndex > 0) {
				int endIndex = logContent.indexOf(MiniLogger.TEXT_SEPARATOR,
						beginIndex);
				if (endIndex > 0) {
					parameters = logContent.substring(beginIndex, endIndex);
					String[] testclass = parameters.split("\\n");
					for (int i = 0; i < testclass.length; i++) {
						if (testclass[i].contains("Test Class:")) {
							testname = testclass[i].substring(testclass[i]
									.lastIndexOf(".") + 1).trim();
							break;
						}
					}
				}
			}
			// Test Status is retrieving from Log content.
			beginIndex = logContent.lastIndexOf(MiniLogger.TEXT_SEPARATOR);
			if (beginIndex > 0) {
				parameters = logContent.substring(beginIndex);
				String[] testclass = parameters.split("\\n");
				for (int i = 0; i < testclass.length; i++) {
					if (testclass[i].contains("STATUS$$None$$TEST")) {
						teststatus = testclass[i].substring(testclass[i]
								.lastIndexOf("$$") + 2).trim();
						break;
					}
				}
			}
		}
		// Building the header rows.
		header = "<tr><td style=\"font-weight:700\" width='20%'> Test Name&nbsp; : </td><td width='70%'>"
				+ testname
				+ "</td></tr>"
				+ "<tr><td style=\"font-weight:700\" width='20%'> Test Status : </td>";
		// Only TEST FAILED, ignoring case, is shown in red; any other value, including an empty
		// status, is shown in green.
		if (teststatus
				.equalsIgnoreCase("TEST FAILED")) {
			// Different colour for Test failures.
			header = header
					.concat("<td style=\"color:#FF0000\" width='70%'>"
							+ teststatus + "</td></tr>");
		} else {
			header = header
					.concat("<td style=\"color:#197419\" width='70%'>"
							+ teststatus + "</td></tr>");
		}
		return header.trim();
	}

	private void writeTestDetails(BufferedWriter writer) throws IOException {
		writer.write("<div id=\"teststeps_1\" style=\"position:relative; top:15px;\">");
		writer.newLine();
		writer.write("<div style=\"height:30px\"><table class=\"headerstyle\"><tr><td style=\"font-weight:700\"> Test Details </td></tr></table></div>");
		writer.newLine();
		writer.write("<TABLE ALIGN='center' BORDER='1' CLASS=\"testdeatils tableborders\" WIDTH=100% CELLPADDING='2' CELLSPACING='0'>");
		writer.newLine();
		// headers in the test details
		writeLineToTestDetails(writer, "Status", "Test Steps", "Description");
		writeLineToTestDetails(writer, "Passed", "JSESSION ID", getJsessionID());
		// Steps come from the log text starting at the first "[INFO"; without it, only the two
		// fixed rows above are written.
		String testContent = getTestContent(test.getLogger().toString());
		if (testContent != null) {
			String[] lines = testContent.split("\\n");
			for (int i = 0; i < lines.length; i++) {
				// Input element steps are only listed when they failed.
				if (lines[i].contains("[REPORT]") && lines[i].contains("$$")
						&& (!lines[i].contains("Input element By")
								|| lines[i].contains("$$Failed$"))) {
					// A step line looks like "[REPORT] Login $$Passed$$ clicked OK". The status is
					// the text between the first and last "$$", the title follows the 8-character
					// "[REPORT]" tag, and the description follows the last "$$".
					int beginIndex = lines[i].indexOf("$$");
					int lastIndex = lines[i].lastIndexOf("$$");
					if (beginIndex > 0 && lastIndex > 0) {
						String status = lines[i].substring(beginIndex + 2, lastIndex);
						String title = lines[i].substring(
								lines[i].indexOf("[REPORT]") + 8, beginIndex);
						String description = lines[i].substring(lastIndex + 2);
						if (title.trim().equals("ScreenShot")) {
							// To get the image link from test content.
							int imgIndex = lines[i].lastIndexOf("'");
							// The screenshot path runs from 21 characters past the last "$$" up to
							// the final single quote. It must be set before the call below, which
							// reads imgLink.
							imgLink = lines[i].substring(lastIndex + 21, imgIndex);
						}
						writeLineToTestDetails(writer, status.trim(),title.trim(), description.trim());
					}
				}
				// Cleared after every line, whether or not a row was written, so a stale path
				// can't reach a later ScreenShot row.
				imgLink = "";
			}
		}
		writer.write("</table></div>");
		writer.newLine();
	}

	/**
	 * Get the session id for the current test execution.
	 * 
	 * @return the session id, or an empty string if none is logged
	 */
	public String getJsessionID() {
		// Returns the text after the 12-character "[JSESSIONID]" marker up to the end of its line,
		// trimmed. The result is empty when the marker is absent, at position 0, or has no newline
		// after it.
		String sessionId = "";
		String logContent = test.getLogger().toString();
		if (logContent != null) {
			int sessionIndex = logContent.indexOf("[JSESSIONID]");
			if (sessionIndex > 0) {
				int endIndex = logContent.indexOf("\n",sessionIndex);
				if (endIndex > 0 && sessionIndex > 0
						&& endIndex > sessionIndex) {
					sessionId = logContent.substring(sessionIndex + 12,endIndex);
				}
			}
		}
		return sessionId.trim();
	}

	/**
	 * Writes one three-column row, choosing the markup by title first and then by status.
	 * Screenshots become a collapsible image. INFO, warning and none rows are plain, except a
	 * final TEST PASSED or TEST FAILED status, which spans two columns. Passed and failed rows get
	 * green and red status cells, and the column-title row gets the title style. Any other row is
	 * reported, not written. An exception is printed and only that row is lost.
	 */
	private void writeLineToTestDetails(BufferedWriter writer, String status,
			String title, String description) {
		try {
			if (title.trim().equals("ScreenShot")) {
				// A screenshot whose description says the capture failed writes no row and leaves
				// incrementID unchanged.
				if (!description.contains("Capture can't not be done")) {
					// Screen shots captured during test execution
					int baseLocationIndex = imgLink.length();
					String imgURL = "file:///" + imgLink;

					// baseLocationIndex ends the prefix that is swapped for the configured output
					// folder. With "/" as separator, "/a/b/seleniumlightreport/x.png" cuts at
					// index 4, before the seleniumlightreport folder, keeping
					// "/seleniumlightreport/x.png". Without that folder, the cut falls at the last
					// separator.
					if (imgLink.toLowerCase().contains(
							"seleniumlightreport")) {
						baseLocationIndex = imgLink.substring(0,
								imgLink.toLowerCase().indexOf("eleniumlightreport"))
								.lastIndexOf(File.separator);
					} else {
						baseLocationIndex = imgLink
								.lastIndexOf(File.separator);
					}
					if (test.getParameters().getNRECampaignerOutputFolder() != null) {
						imgURL = imgLink.replace(
								imgLink.subSequence(0, baseLocationIndex),
								test.getParameters()
										.getNRECampaignerOutputFolder())
								.replace("\\",
										"/");
					}
					// Writing values to the file.
					writer.write("<TR class=\"linksbgcolor\"><TD  ALIGN='center' width='18%'></TD>");
					writer.newLine();
					// The link text is just the file name. Clicking it calls ToggleList with this
					// row's id to show or hide the image.
					writer.write("<TD  align='left'> <a id=\"ulist\" href=\"#a\" class=\"links testdescription\" onclick=\"ToggleList('"
							+ incrementID
							+ "')\">"
							+ imgLink
									.substring(imgLink
											.lastIndexOf(File.separator) + 1)
							+ "</a>");
					writer.newLine();
					// The image shares the link's id and starts hidden through the imghidden
					// class; clicking it calls ToggleZoom.
					writer.write("<img id=\""
							+ incrementID
							+ "\" class=\"imghidden\" src=\""
							+ imgURL
							+ "\""
							+ "height=\"500px\" width=\"400px\""
							+ " onclick=\"ToggleZoom('"
							+ incrementID
							+ "') \">"
							+ "</TD>");
					writer.newLine();
					writer.write("<TD  ALIGN='center' width='200px'></TD></TR>");
					writer.newLine();
					incrementID = incrementID + 1;
				}
			} else if (status.equals("INFO")
					|| Reporter.STATUS_WARNING.equals(status)
					|| Reporter.STATUS_NONE.equals(status)) {
				// The session id already has its own row from writeTestDetails, so a logged
				// [JSESSIONID] step is dropped here.
				if (!title.equalsIgnoreCase("[JSESSIONID]")) {
					if (title.equalsIgnoreCase("STATUS")
							&& (description
									.equalsIgnoreCase("TEST FAILED") || description
									.equalsIgnoreCase("TEST PASSED"))) {
						if (description.equalsIgnoreCase("TEST FAILED")) {
							// Reading data from error Log.
							String errordata = readErrorLog();
							writer.write("<TR class=\"linksbgcolor\"><TD  ALIGN='center' width='18%'>Error Log Data</TD>");
							writer.newLine();
							writer.write("<TD  align='left'> <a id=\"ulist\" href=\"#a\" class=\"links testdescription\" onclick=\"TogglError('"
									+ incrementID
									+ "')\">"
									+ "Click here to see the data from error log"
									+ "</a>");
							writer.newLine();
							writer.write("<div id=\"" + incrementID
									+ "\" class=\"errorhidden\" > <br>"
									+ errordata + "</div></TD>");
							writer.newLine();
							writer.write("<TD  ALIGN='center' bgcolor='#FA8D80' width='13%'>Error Log</TD></TR>");
							writer.newLine();
						}
						// The title gets a TEST prefix, so a STATUS step reads "TEST STATUS" with
						// its description spanning the remaining two columns.
						writer.write("<TR><TD  ALIGN='center' width='18%'>TEST "
								+ title + "</TD>");
						writer.newLine();
						writer.write("<TD  class=\"testdescription\"  colspan=\"2\">"
								+ description + "</TD></TR>");
						writer.newLine();
					} else {
						writer.write("<TR><TD  ALIGN='center' width='18%'>"
								+ title + "</TD>");
						writer.newLine();
						writer.write("<TD  class=\"testdescription\" >"
								+ description + "</TD>");
						writer.newLine();
						writer.write("<TD  ALIGN='center' width='13%'>"
								+ status + "</TD></TR>");
						writer.newLine();
					}
				}
			} else if (Reporter.STATUS_PASSED.equals(status)) {
				writer.write("<TR><TD  ALIGN='center' width='18%'>" + title
						+ "</TD>");
				writer.newLine();
				writer.write("<TD  class=\"testdescription\">" + description
						+ "</TD>");
				writer.newLine();
				writer.write("<TD  ALIGN='center' bgcolor='#98FB98' width='13%'>"
						+ status + "</TD></TR>");
				writer.newLine();
			} else if (Reporter.STATUS_FAILED.equals(status)) {
				writer.write("<TR><TD  ALIGN='center' width='18%'>" + title
						+ "</TD>");
				writer.newLine();
				writer.write("<TD  class=\"testdescription\" >" + description
						+ "</TD>");
				writer.newLine();
				writer.write("<TD  ALIGN='center' bgcolor='#FA8D80' width='13%'>"
						+ status + "</TD></TR>");
				writer.newLine();
			} else if (title.equalsIgnoreCase("Test Steps")
					&& description.equalsIgnoreCase("Description")) {
				writer.write("<TR class=\"titlestyle\"><TD width='18%'>"
						+ title + "</TD>");
				writer.newLine();
				writer.write("<TD>" + description + "</TD>");
				writer.newLine();
				writer.write("<TD width='13%'>" + status + "</TD></TR>");
				writer.newLine();
			} else {
				test.getReporter().report("Html File",
						"Invalid status during conversion");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the log from the first "[INFO" onward, or null when that marker is missing or at
	 * position 0.
	 */
	private String getTestContent(String logContent) {
		String testContent = null;
		if (logContent != null) {
			int beginIndex = logContent.indexOf("[INFO");
			if (beginIndex > 0) {
				testContent = logContent.substring(beginIndex);
			}
		}
		return testContent;
	}

	private void writeTestParameters(BufferedWriter writer) throws IOException {
		writer.write("<div id=\"testparameter_1\" style=\"position:relative; top:35px;\">");
		writer.newLine();
		writer.write("<div style=\"height:30px\"><table class=\"headerstyle\"><tr><td style=\"font-weight:700\"> Test Parameters </td></tr></table></div>");
		writer.newLine();
		writer.write("<table class=\"testparameter parameterborders\" BORDER='1' CELLSPACING='0' cellpadding='1'>");
		writer.write("<TR class=\"titlestyle\"><TD width='35%'>Parameter Name</TD>");
		writer.newLine();
		writer.write("<TD>Value</TD>");
		writer.newLine();
		writer.write(writeLineToTestParameters(test.getLogger().toString()));
		writer.write("</table></div>");
		writer.newLine();
	}

	/**
	 * Builds one row per "name: value" line between "Parameters:" and the next TEXT_SEPARATOR,
	 * skipping the heading itself. A leading dash is removed and the line is split at its first
	 * colon, so "  - Base: a:b" gives name "Base" and value "a:b". Lines without a colon are
	 * ignored, and a missing block yields an empty string.
	 */
	private String writeLineToTestParameters(String logContent) {
		String parameters = null;
		String parametername = null;
		String parametervalue = null;
		String parametertable = "";
		if (logContent != null) {
			// To get List of parameters
			int beginIndex = logContent.indexOf("Parameters:");
			if (beginIndex > 0) {
				int endIndex = logContent.indexOf(MiniLogger.TEXT_SEPARATOR,
						beginIndex);
				if (endIndex > 0) {
					parameters = logContent.substring(beginIndex, endIndex);
					String[] getallparameters = parameters.split("\\n");
					for (int i = 0; i < getallparameters.length; i++) {
						if (getallparameters[i].contains(":")
								&& !getallparameters[i].trim().equalsIgnoreCase(
										"Parameters:")) {
							getallparameters[i] = getallparameters[i]
									.replaceFirst("^\\s*-", "")
									.trim();
							parametername = getallparameters[i].substring(0,
									getallparameters[i].indexOf(":")).trim();
							parametervalue = getallparameters[i]
									.substring(
											getallparameters[i].indexOf(":") + 1)
									.trim();
							parametertable = parametertable
									+ "<tr><td class=\"testdescription\" width='35%'>"
									+ parametername
									+ "</td><td class=\"testdescription\">"
									+ parametervalue + "</td></tr>";
						}
					}
				}
			}
		}
		return parametertable.trim();
	}

	/**
	 * Reads the file named by getErrorFile, HTML-escaping each line and joining lines with <br> so
	 * the text shows verbatim in the error div. A missing or empty file yields the fallback
	 * message.
	 */
	private String readErrorLog() {
		File errorFile = null;
		StringBuffer errorData = new StringBuffer();
		FileReader freader = null;
		BufferedReader breader = null;
		String data;

		try {
			errorFile = new File(getErrorFile());
			if (errorFile.exists()) {
				freader = new FileReader(errorFile);
				breader = new BufferedReader(freader);
				while ((data = breader.readLine()) != null) {
					errorData.append(StringEscapeUtils.escapeHtml(data)).append("<br>");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (breader != null) {
					breader.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (errorData.length() == 0) {
			errorData.append("No data  found for this Error File");
		}
		return errorData.toString();
	}

	/**
	 * Returns the path after the 27-character "Exception traces into file:" marker up to the end
	 * of its line, trimmed. When no path is found it returns a fallback sentence, not null, and
	 * readErrorLog then uses that sentence as a path.
	 */
	public String getErrorFile() {
		String errorFile = null;
		String logContent = test.getLogger().toString();
		if (logContent != null) {
			int sessionIndex = logContent.indexOf("Exception traces into file:");
			if (sessionIndex > 0) {
				int endIndex = logContent.indexOf("\n",
						sessionIndex);
				if (endIndex > 0 && sessionIndex > 0 && endIndex > sessionIndex) {
					errorFile = logContent.substring(sessionIndex + 27,
							endIndex);
				}
			}
		}
		if (errorFile == null) {
			errorFile = "No Error File found for this test";
		}
		return errorFile.trim();
	}

	/**
	 * These class names must match the markup above, including the spelling testdeatils. The three
	 * functions are the onclick targets written by writeLineToTestDetails, so renaming either side
	 * breaks the toggles.
	 */
	private void writeJavaScriptCss(BufferedWriter writer) throws IOException {
		writer.write("<style type=\"text/css\">  "
				+ ".headerstyle{font-weight:500; font-size:90%; color:#000000; font-family:arial;}"
				+ " .testdeatils{background-color:#F0F0F0; font-weight:500; font-size:75%; color:#000000; font-family:arial;}"
				+ " .tableborders{border-style:solid;border-width:1px; border-color:black; border-collapse:collapse;}"
				+ " .titlestyle{background-color:#ACB5D1; text-align:center; height:30px; font-weight:700; font-size:110%;"
				+ " color:#000000; border-style:solid;border-width:1px; border-color:black;}"
				+ " .imghidden { display:none; cursor: pointer;}"
				+ " .errorhidden { display:none;}"
				+ " .testdescription{padding-left:.1cm;}  "
				+ ".links {text-decoration: none; color:DarkBlue; }"
				+ " .linksbgcolor {background-color:#FFFFFF; }"
				+ " .testparameter{text-align:left; font-weight:500; color:DarkBlue; font-size:75%; font-family:arial; }"
				+ " .parameterborders{border-style:solid;border-width:1px; border-color:black; border-collapse:collapse;}"
				+ "</style>");
		writer.newLine();
		// ToggleList and TogglError show or hide the element with the given id. ToggleZoom
		// switches an image between natural size and 500x400 pixels. TogglError also sets the
		// error div to auto height and 80% width.
		writer.write("<script type=\"text/javascript\"> function ToggleList(IDS) {  var CState = document.getElementById(IDS); "
				+ "if (CState.style.display != \"block\") { CState.style.display = \"block\"; } "
				+ "else {CState.style.display = \"none\"; }}  function ToggleZoom(IDS) { "
				+ " var CState1 = document.getElementById(IDS);  if (CState1.style.height != \"auto\") "
				+ "{CState1.style.height = \"auto\";CState1.style.width = \"auto\";} else { CState1.style.height = \"500px\";CState1.style.width = \"400px\"}"
				+ "}function TogglError(IDS) {  var CState2 = document.getElementById(IDS); "
				+ "  if (CState2.style.display != \"block\") { CState2.style.display = \"block\"; } else {CState2.style.display = \"none\"; }"
				+ "if (CState2.style.height != \"500px\") {CState2.style.height = \"auto\";CState2.style.width = \"80%\"; }}"
				+ "</script>");
		writer.newLine();
	}
}
