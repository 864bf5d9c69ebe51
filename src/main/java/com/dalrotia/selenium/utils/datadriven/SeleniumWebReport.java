/*
 * Builds one HTML page, webreport.html, in a per-test subfolder of the output folder. It does this
 * by reading that folder's seleniumTest.log and turning its lines into tables. createWebReport
 * first builds a fixed head with styles and two scripts, then asks DBUtils for an office id and
 * backend, then parses the log. The log is split into runs at each line of 37 '#' characters, and
 * each run becomes a collapsible block holding a status, its properties-file parameters and a step
 * table. Overview values are shared across runs, so the last run that sets them wins. The whole
 * page is kept in one string and written once at the end.
 */
package com.dalrotia.selenium.utils.datadriven;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.external.DBUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

/**
 * Static helpers only. createWebReport is the entry point, and identifyBackendNumber is its
 * private helper.
 */
public class SeleniumWebReport {
	
	/**
	 * Tests the label for substrings in a fixed order, and the first match wins. For example,
	 * "UAT" gives "4" and "PRD" gives "6". A label holding both "PDT" and "UAT" gives "1" because
	 * PDT is tested first. A label with no match also gives "1". A null label throws
	 * NullPointerException from contains(), which the caller's try block absorbs.
	 */
	private static String identifyBackendNumber(String backend) {
		String backendnumber = "";
		if (backend.contains("PDT")) {
			backendnumber = "1";
		} else if (backend.contains("UAT")) {
			backendnumber = "4";
		} else if (backend.contains("FRT")) {
			backendnumber = "5";
		}else if (backend.contains("PRD")) {
			backendnumber = "6";
		} else if (backend.contains("SKL")) {
			backendnumber = "8";
		}else {
			backendnumber = "1";
		}
		return backendnumber;
	}
	
	
	/**
	 * Writes the report for the given test. Exceptions from creating the writer or writing the
	 * file reach the caller, but errors while parsing the log are caught inside.
	 */
	public static void createWebReport(SeleniumSEPTest selenium) throws Exception {
		
		// The subfolder is named after the runtime test class's simple name. mkdir creates only
		// this last level and just returns false if the folder already exists, so an existing
		// folder is reused.
		File dir = new File(selenium.getParameters().getOutputFolder(), selenium.getClass().getSimpleName());
		dir.mkdir();

		String resultPath = dir.toString();
		
		File resultPathFile = new File(resultPath); 
		 
		// If the folder could not be created (for example, the parent output folder is missing),
		// nothing is written at all.
		if (resultPathFile.exists() == true) {
			
			
			// Opening the FileWriter truncates any earlier webreport.html. The file therefore
			// already exists, empty, while the log is being parsed.
			FileWriter scenarioFile = new FileWriter(resultPath + File.separator + "webreport.html");
			String scenarioSource = "";
			
			scenarioSource = scenarioSource + "<!-- * Example Corp Confidential Information: * Unauthorized use and disclosure strictly forbidden. * @1998-2010 - Example Corp - All Rights Reserved.-->";
			scenarioSource = scenarioSource + "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/D/xhtml1-strict.dtd\">";			
			
			scenarioSource = scenarioSource + "<script LANGUAGE=\"JavaScript\"> "+
	        		"function window_onload() { "+
	        		"}"+
	        		"</script>";

			// Head and banner section. The green_list, red_list, orange_list and white_list
			// classes defined here colour the step rows built below. toggleContents shows or hides
			// the second div under the clicked element's parent, which is how every collapsible
			// block works. popupPage opens a sized window and backs the "Get Logs" button.
			scenarioSource = 
						scenarioSource 
						+ "<html>" 
							+  "<head>" 
								 +  "<meta http-equiv=\"content-type\" content=\"text/html; charset=windows-1250\" />"
								 +	  "<title>Test Execution Report</title>"

								 +"<style>"
								 	+"a {color:#000080;text-decoration:underline;}a:hover {text-decoration:underline;}body {border:0pt none;font-family:Tahoma,Arial;font-size:76%;margin:0pt;padding:0pt;text-align:left;}body * {font-size:1em;}img {border:0pt none;margin:0pt;padding:0pt;}input, button, select {font-size:0.8em;}INPUT {BORDER: 1px solid #cccccc; FONT-WEIGHT: bold; FONT-SIZE: 12px; COLOR: #000000; BACKGROUND-COLOR: #ffffff}.input_button {BORDER-RIGHT: #000000 1px solid; BORDER-TOP: #000000 1px solid; BORDER-LEFT: #000000 1px solid; COLOR: #330033; BORDER-BOTTOM: #000000 1px solid; BACKGROUND-COLOR: #ACB5D1}.input_list {COLOR: #330033; BACKGROUND-COLOR: #e0f5fa;}h1{font-family: verdana, helvetica, sans-serif;font-weight: bold;font-size: 18px;color: #000000;}h2{font-family: verdana, helvetica, sans-serif;font-weight: bold;font-size: 14px;color: #000000;}BLOCKQUOTE {FONT-FAMILY: Arial, Helvetica}SPAN {FONT-FAMILY: Arial, Helvetica}BR {FONT-FAMILY: Arial, Helvetica}P {FONT-FAMILY: Arial, Helvetica}CODE {FONT-FAMILY: Courier}DIV.content {PADDING-RIGHT: 4pt; PADDING-LEFT: 4pt; PADDING-BOTTOM: 4pt; MARGIN: 4pt; PADDING-TOP: 4pt; FONT-FAMILY: Arial, Helvetica}P.content {PADDING-RIGHT: 4pt; PADDING-LEFT: 4pt; PADDING-BOTTOM: 4pt; MARGIN: 4pt; PADDING-TOP: 4pt; FONT-FAMILY: Arial, Helvetica}TR {font-family: Arial,Verdana,Helvetica,sans-serif; font-size: 12px;}TR.header {background-color: #ACB5D1;}TD {FONT-FAMILY: Arial,Verdana,Helvetica; FONT-SIZE: 12px;}.simpletext {BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #0000aa; FONT-FAMILY: Arial, Helvetica}.Alink {BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #aa00aa; FONT-FAMILY: Arial, Helvetica}.Aactive {BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #aa00aa; FONT-FAMILY: Arial, Helvetica}.Avisited {BACKGROUND: none transparent scroll repeat 0% 0%; COLOR: #aa00aa; FONT-FAMILY: Arial, Helvetica}.result_ok {color:white;background-color:green}.result_baseline {color:blue;}.result_failed {color:white;background-color:red}b.title {font-size: 12px;font-weight: bold;}table tbody tr.header{color:white;font-weight: bold;font-family: Verdana, Helvetica;background-color: #0068b0;}"
								 +"</style>"

								 + "<style>"
								 	+"TH {text-align: center;padding-top: 2px;padding-bottom: 2px;font-family: Arial,Verdana,Helvetica; font-size: 12px}TR.header {background-color: #ACB5D1;}TD {FONT-FAMILY: Arial,Verdana,Helvetica; FONT-SIZE: 12px;}#StatusBoard { background-color: WHITE; border: #000000 1px solid; } #StatusBoard td { border: #000000 1px solid; font-family: Verdana,Helvetica; font-size: 12px; } #StatusBoard td:hover { border: #FFFF33 1px solid; background-color: #FFFF99; } #StatusBoard th { border: #000000 1px solid; } #title_h4 { font-weight: bold; font-family: Verdana,Helvetica; font-size: 14px;padding-top: 10px;padding-bottom: 5px; }.nre_table {border: #000000 1px solid;cellspacing: 0px;background: #FFFFFF;width: 100%;}.nre_table tr {border: #000000 1px solid;}.nre_text {border-right: #000000 1px solid; border-top: #000000 1px solid; border-bottom: #000000 1px solid; border-left: #000000 1px solid; font-weight: bold; font-size: 11px; color: #000000; background-color: #ffffff}.nre_textarea {border-right: #000000 1px solid; border-top: #000000 1px solid; border-bottom: #000000 1px solid; border-left: #000000 1px solid; color: #000000; background-color: #ffffff; FONT-WEIGHT: bold; FONT-SIZE: 12px; FONT-FAMILY: Arial}.nre_button {border-right: #000000 1px solid;border-top: #000000 1px solid; border-left: #000000 1px solid; border-bottom: #000000 1px solid; color: #330033; background-color: #c5c5ee}.nre_button_red {border-right: #FF3737 1px solid;border-top: #FF3737 1px solid; border-left: #FF3737 1px solid; border-bottom: #FF3737 1px solid; color: #FF3737; background-color: #c5c5ee}.nre_checkbox {border-right: #ffffff 0px solid; border-top: #ffffff 0px solid; border-left: #ffffff 0px solid; border-bottom: #ffffff 0px solid; color: #ffffff; background-color: transparent}.nre_list {border-right: #000000 1px solid; border-top: #000000 1px solid; border-bottom: #000000 1px solid; border-left: #000000 1px solid; font-size: 11px;color: #000000; background-color: #ffffff}.nre_title1 {font-weight: bold; font-size: 13px;color: #000000; }.nre_label {font-weight: bold; font-size: 11px; color: #000000; background-color: #ffffff}.nre_value {font-size: 11px; color: #000000; background-color: #ffffff}td.coltitle { font-weight: bold; font-family: Verdana,Helvetica; font-size: 10px; } TD.white_list {text-align: center;color: #000000;background-color: #FFFFFF;font-family: Verdana,Helvetica; font-size: 10px;}TD.yellow_list {text-align: center;color: #000000;background-color: #F9FFD4;font-family: Verdana,Helvetica; font-size: 10px;}TD.dark_orange_list { text-align: center; color: #000000; background-color: #FF9933; font-family: Verdana,Helvetica; font-size: 10px;}TD.gray_list {text-align: center;color: #000000;background-color: #C9C9C9;font-family: Verdana,Helvetica; font-size: 10px;}TD.light_blue_list {text-align: center;color: #000000;background-color: #C4E1FF;font-family: Verdana,Helvetica; font-size: 10px;}TR.gray_list {text-align: center;color: #000000;background-color: #C9C9C9;font-family: Verdana,Helvetica; font-size: 14px;height:30px;}TR.title {text-align: center;color: #000000;background-color: #C9C9C9;font-family: Arial; font-size: large;height:40px;}TH.gray_list {text-align: center;color: #000000;background-color: #C9C9C9;font-family: Verdana,Helvetica; font-size: 10px;}TD.red_list {text-align: center;color: #000000;background-color: #FF8C8C;font-family: Verdana,Helvetica; font-size: 10px;}TD.blue_list {text-align: center;color: #FFFFFF;background-color: #0080FF;font-family: Verdana,Helvetica; font-size: 10px;}TD.green_list {text-align: center;color: #000000;background-color: #C4FFBF;font-family: Verdana,Helvetica; font-size: 10px;}TD.light_green_list {text-align: center;color: #000000;background-color: #DCFAF1;font-family: Verdana,Helvetica; font-size: 10px;}TD.orange_list {text-align: center;color: #000000;background-color: #FFCC96;font-family: Verdana,Helvetica; font-size: 10px;}TD.grey_list {text-align: center;color: #000000;background-color: #CCCCCC;font-family: Verdana,Helvetica; font-size: 10px;}" 
								 + "</style>"
								 + "<script LANGUAGE=\"JavaScript\">"
								  + "function toggleContents(elm) { "
									    + "var contentContainer = elm.parentNode.getElementsByTagName(\"div\")[1]; "
									    + "contentContainer.style.display = (contentContainer.style.display == 'block') ? 'none' : 'block';"
									+ "};"
								+ "</script>"
								+ "<script LANGUAGE=\"JavaScript\">"
									+ "function popupPage(name, l, t, w, h,launchUrl) {"
									+ "var windowprops = \"location=no,scrollbars=yes,menubars=no,"
									+ "toolbars=no,resizable=yes\" + \",left=\" + l + \",top=\" + t + "
									+ "\",width=\" + w + \",height=\" + h;"
									+ "popup = window.open(launchUrl,name,windowprops);"
									+ "}"
								+ "</script>"
							+ "</head>" 
							+ "<body>" 
								+ "<div "
								+ "style=\"margin: auto auto; padding: auto; width: 80%; height: auto; padding-left: 15px;\"> "
									+  "<table "
											+ "style=\"border: 1px ridge #ffffff; padding: 10px;\">"
									+ "<tr>"
									   + "<td></td><img width=\"100%\" src=\"http://reports.example/integration//img/banner_QLM_TSM_NRE.png\">"
									+ "</tr> "
									+ "<tr> " 
									+ "<td><h1>"
											+ "Text Execution Report: "  
											+ selenium.getTestClassName()
										+ "<h1> "
										+ "<table width=100% border=0><tr border=0><td border=0 width=300 style=\"font-size: 20px; background-color:#0068b0; color:white; text-align:center;\">"
											+ "Test Overview"
										+ "</td></tr>"
										+ "<tr height=1 style=\"font-size: 6px; background-color:#0070b0;\"><td width=300></td><td width=820 "
											+ "style=\"font-size: 6px; background-color:#0070b0;\"></td></tr></table>"
			;
			
			// Database lookups come first so the overview table can show them. If DBUtils fails at
			// any point, officeId and backend stay null and appear as the text "null" through
			// string concatenation.
			String backendId = "";
			
			DBUtils dbutils = null;
			
			boolean isDBUtilsSuccessful = true;
			String officeId = null, backend = null;
			
			try {
			 dbutils =  new DBUtils(selenium);
			 
			 officeId = dbutils.getOfficeID();
			 backend = dbutils.getBackend();
			 backendId = identifyBackendNumber(backend); 
			 
			 
			} catch (Exception e) {
				isDBUtilsSuccessful = false;
			}
			
			// The fields from gds down to skiplocal, plus run_date, are filled from log lines and
			// never reset between runs. A run lacking a line therefore keeps the previous run's
			// value.
			String gds = "";
			String result_directory = "";
			String run_id = "";
			// Falls back to "unknown" when SITECODE is null or empty.
			String sitecode = (selenium.getTestParameter("SITECODE") != null) &&  (!selenium.getTestParameter("SITECODE").isEmpty())  ? selenium.getTestParameter("SITECODE")  : "unknown"; 
			String url = "";
			String browser = "";
			String jar = "";
			String test_class = "";
			String last_passed = "";
			String selenium_command = "";
			String timeout = "";
			String datadriven = "";
			String debugmode = "";
			String screencapture = "";
			String autoscreencapture = "";
			String skiplocal = "";
			String run_date = "";
			String status = "";
			String propertiesfile = "";
			String datadrivenrun = "";
			// Set once, outside the run loop. A run whose execution kind is neither "Data" nor
			// "Backup" shows the line number of the previous run, or "0" for the first run.
			String datalinerun = "0";
			String datalinelabel = "";
			String sharedaction = "";
			String sessionid = "";
			
			// Collects the HTML of every run block. It is appended to the page only after the
			// overview and status header are built.
			String scenarioRunSource = "";

			try {

				String content = ""; 
				
				// With the \Z delimiter, Scanner returns the whole file as one token. An empty
				// file makes next() throw, which is handled like a missing file.
				try (Scanner scanner = new Scanner(new File(resultPath + File.separator + "seleniumTest.log"))) {
					 content=scanner.useDelimiter("\\Z").next();
				} catch (Exception e) {
					 // Substitutes one synthetic "$$" report line followed by the run separator.
					 // Traced through the parser, it gives a single red "Properties file" step
					 // with no time. It also sets propertiesfile to the error text, so opening
					 // that as a file then fails and adds a "Read properties file failed"
					 // parameter row.
					 content = "[REPORT] Properties file$$Failed$$"+"Failed to get properties file. Exception occured: "+e.getMessage()+ "#####################################";
				}
				
				// Each script run is separated by a line of '#'
				String[] runcontent = content.split("#####################################");
				//loop on script run
				for (int r=0;r<runcontent.length;r++){
					datadrivenrun = "";
					status = "";
					propertiesfile = "";
					sessionid = "";
					datalinelabel = "";
					String datarow = "0";
					String bckuprow = "0";
					String runtable = "";
					
					// Splits on "\n" only. On "\r\n" logs the trailing "\r" is removed by the
					// trim() calls on overview values, but it stays inside untrimmed step columns.
					String[] lines = runcontent[r].split("\n");
					int stepno = 1;
					for (int i = 0; i < lines.length; i++) {
						String line = lines[i]; 
						
						// Splitting with a limit of 2 keeps any later colons, as Windows paths
						// need. For example, "Output folder: C:\out\" gives "C:\out\". Lines
						// parsed with a plain split(":") keep only the text between the first and
						// second colon.
						if (line.contains("Output folder")) result_directory = line.split(":", 2)[1].trim();
						if (line.contains("Target URL")) url = line.split("URL:")[1].trim();
						if (line.contains("Browser code")) browser = line.split(":")[1].trim();
						if (line.contains("Test Folder/Jar")) jar = line.split(":", 2)[1].trim();
						if (line.contains("Test Class")) test_class = line.split(":")[1].trim();
						if (line.contains("Skip local setup")) skiplocal = line.split(":")[1].trim();
						if (line.contains("GDS")) gds = line.split(":")[1].trim();
						if (line.contains("TimeOut")) timeout = line.split(":")[1].trim();
						if (line.contains("DataDrivenTest")) datadriven = line.split(":")[1].trim();
						if (line.contains("Debug mode")) debugmode = line.split(":")[1].trim();
						// "Automatic Screen capture mode" also contains "Screen capture mode", so
						// the automatic line is excluded here and handled on the next line.
						if (line.contains("Screen capture mode") && !line.contains("Automatic")) screencapture = line.split(":")[1].trim();
						if (line.contains("Automatic Screen capture mode")) autoscreencapture = line.split(":")[1].trim();
						// Takes the text after the first " the ". For example, "Start logging at
						// the 12:00" gives "12:00".
						if (line.contains("Start logging at")) run_date = line.split(" the ")[1].trim();
						// Empty when nothing follows the "[JSESSIONID] " marker. An empty value
						// later shows "No session id found" instead of a Get Logs button.
						if (line.contains("JSESSIONID")) sessionid = line.split("\\[JSESSIONID\\] ").length>1 ? line.split("\\[JSESSIONID\\] ")[1].trim() : "";
	
						// Step lines have "$$"-separated columns: a prefix of time, "[level]" and
						// step name, then the status, then the description.
						if (line.contains("$$")){
							String[] columns = line.split("\\$\\$");
							// The time is whatever comes before the first '['. For example,
							// "10:02:11 [INFO] Click login" gives "10:02:11".
							String time = columns[0].split("\\[")[0].trim();
							// Any status text containing FAILED marks the run FAILED, and every
							// other value marks it PASSED.
							if (line.contains("[REPORT] STATUS")) status = columns[2].contains("FAILED") ? "FAILED" : "PASSED";
							if (line.contains("[REPORT] Properties file")) propertiesfile = columns[2];
							if (line.contains("[REPORT] DataDriven Test - Current Execution")) datadrivenrun = columns[2];
							// Takes the text after ": ". For example, "Backup row: 3" gives "3".
							// Which row is shown is decided after the run's lines are read.
							if (line.contains("Backup row:") && line.contains("[REPORT] DataDriven Test")) bckuprow = columns[2].split(": ")[1];
							if (line.contains("Data row:") && line.contains("[REPORT] DataDriven Test")) datarow = columns[2].split(": ")[1];
							if (line.contains("[REPORT] DataDriven Test - Executed Instance") && columns.length > 2) datalinelabel = columns[2];
							// Only lines with exactly three columns become table rows. Report
							// lines with more or fewer columns only feed the fields above.
							if (columns.length==3){
								// The step name is the text after the first ']'. For example,
								// "10:02:11 [INFO] Click login" gives "Click login".
								String step = columns[0].split("\\]")[1].trim();
								// A status containing "None" shows as " ... ". Descriptions
								// starting with "http" become links that open in a new tab.
								String stepstatus = columns[1].contains("None") ? " ... " : columns[1];
								String stepdescription = columns[2].startsWith("http") ? "<a target=\"_blank\" href=\""+columns[2]+"\">"+columns[2]+"</a>" : columns[2];
								// The status column is tested for Passed, Failed and Warning
								// before the prefix is tested for ScreenShot or EXECUTION ENDED. A
								// screenshot line whose status says Passed is therefore drawn as a
								// plain green row, not an image.
								if (columns[1].contains("Passed")){
									runtable = runtable + "<tr>"
													  + "<td class='border1Right green_list'>"+stepno+"</td>"
													  + "<td class='border1Right coltitle green_list'>"+step+"</td>"
													  + "<td class='alignCenter green_list'>"+stepstatus+"</td>"
													  + "<td class='alignCenter green_list'>"+time+"</td>"
													  + "<td class='alignCenter green_list'>"+stepdescription+"</td>"
													  + "</tr>";
									stepno++;
								}else if (columns[1].contains("Failed")){
									runtable = runtable + "<tr>"
														  + "<td class='border1Right red_list'>"+stepno+"</td>"
														  + "<td class='border1Right coltitle red_list'>"+step+"</td>"
														  + "<td class='alignCenter red_list'>"+stepstatus+"</td>"
														  + "<td class='alignCenter red_list'>"+time+"</td>"
														  + "<td class='alignCenter red_list'>"+stepdescription+"</td>"
														  + "</tr>";
									
									// Failed steps logged at ERROR level get an extra collapsible
									// row holding the error file.
									if(columns[0].contains("ERROR")){
										String exceptionTraces = "";
										
										// The path is the parsed Output folder value joined
										// directly to the file name. Before any Output folder line
										// has been seen, it is just the relative name
										// seleniumTest.err. The file is re-read for each such
										// step, so every ERROR failure repeats the full trace
										// text.
										try (Scanner scanner = new Scanner(new File(result_directory+"seleniumTest.err"))) {
											exceptionTraces = scanner.useDelimiter("\\Z").next();
										} catch (Exception e) {
											exceptionTraces = "Failed to get selenium err file content. Exception: "+e.getMessage();
										}
										
										exceptionTraces = exceptionTraces.isEmpty() ? "" : exceptionTraces;
										
										// This row reuses the current step number, and stepno is
										// only advanced afterwards. The failure and its traces
										// therefore share one number.
										runtable = runtable + "<tr><td class='border1Right white_list'>"+stepno+"</td>"
														    + "<td colspan=\"5\" class='alignCenter border1Left white_list'>"
														    +	"<div style=\"parentContainer\">"
														    +		" <div "
														    + 			"style=\"titleContainer\" "
														    + 			 "style=\"{ color:blue; }\" "
														    + 			 "onclick=\"toggleContents(this)\">"
														    + 			"Exception Traces"
														    + 			"</div> "
														    + 		"<div style=\"contentContainer\" style=\"{ display:none; }\">"+ exceptionTraces +"</div>"
														    + 		"</div>"
														    + 	"</td>"
														    + "</tr>";
									}
									stepno++;
								} else
								if (columns[1].contains("Warning")){
									runtable = runtable + "<tr>"
														  + "<td class='border1Right orange_list'>"+stepno+"</td>"
														  + "<td class='border1Right coltitle orange_list'>"+step+"</td>"
														  + "<td class='alignCenter orange_list'>"+stepstatus+"</td>"
														  + "<td class='alignCenter orange_list'>"+time+"</td>"
														  + "<td class='alignCenter orange_list'>"+stepdescription+"</td>"
														  + "</tr>";
									stepno++;
								} else
								if (columns[0].contains("ScreenShot")){
									// When the text mentions ".png", the path is taken from
									// between the first two single quotes. For example, "Saved
									// 'shot1.png'" gives "shot1.png". Otherwise the whole
									// description is used as the image source.
									String screenshot = columns[2].contains(".png") ? columns[2].split("'")[1] : columns[2];
									runtable = runtable + "<tr><td class='border1Right white_list'>"+stepno+"</td>"
														  + "<td colspan=\"5\" class='alignCenter border1Left'>"
														  + 	"<div style=\"parentContainer\">"
														  + 	 " <div "
														  +			"style=\"titleContainer\" "
														  +  		"style=\"{ color:blue; }\" "
														  +  		"onclick=\"toggleContents(this)\">"
														  +  		screenshot
														  +  	"</div> "
														  +  	"<div style=\"contentContainer\" style=\"{ display:none; }\">"
														  + 		"<img src=\""+screenshot+"\" width=\"100%\">"
														  +  	"</div>"
														  + 	"</div>"
														  + 	"</td>"
														  + "</tr>";
									stepno++;
								}else if (columns[0].contains("EXECUTION ENDED")){
									// sharedaction changes only when the text contains
									// "############ ". Later EXECUTION ENDED rows, even in later
									// runs, repeat the last such text.
									if (columns[2].contains("############ ")) sharedaction = columns[2];
									runtable = runtable + "<tr>"
														  + "<td class='border1Right white_list'>"+stepno+"</td>"
														  + "<td class='border1Right coltitle'>"+step+"</td>"
										     			  + "<td colspan=\"3\" class='alignCenter white_list' style=\"font-weight: bold;\" >"+sharedaction+"</td>"
														  + "</tr>";
									stepno++;
											     			  
								}else{
									// Any other three-column line, such as Info or None statuses,
									// becomes a white row.
									runtable = runtable + "<tr>"
														  + "<td class='border1Right white_list'>"+stepno+"</td>"
														  + "<td class='border1Right coltitle'>"+step+"</td>"
														  + "<td class='alignCenter white_list'>"+stepstatus+"</td>"
														  + "<td class='alignCenter white_list'>"+time+"</td>"
														  + "<td class='alignCenter white_list'>"+stepdescription+"</td>"
														  + "</tr>";
									stepno++;
								}
							}
						}
					}
					//Running Parameters
					String paramtable = "";
					String parameters = "";
					
					// If no properties-file line was seen, the path is empty and opening it fails.
					// The result is a single error row, and the Parameters block is still shown.
					try (Scanner scanner = new Scanner(new File(propertiesfile))) {
						parameters=scanner.useDelimiter("\\Z").next(); 
					} catch(Exception e){
						paramtable = paramtable + "<tr>"
												+ "<td style=\"font-weight: bold;\">Read properties file</td>"
												+ "<td style=\"text-align: left;\">Read properties file failed "+e.getMessage()+"</td>"
												+ "</tr>";
					}
					
					if(!parameters.isEmpty()){
						String[] paramlines = parameters.split("\n");
						for (int l=0;l<paramlines.length;l++) {					 
							String line = paramlines[l];
							// Only lines containing '=' become parameter rows. A properties file
							// with no such lines leaves paramtable empty, so the Parameters block
							// is left out.
							if (line.contains("=")) {
								// split("=") drops text after a second '=' and drops trailing
								// empty pieces. For example, "a=b=c" shows "b", and "key=" has one
								// piece, so it shows an empty value.
								String[] param = line.split("=");
								paramtable = paramtable + "<tr>"
														+ "<td style=\"font-weight: bold;\">" 
														+   param[0]
														+ "</td>"
														+ "<td style=\"text-align: left;\">" 
														+   (param.length > 1 ? param[1] : "")
														+ "</td>"
														+ "</tr>";
							}
						}
					}
					
					// The execution kind decides which parsed row number is shown. "Data" uses the
					// Data row, "Backup" uses the Backup row, and anything else keeps the previous
					// value.
					if (datadrivenrun.equals("Data")) datalinerun = datarow;
					else if (datadrivenrun.equals("Backup")) datalinerun = bckuprow;
					
					// Run block: a clickable title such as "Test Execution > Data - Line: 3 -
					// Instance: label" over a hidden details table. Only the exact status "FAILED"
					// is coloured red, so an empty status shows green. The table opened inside
					// this block is closed after the step table below.
					scenarioRunSource = scenarioRunSource
							+ "<div style=\"parentContainer\">"
							+	    " <div "
							+              "style=\"titleContainer\" "
							+              "style=\"{ font-weight: bold; }\""
							+              " onclick=\"toggleContents(this)\">"
							+               "<input width=\"12\" type=\"image\" height=\"12\" title=\"Show details\" src=\"http://reports.example/integration/img/details_sq_green.gif\">"
							+				" Test Execution > "+datadrivenrun+" - Line: "+datalinerun + " - Instance: "+datalinelabel
							+			"</div> "
							+		"<div style=\"contentContainer\" style=\"{ display:none; }\">"
							+			 "<table width=100% style=\"border: 1px ridge #ffffff; padding: 10px;\"><tr border=0><td border=0>"
							+			 "<table width=100%>"
							+                 "<tr><td colspan=\"1\" style=\"font-weight: bold;\">Execution Status:</td>"
							+                 "<td style=\"text-align: left; "+(status.equals("FAILED") ? "color:red;" : "color:green;" )+"\">"+ status + "</td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;DataLine:</td>"
							+                 "<td style=\"text-align: left;\">" + datalinerun + "</td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;Properties File:</td>"
							+                 "<td><a href=\"file:" + propertiesfile + "\">" + propertiesfile + "</a></td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;DataDriven/Backup:</td>"
							+                 "<td>" + datadrivenrun + "</td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;DataDriven Label:</td>"
							+                 "<td>" + datalinelabel + "</td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;Browser:</td>"
							+                 "<td>--</td></tr>"
							+				 "<tr><td>&nbsp;&nbsp;JSessionId:</td>"
							+                 "<td style=\"text-align: left;\">"
											     + (sessionid.isEmpty() ? "<div style=\"color=red;\">No session id found</div>"  : (sessionid + "&nbsp;&nbsp;<INPUT TYPE=\"button\" ONCLICK=\"popupPage('MenuPopup',200,200,400,200,'http://reports.corp.example/integration/spin/SWAT/performSession.jsp?resultsfilepath=&amp;resultsfilename=&amp;logsid="+sessionid+"')\" value=\"Get Logs\">" ))
											 + "</td></tr>"
							+                 " <tr><td>&nbsp;&nbsp;Execution Date:</td>"
							+                 "<td style=\"text-align: left;\">" + run_date + "</td></tr>"
							+              "</table>"
							+        "</div>"
							+   "</div>"
							+"</td></tr>"
							;
					// The Parameters section is added only when the file read failed or yielded at
					// least one "key=value" row.
					if(!paramtable.isEmpty())
						scenarioRunSource = scenarioRunSource 
								+ "<tr border=0><td border=0>"
								+ "<div style=\"parentContainer\">"
								+				" <div "
								+        	"style=\"titleContainer\" "
								+         "style=\"{ font-weight: bold; }\""
								+         " onclick=\"toggleContents(this)\">"
								 +  		"<input width=\"12\" type=\"image\" height=\"12\" title=\"Show details\" src=\"http://reports.example/integration/img/details_sq_green.gif\">"
								+    		" Parameters"
								+    "</div> "
								+  "<div style=\"contentContainer\" style=\"{ display:none; }\"><table width=100%>"
								+          paramtable
								+      "</table>"
								+  "</div></div>"
								+  "</td></tr>";
								
					// Step table with one header row, followed by this run's rows. Its trailing
					// tags close the run's outer table and both divs of the block opened above.
					scenarioRunSource = scenarioRunSource 
								+ "<tr border=0><td border=0>"
								+ "<table width=520 class='nre_table' id=\"StatusBoard\" cellpadding=\"5\" cellspacing=\"0\">"
								+ "<tr><td class='border1Right coltitle' colspan=\"6\" style=\"font-size: 12px;\">Test Steps</td></tr>"
								+ "<tr class='header'><th width=7% class='border1Bottom border1Right'>Step No.</th><th width=25% class='border1Bottom border1Right'>Step Name</th>"
			    				+ "<th width=15% class='border1Bottom'>Status</th><th width=15% class='border1Bottom'>Exec Time</th><th width=45% class='border1Bottom'>Description</th></tr>"
											    + runtable 
								+ "</td></tr>"
								+ "</table>"
								+ "</table></div></div>"
								+ "<BR>";
				}
			

				// Built after the loop, so every overview value reflects the last run that set it,
				// not the first run.
				scenarioSource = 
						scenarioSource 
						+ "<table width=100%>"
						
						  +  "<tr><td colspan=\"1\" style=\"font-weight: bold;\">Test Overview:</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;RunId:</td><td>" + run_id
						  +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Jar:</td><td>" + jar + "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Test Clasee:</td>" + "<td>" + test_class +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Last Passed:</td>" + "<td>" + last_passed +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Result directory:</td>" 
						  +  	"<td><a href=\"file:" + result_directory + "\">" + result_directory
						  +  "</a>"
						  +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Timeout:</td>" + "<td>" + timeout +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;DataDrivenTest:</td>" + "<td>" + datadriven +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Debug mode:</td>" + "<td>" + debugmode +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Screen capture mode:</td>" + "<td>" + screencapture +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Automatic Screen capture mode:</td>" + "<td>" + autoscreencapture +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Skip local setup:</td>" + "<td>" + skiplocal +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Browser:</td>" + "<td>" + browser +  "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Platform URL:</td>" + "<td>" + url + "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;SiteCode:</td>" + "<td>" + sitecode + "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;OfficeId:</td>" + "<td style=\"text-align: left;\">" + officeId
						  + "</td></tr>"
						  
						  +  "<tr><td>&nbsp;&nbsp;Backend:</td>" + "<td style=\"text-align: left;\">" + backend
						  +  "</td>"
						  + "</tr>"
						  
						  +  "<tr><td>&nbsp;&nbsp;GDS:</td>" + "<td style=\"text-align: left;\">" + gds
						  + "</td></tr>"
						  +  "<tr><td>&nbsp;&nbsp;Selenium command line:</td>" + "<td>" + selenium_command
						  +  "</td>"
						  + "</tr>"
					  + "</table>";

				 // The status in this header is the last run's status only. An earlier FAILED run
				 // is not reflected when a later run passed.
				 scenarioSource = scenarioSource 
						 + "<br><br><table width=100% border=0><tr border=0><td border=0 width=300 style=\"font-size: 20px; background-color:#0068b0; text-align:center; color:white;\">"
						 + "Test Execution Status : "+status
						 + "</td></tr>"
						 + "<tr height=1 style=\"font-size: 6px; background-color:#0070b0;\"><td width=300></td><td width=820 "
						 		+ "style=\"font-size: 6px; background-color:#0070b0;\"></td></tr></table>";

				 // Display scenario results
				 
				 scenarioSource = scenarioSource + scenarioRunSource;
				 
				 

			} catch (Exception e) {
				// A parsing error is only printed. The page then keeps its head and banner but
				// loses both the overview and all run blocks, because they are appended only at
				// the end of the try block.
				e.printStackTrace();

			} 
			
			// The closing tags are appended whether or not parsing succeeded, so a report file is
			// always produced once the folder exists.
			scenarioSource = scenarioSource
						+ "</div>"
						+ "</td></body>"
						+"</html>"; 
			
	
			// Closing the BufferedWriter flushes the buffered text and closes the underlying
			// FileWriter. Without close() the page could stay unwritten.
			BufferedWriter outscenarioSource = new BufferedWriter(
					scenarioFile);

			outscenarioSource.write(scenarioSource);
			outscenarioSource.close();

		}
	}

}
