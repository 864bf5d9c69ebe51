/*
 * Inserts one row describing a finished test into a campaign results table, only when campaign
 * reporting is enabled and the output folder is not the default "." plus separator. publishData
 * opens a MySQL JDBC connection and resolves the campaign id and campaign output folder from the
 * last two segments of the output folder path. It then reads the first error step from the test's
 * log and writes the row with state Active. After a successful insert the campaign output folder
 * is stored back on the parameters, and each JDBC object is closed with only a warning on failure.
 */
package com.dalrotia.selenium.utils.external.nrecampaigner;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.ConversionUtils;
import com.dalrotia.selenium.utils.bean.STATUS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class PublishTestResults {

	private SeleniumSEPTest test = null;
	
	public PublishTestResults(SeleniumSEPTest test) {
		this.test = test;
	}

	public void publishData() {
	
		Connection conn = null;
		ResultSet resultset = null;
		PreparedStatement ps = null;
		String errorCaptureName = null;
		SeleniumParameters parameters = test.getParameters();
		
		if( parameters.isNRECampaignerReport() ){
			String outputFolder = parameters.getOutputFolder();
			
			// The log is read from the test's own folder (getOutpuFolder), which can differ from
			// the parameters' output folder used for the campaign lookup.
			File logFile = new File(test.getOutpuFolder(), parameters.getLogName());

			// Only failed tests get a screenshot name such as MyTest_ERROR.png; for any other
			// status a null goes into TS_ERRORIMAGEPATH.
			if ( STATUS.Failed.equals(test.getExecutionStatus())){
				errorCaptureName = test.getClass().getSimpleName() + "_ERROR.png";
			}

			// With the default folder, for example "./" on Unix, there is no campaign name or
			// build number to look up, so publishing is skipped with a warning.
			if( !outputFolder.equals("." + File.separator) ){
				try { 
					// openDBConnection returns null when connecting fails; prepareStatement then
					// throws and the catch below only prints the stack trace.
					conn = openDBConnection(parameters.getDBUrl(),parameters.getDBUserName(),parameters.getDBPassword());
					ps  = conn.prepareStatement("INSERT INTO TS_EXECUTIONBASE (TS_NAME,TS_STATUS,TS_FAILIURE,TS_FAILEDSTEPS,TS_ERRORSTEPS,TS_JSESSION,TS_ERRORIMAGEPATH,TS_JPACKAGENAME,TS_OUTPUTFOLDER,CMP_ID,TS_STATE)" + 
				               						" VALUES (?,?,?,?,?,?,?,?,?,?,?)");
					// If the lookup query failed the map is empty, get returns null and parseInt
					// below throws, so no row is inserted.
					Map<String, String> cmpDetails = getCampaignDetails(conn,test,outputFolder);
					ps.setString(1, test.getClass().getSimpleName());
					ps.setString(2, test.getExecutionStatus().toString());
					ps.setString(3, test.getErrorMessage());
					ps.setString(4, test.getFailedSteps());
					ps.setString(5, getErrorStep(logFile));
					ps.setString(6, new PublishHTMLReport(test).getJsessionID());
					ps.setString(7, errorCaptureName); 
					ps.setString(8, test.getClass().getName());
					ps.setString(9, outputFolder);
					// The campaign id is 1 when no CAMPAIGN_DETAILS row matched.
					ps.setInt(10, Integer.parseInt(cmpDetails.get("cmpId")));
					ps.setString(11, "Active");
					ps.executeUpdate();
					
					// Reached only after executeUpdate succeeds; the value is the matched
					// CMP_OUTPUTFOLDER or, with no match, the test's output folder.
					parameters.setNRECampaignerOutputFolder(cmpDetails.get("nreCampaignerOutputFolder"));
					
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally{
					if (resultset != null)
						try{
							resultset.close();
						}
						catch(Exception exc) {
							test.getReporter().reportWarning("Publish Data", "Error during result set closure" + exc.getMessage());
						}
					if (ps != null)
						try{
							ps.close();
						}
						catch(Exception exc) {
							test.getReporter().reportWarning("Publish Data", "Error during prepared statement closure" + exc.getMessage());
						}
					if (conn != null)
						try{
							conn.close();
						}
						catch(Exception exc) {
							test.getReporter().reportWarning("Publish Data", "Error during connection closure" + exc.getMessage());
						}
				}
			}
			else{
				test.getReporter().reportWarning("Publish Data", "Default output folder is being used. Insert test results into database is skipped !!!");
			}
		}
	}
	
	/**
	 * Queries CAMPAIGN_DETAILS by the campaign name and build number taken from the path and
	 * returns a map with keys cmpId and nreCampaignerOutputFolder. With no matching row the
	 * defaults are id 1 and the test's output folder, with several rows the last one read wins,
	 * and on SQLException the map comes back empty.
	 */
	private Map<String, String> getCampaignDetails (Connection conn, SeleniumSEPTest test, String outputFolder){
	
		ResultSet resultset = null;
		PreparedStatement statement = null;
		Map<String, String> cmpDetails = new HashMap<String, String>();
		String nreCampaignerOutputFolder = test.getOutpuFolder();
		int campaignId = 1;
		
		try {
			statement = conn.prepareStatement("SELECT CMP_ID,CMP_OUTPUTFOLDER FROM CAMPAIGN_DETAILS WHERE CMP_NAME = ? AND CMP_BUILDNO = ?");
			statement.setString(1, getCampaignName(outputFolder));
			statement.setString(2, Integer.toString(getRunId(outputFolder)));
			resultset = statement.executeQuery();
			while (resultset.next()) {
				campaignId = resultset.getInt(1);
				nreCampaignerOutputFolder = resultset.getString(2);
			}
			cmpDetails.put("cmpId", Integer.toString(campaignId));
			cmpDetails.put("nreCampaignerOutputFolder", nreCampaignerOutputFolder);
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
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
		}
		return cmpDetails;
	}
	
	/**
	 * Returns the last path segment converted by cStringToInt, or 0 when there are no segments.
	 * StringTokenizer drops empty tokens, so "out/Nightly/42/" on Unix gives [out, Nightly, 42]
	 * and run id 42.
	 */
	private int getRunId(String outputFolder) {
		//get runId 
		int runId = 0;
		StringTokenizer st = new StringTokenizer(outputFolder,File.separator);
		String[] tokens = new String[st.countTokens()];
		int i = 0;
	    while (st.hasMoreTokens()){
	    	tokens[i] = st.nextToken();
	    	i++;
	    }
	    if (tokens.length > 0){
	    	String run = tokens[tokens.length - 1] ;
	    	runId = ConversionUtils.cStringToInt(run); 
	    }
	    return runId;		
	}
	
	/**
	 * Returns the trimmed second-to-last segment, only when there are at least three segments:
	 * "out/Nightly/42" gives "Nightly", while "Nightly/42" gives an empty name.
	 */
	private String getCampaignName(String outputFolder) {
		String campaignName = ""; 
		StringTokenizer st = new StringTokenizer(outputFolder,File.separator);
		String[] tokens = new String[st.countTokens()];
	    int i = 0;
	    while (st.hasMoreTokens()){
	    	tokens[i] = st.nextToken();
	    	i++;
	    }
	    if (tokens.length > 2){
	    	campaignName = tokens[tokens.length - 2] ;
	    }
	    return campaignName.trim();
	}
		
	/**
	 * Takes the first line containing "[REPORT] ERROR" and keeps the text after its last
	 * "Failed$$", the 8 being that marker's length. If no line matches, readLine ends at null and
	 * the result is empty. Longer than 450 characters is cut and suffixed, so a 500 character step
	 * becomes 463 characters, and single quotes become spaces.
	 */
	private String getErrorStep(File logFile) throws Exception {
		
		String strLine = null;
		FileInputStream in = new FileInputStream(logFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		while ((strLine = br.readLine()) != null) {
			if (strLine.contains("[REPORT] ERROR")){
				int index = strLine.lastIndexOf("Failed$$"); 
				strLine = strLine.substring(index + 8);
				break; 
			}
		} 
		br.close();
		if (strLine == null){
			strLine = ""; 
		}
		if(strLine.length() >450){
			strLine = strLine.substring(0,450);
			strLine = strLine.concat(" and more ...");
		} 
		strLine = strLine.replaceAll("'", " ");
		return strLine.trim();
	}

	/**
	 * Loads the MySQL driver by class name and connects through DriverManager. Success is reported
	 * as passed; an exception is reported as a warning, then the reporter's fail is called and
	 * null is returned if fail returns.
	 */
	private Connection openDBConnection(String url, String userName, String userPwd){

		Connection connection = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection(url, userName, userPwd);

		} catch (Exception e) {
			test.getReporter().reportWarning("Connection", "Connection Failed! Check output console"); 
			e.printStackTrace();
		}  

		if (connection != null) {
			test.getReporter().reportPassed("Connection", "You made it, control your database now!"); 
		} else {
			test.getReporter().fail("Failed to make connection!");
		}
		
		return connection;
	}
}
