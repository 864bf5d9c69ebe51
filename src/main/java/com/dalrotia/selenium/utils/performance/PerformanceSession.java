/*
 * Collects per-step performance samples for a process by running an external batch script that
 * adds one CSV row per step to a results file, then imports that file into SQL Server through a
 * stored procedure. The results file is deleted when the session is built unless keepLastFile is
 * set. start writes the header row, capture and end add rows, and start and end also pick up the
 * browser version and JSESSIONID the first time, for publishData to send. captureMemory is a
 * separate static probe that runs another script and returns one integer parsed from its
 * comma-separated output.
 */
package com.dalrotia.selenium.utils.performance;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.runner.util.FileUtils;
import com.dalrotia.selenium.utils.ConversionUtils;
import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class PerformanceSession {
    private SeleniumSEPTest test = null;
    private String processName = null;
    private String resultsFileName = null;
    private String product = null;
    /**
     * Filled by the first start or end call; publishData sends the browser version and uses the
     * five-argument procedure call only when jSessionID is set.
     */
    private String browserVersion = null;
    private String jSessionID = null;
    
    protected PerformanceSession(SeleniumSEPTest test, String resultsFileName,
    		                     String processName, String product) {
        construct(test, resultsFileName, processName, product,false);
    }
    
    /**
     * Shared by both constructors. The old results file is deleted before the name is stored
     * unless keepLastFile is true, and a null or empty product becomes "Undefined".
     */
    private void construct(SeleniumSEPTest test, String resultsFileName,
                           String processName, String product, boolean keepLastFile) {
        this.test = test;
        this.processName = processName;
        
        // Delete the results file if the parameter is set to false
        if(!keepLastFile){
        	FileUtils.deleteSpecificFile(resultsFileName);
        }
        this.resultsFileName = resultsFileName;
        
        if (product == null ||
            (product != null && product.length() == 0) ) {
            product = "Undefined";
        }
        this.product = product;
    }

  
    protected PerformanceSession(SeleniumSEPTest test, String resultsFileName,
            					 String processName, String product, boolean keepLastFile) {
      construct(test, resultsFileName, processName, product,keepLastFile);
    }

	/**
	 * Runs DirectPerformance.bat with the process name and the word direct, waits, reads standard
	 * output and returns the sixth comma-separated field as an int, so "a,b,c,d,e,1234" gives
	 * 1234. It returns -1 on a non-zero exit, fewer than six fields or a null from cStringToInt.
	 */
	public static int captureMemory(SeleniumSEPTest test, String processName)
	{
        StringBuilder commandLine = new StringBuilder("Q:\\QA_Common_tools\\Memusage\\DirectPerformance.bat");
        commandLine.append(" ").append(processName);
        commandLine.append(" ").append("direct");

        Process process = null;
        int exitStatus = 0;
        String output = null;
        
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(commandLine.toString());
            exitStatus = process.waitFor();
            output = readCommandOutput(process); 
        } catch (Exception e) {
            test.getReporter().reportWarning("Performance batch",
            		"Error while executing command's line: " + e.getMessage());
        }
                        
        // exitStatus stays 0 when exec or waitFor throws, so the null output check is what yields
        // -1 in that case.
        if (exitStatus == 0 && output != null) {
        	String[] outputData = output.split(",");
        	if( outputData.length >= 6 ){
        		Integer intObj = ConversionUtils.cStringToInt(outputData[5]);
        		if( intObj != null){
        			return intObj;
        		}
        	}
		}
        
        return -1;
	}

	/**
	 * The header row (flag True) is written first, then the browser version and JSESSIONID are
	 * read from the test if not yet known.
	 */
	public void start(String firstStepName)
	{
        internalCapture(firstStepName, true, null);

        if( browserVersion == null ) {
            this.browserVersion = test.getBrowserVersion();
        }
        if( jSessionID == null ) {
            this.jSessionID = test.getJSessionID();
        }
	}
	
	/**
	 * Runs Performance.bat for the given step and appends its output to the results file.
	 * @param stepName name of the captured step
	 */
	public void capture(String stepName) {
		internalCapture(stepName, false, null);
	}
	
    /**
     * The response time reaches the script as an extra last argument.
     */
    public void capture(String stepName, long responseTime) {
        internalCapture(stepName, false, Long.valueOf(responseTime));
    }
    
	/**
	 * Adds the last row without a header and fills browser version and JSESSIONID if still null,
	 * so a session that never called start still has them for publishData.
	 */
	public void end(String lastStepName)
	{
        internalCapture(lastStepName, false, null);
        if( browserVersion == null ) {
            this.browserVersion = test.getBrowserVersion();
        }
        if( jSessionID == null ) {
            this.jSessionID = test.getJSessionID();
        }
	}
	
	/**
	 * Imports the results CSV through PITESTFILECSV with product, test name, file path, browser
	 * and, when known, JSESSIONID. Returns true once execute completes; any Exception or other
	 * Throwable is reported as a warning and gives false.
	 */
	public boolean publishData() {
		boolean result = false;
		String importSP = "EXECUTE [Performance].[PITESTFILECSV]  @ProductName=?,@TestName=?,@CSVFile=?,@Browser=?,@JSessionID=?";
		String importSP2 = "EXECUTE [Performance].[PITESTFILECSV]  @ProductName=?,@TestName=?,@CSVFile=?,@Browser=?";
		PreparedStatement statement = null;
		Connection conn = null;
		
		ResultSet resultset = null;
		try {
			String resultsPathFile = getResultsFileName();	
			String testName = test.getClass().getSimpleName();
			// Drops a two-letter browser suffix, so LoginTestFF and LoginTestIE are both imported
			// as LoginTest.
			if (testName.endsWith("FF") || testName.endsWith("IE") || testName.endsWith("GC")){
				testName = testName.substring(0, testName.length() - 2);
			}
			// Under the JDBC Driver contract connect returns null for a URL the driver does not
			// accept; prepareStatement would then throw and be reported like any other error.
			conn = getDBToolsConnectionSimple(); 
			String query;
			Object[] params;
			if( this.jSessionID != null ){
	            params = new Object[] {this.product, testName,resultsPathFile,this.browserVersion,this.jSessionID};
	            query  = importSP;
			}
			else{
	            params = new Object[] {this.product, testName,resultsPathFile,this.browserVersion};
	            query  = importSP2;
			}
			statement = conn.prepareStatement(query);
			for (int i = 0; i < params.length; i++) {
				statement.setString(i + 1, params[i] == null ? null : params[i].toString());
			}
            test.getReporter().debug(query);
			// execute returns true only when the first result is a result set, and only then is it
			// reported.
			boolean isResultSet = statement.execute();
			//retrieves first result			
			if (isResultSet){
				resultset = statement.getResultSet();
				if (resultset != null)
					test.getReporter().report("Performance publication", "Import of data : "+resultset.toString()); 
			}			
			result =  true;
			test.getReporter().reportPassed("Performance publication", "Import CSV File done successfuly");
		}catch(Exception e){
			result =  false;
			test.getReporter().reportWarning("Performance publication",
					"Error while executing command's line: "+ e.getMessage());
		} catch (Throwable th) {
			result =  false;
			test.getReporter().reportWarning("Performance publication",
					"Error while executing command's line: "+ th.getMessage());			
		}
		finally {
			if (resultset != null)
				try{
					resultset.close();
				}
				catch(Exception e) {
					test.getReporter().reportWarning("publishData", "Error during result set closure" + e.getMessage());
				}
			if (statement != null)
				try{
					statement.close();
				}
				catch(Exception e) {
					test.getReporter().reportWarning("publishData", "Error during statement closure" + e.getMessage());
				}
			if (conn != null)
				try{
					conn.close();
				}
				catch(Exception e) {
					test.getReporter().reportWarning("publishData", "Error during connection closure" + e.getMessage());
				}
		}
		return result;
	}
	
	public String getResultsFileName() {
		return resultsFileName;
	}
	
	public SeleniumSEPTest getTest() {
		return test;
	}

	public String getProcessName() {
		return processName;
	}

	public String getProduct() {
		return product;
	}


	/**
	 * Connects through a directly created SQLServerDriver rather than DriverManager, using the
	 * fixed URL plus user, password and database properties.
	 */
	private static Connection getDBToolsConnectionSimple() throws Exception
	{
		Properties props = new Properties();
		props.put("user", "<db-user>");
		props.put("password", "<db-password>");
		props.put("db", "SPIN_INT");
		props.put("server", "dbserver.example");
		props.put("port", "1433");
		SQLServerDriver driver = new SQLServerDriver();
		String url = "jdbc:sqlserver://dbserver.example:1433;databaseName=SPIN_INT";
		
		return driver.connect(url, props);
	}	
	
	/**
	 * Builds Performance.bat <process> <step> True|False [responseTime] >> <results file>, runs it
	 * and waits. Exit 0 is reported as a row added; a non-zero exit, or -1 when exec or waitFor
	 * throws, is reported as failed.
	 */
	private void internalCapture(String StepName, Boolean header, Long responseTime) {
        String resultsPathFile = getResultsFileName();
        
        StringBuilder commandLine = new StringBuilder("Q:\\QA_Common_tools\\Memusage\\Performance.bat");
        commandLine.append(" ").append(processName);
        // Runtime.exec(String) splits the command on whitespace, so a step name with spaces
        // reaches the script as several arguments.
        commandLine.append(" ").append(StepName);
        commandLine.append(" ").append(header.booleanValue() ? "True": "False");
        if( responseTime != null ) {
            commandLine.append(" ").append(String.valueOf(responseTime));
        }
        commandLine.append(" >> ").append(resultsPathFile);
        
        Process process = null;
        int exitStatus = 0;
        try {
        Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(commandLine.toString());
            exitStatus = process.waitFor();
        } catch (Exception e) {
            exitStatus = -1;
            test.getReporter().reportWarning("Performance batch",
            		"Error while executing command's line: " + e.getMessage());
        }
                        
        if (exitStatus == 0)
            test.getReporter().reportPassed("Performance batch", "Result added to file: " + resultsPathFile);
        else{
            test.getReporter().reportFailed("Performance batch", "Error code is " + exitStatus);
        }
	}
	
    /**
     * Reads standard output one character at a time until end of stream, using the platform
     * default charset, and returns it whole.
     */
    private static String readCommandOutput(Process process ) throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader bufOut = new BufferedReader( new InputStreamReader(process.getInputStream()) );
        int charInt = 0;
        char c = '\0';
        
        while ((charInt = bufOut.read()) != -1) {
            c = (char) charInt;
            buffer.append(c);	
        }
    
        bufOut.close();
        
        return buffer.toString();
    }

}
