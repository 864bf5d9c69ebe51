package com.dalrotia.selenium.utils;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Starts external Windows processes (wscript, cmd) and blocks until they exit.
 */
public class TTServerUtils {
	
	/**
	 * Execute VBScript file using WSCRIPT command.
	 * @param scriptPath
	 * @param timeout
	 * @return the exit code of the process
	 */
	public static int executeVBSScript(String scriptPath, int timeout) throws Exception{
		
		int resultProcess=-1;		
		
		try {
			/*
			 * WSCRIPT.EXE is a Microsoft VBScript and Jscript host application. 
			 */
			
			if (timeout < 60) {
				// Enforces a minimum of 60 seconds. A requested 30 becomes 60, and the adjusted
				// value is the one passed to /T: and shown in any error message.
				timeout = 60;
			}
			Process process = Runtime.getRuntime().exec(new String[] {"wscript.exe", "/T:" + timeout, scriptPath});
			// Blocks with no Java-side limit; only wscript's own /T: timeout bounds the wait.
			resultProcess = process.waitFor();
		}

		catch(Exception e){

			// Only the message is carried over. The original exception is not attached as the
			// cause.
			throw new Exception("Exception into executeVBSScript('"+scriptPath+"','"+timeout+"') : "+e.getMessage());

		}		

		return(resultProcess);

	}
	
	/**
	 * Builds and runs the RunCryptic batch command. Returns the result folder path, or null if an
	 * exception occurs or the process exits with -1. Any other exit code, including non-zero ones,
	 * still returns the folder.
	 */
	public static String executeBatchRunCryptic(String ttServerconfig, String atid,  
			String product, String feature, String testName, String scenario, 
			String resultFolderName, String[] scriptParamList){
		
		// Null or empty values fall back to fixed defaults.
		if("".equals(ttServerconfig) || (ttServerconfig == null)){
			ttServerconfig = "Q:\\QA_Common_tools\\TTServer\\shooter.py";
		}
		
		if("".equals(atid) || (atid == null)){
			atid = "97B5011A";
		}
		
		int resultProcess = -1;		
		
		// Parameters are concatenated as given, so a null product, feature, testName or
		// resultFolderName becomes the text "null" in the path.
		String resultFolder = "Q:\\TTServerTests\\Results\\" + product + "\\" + feature + "\\" + testName + "\\" + resultFolderName;
		StringBuffer ttServerCommand = new StringBuffer();	
		Process ttServer = null;
		PrintStream dbgStream = null;
		
	    ttServerCommand.append("cmd /C Q:\\QA_Common_tools\\TTServer\\RunCryptic.bat");
	      	      		
		// add parameters to command STRING
		ttServerCommand.append(" " + ttServerconfig);
		ttServerCommand.append(" " + atid);
		ttServerCommand.append(" " + product);
		ttServerCommand.append(" " + feature);
		ttServerCommand.append(" " + testName);
		ttServerCommand.append(" " + scenario);
		ttServerCommand.append(" " + resultFolderName);
		
		// add parameters List to command STRING
		if (scriptParamList != null && scriptParamList.length > 0) {
			for ( int i = 0; i < scriptParamList.length; i++ ) {
				ttServerCommand.append(" " + scriptParamList[i]);
			}
			// append " " as many times as needed if there are less than 5 parameters entered
			for ( int i = scriptParamList.length; i < 5; i++ ) {
				ttServerCommand.append(" ");
			}
		} 

		// The redirection is part of the command tokens, so cmd performs it, not Java. Process
		// output goes to batchlogs.log inside the result folder.
		ttServerCommand.append("> " + resultFolder + "\\batchlogs.log").append(" 2>&1");
		
		try {
			
			File resultFile = new File(resultFolder);
			File touchFile = new File(resultFolder + File.separator + "cmdstring.txt");
			// The folder must exist before PrintStream opens cmdstring.txt, otherwise
			// FileNotFoundException is thrown.
			resultFile.mkdirs();
			dbgStream = new PrintStream(touchFile);
			dbgStream.println("cmd checks");
			dbgStream.println(ttServerCommand);
			dbgStream.flush();
			
			// code to split the quoted paths and add each as element to the String[] (array)
			List<String> cmdElementsList = new ArrayList<String>();
			// Keeps a double-quoted segment, quotes included, as one token and splits everything
			// else on whitespace. For example, a "b c" d becomes [a, "b c", d].
			Pattern p = Pattern.compile("\".*?\"|\\S+");
			Matcher m = p.matcher(ttServerCommand.toString());  
			while(m.find()){ 
				cmdElementsList.add(m.group()) ;  
			}
			// use the elements in the List to populate a String[] to send into exec()
			String[] cmdElementsTab = new String[cmdElementsList.size()];
			cmdElementsTab = cmdElementsList.toArray(cmdElementsTab);
				
			String displayableCmd = StringUtils.join(cmdElementsTab," ");
			dbgStream.println(displayableCmd);
			
			ttServer = Runtime.getRuntime().exec(cmdElementsTab);
			// Blocks with no timeout until cmd exits.
			resultProcess = ttServer.waitFor();
			dbgStream.println("resultProcess=" + resultProcess);
		
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + " " + e.getMessage() + " from executeBatchRunCryptic for " + ttServerCommand.toString());
			if (dbgStream != null) {
				dbgStream.println(e.getClass().getName() + " " + e.getMessage() + " from executeBatchRunCryptic for " + ttServerCommand.toString());
				e.printStackTrace(dbgStream);
			}
			e.printStackTrace(System.err);
			return(null);
		} finally {
			if (dbgStream != null) {
				dbgStream.close();
			}
		}

		// An exit code of -1 is treated as failure, the same as an exception.
		if (resultProcess == -1) {
			System.err.println("process returned -1 for " + ttServerCommand.toString());
			return(null);
		}
		
		return(resultFolder);
		
	}

}
