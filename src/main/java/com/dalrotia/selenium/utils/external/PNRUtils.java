package com.dalrotia.selenium.utils.external;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.runner.util.Reporter;
import com.dalrotia.selenium.utils.TTServerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides utility to search PNR on TT Server or compare PNR CTP
 * tool.
 * 
 * Example of use in your test class: 1. Declare PNRUtils object as instance
 * 
 * Method compatible with target selenium server launched by automation
 * pnrUtils.getPNRDetails(pnrNumber);
 * 
 * or using manual inputs (do not need to start selenium server but note compare
 * PNR tool uses APIv2).
 * 
 * pnrUtils.getPNRDetailsManualInput(pnrNumber, officeId, backend,
 * apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd, apiv2ServerUserId);
 * 
 * for other method, check function declared.
 * 
 * 2. To check PNR details, call method checkPNRDetails(check_lines, pnrNumber)
 * (TT server + compare PNR + ValidatePNR capabilities) or
 * checkPNRDetailsManualInput(check_lines, pnrNumber, officeId, backend,
 * apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd, apiv2ServerUserId)
 * 
 * The PNR details retrieved are stored as instance attribute and reused by
 * the check methods as long as they are not empty.
 */
public class PNRUtils {

    private final static String ttServerConfigFile = "Q:\\QA_Common_tools\\TTServer\\shooter.py";
    private final String DEFAULT_SCRIPT_NAME= "GetPNRDetails";
    private String testName="";
    private String baseURL="";
    private String siteCode="";
    private Reporter report;
    
	/**
	 * Shared cache written by every fetch method and read by all check methods. It is not cleared
	 * between PNRs.
	 */
	private String pnrDetails = null;

    private static final String resultPath = "Q:\\TTServerTests\\Results\\PNR\\GetPNRDetails\\Common\\";
    private String resultFolder = null;

    /**
     * Constructor of PNRUtils
     * 
     * It will fetch reporter, baseURL and sitecode from the test being invoked
     * 
     * @param t
     *            the current test
     * 
     */
    public PNRUtils(SeleniumSEPTest t) {
        this.testName = t.getClass().getSimpleName();
        this.report = t.getReporter();
        try {
            URL url = new URL(t.getBaseUrl());
            this.baseURL = url.getHost();
        } catch (MalformedURLException e) {
            // fall back to suppose the passed param is the host
            baseURL = t.getBaseUrl().replaceFirst("http(s)?://", "");
            // Reached when the base URL has no recognized scheme; for example "qa-box:8080"
            // becomes "qa-box". A path after the host is left in place.
            if (baseURL.indexOf(":") > 0) {
                baseURL = baseURL.substring(0,
                        baseURL.indexOf(":"));
            }
        }
       
        // A SITECODE output value of the test takes priority over the SITECODE test parameter.
        siteCode = t.getOutputValue("SITECODE");
        if (siteCode == null) {
            siteCode = t.getTestParameter("SITECODE");
        }
    }
    
    /**
     * Constructor of PNRUtils
     * 
     * It will fetch reporter, and baseURL from the test being invoked but you need to provide the sitecode.
     * 
     * This construction is useful in case of use of PNRUtils on one site but the search on another site(e.g. ZZ).
     * 
     * @param t
     *            the test being invoked
     * @param sitecode
     *            the sitecode to be used
     * 
     */
   public PNRUtils(SeleniumSEPTest t, String sitecode) {
        this.testName = t.getClass().getSimpleName();
        this.report = t.getReporter();
        try {
            URL url = new URL(t.getBaseUrl());
            this.baseURL = url.getHost();
        } catch (MalformedURLException e) {
         // fall back to suppose the passed param is the host
            this.baseURL=t.getBaseUrl().replaceFirst("http(s)?://", "");
            if (this.baseURL.indexOf(":") > 0) {
                this.baseURL = this.baseURL.substring(0,
                        this.baseURL.indexOf(":"));
            }
        }
        // Unlike the other constructor, no lookup on the test is done. The given sitecode is used
        // as is in DB lookups and in ValidatePNR commands.
        this.siteCode=sitecode;
    }

    /**
     * 
     * @return the result folder path for PNR
     */
    public String getResultFolderPath() {
        // Null until executeTTServer has passed its sanity checks once.
        String resultFolderPath = null;
        if (this.resultFolder != null) {
            resultFolderPath = resultPath + resultFolder;
        }
        return resultFolderPath;
    }

    /**
     * Method to get the PNR details using TT Server or compare PNR and auto discovered parameters to
     * DB
     * 
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @return the PNR details if PNR found , null otherwise
     */
	public String getPNRDetails(String pnrNumber) {
        DBUtils dbutils = null;
        String officeId = null;
        String backend = null;
        String backendId = null;
        String apiv2ServerIP=null;
        String apiv2ServerPort=null;
        String apiv2ServerPwd=null;
        String apiv2ServerUserId=null;
        boolean isDBUtilsSuccessful = true;

        try {
            // DB parameters are read over plain HTTP on port 80 of the test's host, whatever port
            // the base URL named.
            dbutils = new DBUtils("http://" + baseURL + ":80",siteCode);
            
            officeId = dbutils.getOfficeID();
            backend = dbutils.getBackend();
            backendId = identifyBackendNumber(backend);
            apiv2ServerIP=dbutils.getParameter("APIV2_SERVER");
            apiv2ServerPort=dbutils.getParameter("APIV2_SERVER_PORT");
            apiv2ServerPwd=dbutils.getParameter("APIV2_SERVER_PWD");
            apiv2ServerUserId=dbutils.getParameter("APIV2_SERVER_USER_ID");
        } catch (Exception e) {
            isDBUtilsSuccessful = false;
            report.report("PNR Search KO due to exception in DB Utils", "following exception occured:  "
                    + e);
        }
        
        if(isDBUtilsSuccessful){
            pnrDetails = getPNRDetailsManualInput(pnrNumber, officeId, backend,
                apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd, apiv2ServerUserId);

		}
		// When the DB lookup fails, no fetch happens and whatever an earlier call stored is
		// returned, which may be null.
		return pnrDetails;
	}

    /**
     * Method to get the PNR details using TT Server or compare PNR manually 
     * This method does not need a target selenium server to run.
     * 
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @return the PNR details if PNR found , null otherwise
     */
	public String getPNRDetailsManualInput(String pnrNumber, String officeId,
            String backend, String apiv2ServerIP, String apiv2ServerPort,
            String apiv2ServerPwd, String apiv2ServerUserId) {
		String backendId = identifyBackendNumber(backend);

        // first try with TT server
        executeTTServer(officeId, pnrNumber, backendId,
                DEFAULT_SCRIPT_NAME);

        // The TT Server runs twice on this path, once above and once inside this call.
        // executeTTServer overwrites resultFolder on each run, so the details come from the second
        // run's folder.
        pnrDetails = getPNRDetailsFromTTServerManualInput(pnrNumber,
                officeId, backend);

        // if no details returned, fall back to compare PNR CTP tool
        if (pnrDetails == null || pnrDetails.equals("")||pnrDetails.contains("REQUESTED DISPLAY NOT AVAILABLE")) {
            report.report("TT Server Failed - use of ComparePNR CTP tool", 
                    "no PNR details return by TT Server - switch to ComparePNR CTP tool to check the PNR");
            pnrDetails = getPNRDetailsFromComparePNR(pnrNumber, officeId,
                    backend, apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd,
                    apiv2ServerUserId);

        }

        return pnrDetails;

    }
	
	/** 
	 * Only to run TTS functionality to retrieve PNR info.
	 * @param pnrNumber the PNR locator to search
	 * @param officeId the office id to use
	 * @param backend the HOST code
	 * @return the PNR details read from the TT Server result file
	 */
	public String getPNRDetailsFromTTServerManualInput(String pnrNumber,
            String officeId, String backend) {
	    
	    String backendId = identifyBackendNumber(backend);

        executeTTServer(officeId, pnrNumber, backendId,
                DEFAULT_SCRIPT_NAME);
        // Reads <resultPath><resultFolder>\GetPNRDetails.log from the run just started.
        pnrDetails = getTTserverPNRDetails(resultPath + this.resultFolder, "GetPNRDetails",
                pnrNumber);
		
		return pnrDetails;
	}
	
	/**
	 * Only to run Compare PNR.  Frequently it will introduce information not needed but also it can retrieve useful data.
	 * @param pnrNumber the PNR locator to search
	 * @param officeId the office id to use
	 * @param backend the HOST code
	 * @param apiv2ServerIP IP of the apiv2 server
	 * @param apiv2ServerPort port of the apiv2 server
	 * @param apiv2ServerPwd password of the apiv2 server
	 * @param apiv2ServerUserId user id of the apiv2 server
	 * @return the PNR details returned by compare PNR
	 */
	public String getPNRDetailsFromComparePNR(String pnrNumber,
            String officeId, String backend, String apiv2ServerIP, String apiv2ServerPort,
            String apiv2ServerPwd, String apiv2ServerUserId) {
		pnrDetails = getComparePNRDetails(pnrNumber, officeId, backend,
                apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd,
                apiv2ServerUserId, resultPath + this.resultFolder);
                
        return pnrDetails;
    }

    /**
     * Method to get the PNR details using a specific script searching PNR on TT
     * Server.
     * 
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @param myPNRDetailsScriptName
     *            the TT Server script name to use
     * @return the PNR details if PNR found , null otherwise
     */
    public String getMyPNRDetails(String pnrNumber, String myPNRDetailsScriptName) {
        DBUtils dbutils = null;
        String officeId = null;
        String backend = null;
        String backendId = null;
        boolean isDBUtilsSuccessful = true;
        String path = resultPath;

        try {
            dbutils = new DBUtils("http://" + baseURL + ":80",siteCode);
            officeId = dbutils.getOfficeID();
            backend = dbutils.getBackend();
            // A null backend makes identifyBackendNumber throw NullPointerException, which the
            // catch below reports as a DB failure.
            backendId = identifyBackendNumber(backend);
            
        } catch (Exception e) {
            isDBUtilsSuccessful = false;
            this.report
                    .reportWarning("getMyPNRDetails: PNR Search KO due to exception in DB Utils",
                            "following exception occurred:  " + e
                                    + "\n" + Arrays.toString(e.getStackTrace()) + "\n");
        }

        // If we failed to find officeId or backend, use default values instead of null
        boolean officeIdWasNull = false;
        boolean backendWasNull = false;

        // Defaults apply only when DBUtils returned nulls without throwing. After an exception no
        // TT Server run happens, whatever the values.
        if (null == officeId) {
            officeId = "YTOC4211D";
            officeIdWasNull = true;
        }
        if (null == backend) {
            backend = "PDT";
            backendWasNull = true;
            // Recomputed so backendId matches the default backend, giving "1".
            backendId = identifyBackendNumber(backend);
        }
        if (officeIdWasNull || backendWasNull) {
            report.reportWarning("getMyPNRDetails", " officeId was "
                    + (officeIdWasNull ? "null" : officeId) + " backend was "
                    + (backendWasNull ? "null" : backend));
            report.reportWarning("getMyPNRDetails", "DBUtils was for http://"
                    + baseURL + ":80" + " sitecode=" + siteCode);
        }

        // only TT server is used here, not compare PNR
        if (isDBUtilsSuccessful) {
            try {
                executeTTServer(officeId, pnrNumber, backendId,
                        myPNRDetailsScriptName);
                path = resultPath + this.resultFolder;
                // The log file read is named after the custom script, whereas getPNRDetails always
                // reads GetPNRDetails.log.
                pnrDetails = getTTserverPNRDetails(path,
                        myPNRDetailsScriptName, pnrNumber);
                if (pnrDetails == null || pnrDetails.isEmpty()) {
                    report.reportWarning("getMyPNRDetails", " TT Server failed, no PNR details returned by TT Server for ("
                            + path
                            + ", "
                            + myPNRDetailsScriptName
                            + ", "
                            + pnrNumber
                            + ") given officeId=" + officeId
                            + ", BEID=" + backendId);
                }
                
            } catch (Exception excp) {
                // Also printed to stderr with the stack trace, so the failure shows in the console
                // even if the report is not read.
                System.err.println("getMyPNRDetails+ TT Server(" + pnrNumber + ") raised "
                                + excp.getClass().getName());
                excp.printStackTrace(System.err);

                this.report.reportWarning("getMyPNRDetails", " TT Server raised " + excp.getClass().getName() + ", "
                                + excp.getMessage() + ", no PNR details returned by TT Server for ("
                                + path + ", " + myPNRDetailsScriptName
                                + ", " + pnrNumber + ") given officeId=" + officeId + ", BEID=" + backendId);

            }
        } else {
            
            report.reportWarning("getMyPNRDetails",
                    " DBUtils failed for " + path);
        }

        return pnrDetails;
    }

	/**
	 * Check if some informations related to current PNR are found in this.PNRDetail if false then it check manually, asking TTServer to retrieve PNR
	 * @param checkList List with expected values to be found.
	 * @param pnrNumber PNR Number used for TTServer
	 * @return true if values are be matched
	 */
	public boolean checkPNRDetails(List<String> checkList, String pnrNumber) {
        boolean isPNRMatch = true;

        // Details already held are reused for any pnrNumber, so one instance should check one PNR.
        // A fetch only happens while pnrDetails is null or empty.
        if(this.pnrDetails==null||this.pnrDetails.equals("")){
            getPNRDetails(pnrNumber);
        }

        isPNRMatch = checkPNRDetailsProcess(checkList, pnrNumber);

        return isPNRMatch;
    }
	
    /**
     * Method to verify PNR details from TT server data using manual input (does 
     * not use selenium server). If PNR details are found in PNR then return TRUE
     * if no details returned by TT Server or compare PNR, validatePNR CTP tool is
     * called to check if the PNR contain the details.
     * If pnrDetails already discovered it will check the string array against previous discovered PNRDetail
     * 
     * @param checkList
     *            the list of strings to search in the PNR
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @param officeId 
     *            the desired officeId
     * @param backend 
     *            the HOST code
     * @param apiv2ServerIP 
     *            IP of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerPort 
     *            PORT of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerPwd 
     *            PASSWORD of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerUserId 
     *            User Id to be used in SERVER (fr apiv2)
     *            
     * @return true if values found in PNR, false if at least one value not found
     */
    public boolean checkPNRDetailsManualInput(List<String> checkList, String pnrNumber, String officeId, String backend,
            String apiv2ServerIP, String apiv2ServerPort,
            String apiv2ServerPwd, String apiv2ServerUserId) {
        boolean isPNRMatch = true;
        if(this.pnrDetails==null||this.pnrDetails.equals("")){
            this.getPNRDetailsManualInput(pnrNumber, officeId, backend, apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd, apiv2ServerUserId);
        }
        isPNRMatch = checkPNRDetailsProcess(checkList, pnrNumber);
        return isPNRMatch;
    }

	
	/**
     * Method to verify PNR details from TT server data using manual input (does 
     * not use selenium server). If PNR details are found in PNR then return TRUE
     * if no details returned by TT Server or compare PNR, validatePNR CTP tool is
     * called to check if the PNR contain the details.
     * If pnrDetails already discovered it will check the string array against previous discovered PNRDetail
	 * @param checkList
     *            the list of strings to search in the PNR
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @param officeId 
     *            the desired officeId
     * @param backend 
     *            the HOST code           
     * @return true if values found in PNR, false if at least one value not found
     */
    public boolean checkPNRDetailsFromTTServerManualInput(List<String> checkList, String pnrNumber, String officeId, String backend) {
        boolean isPNRMatch = true;
        if(this.pnrDetails==null||this.pnrDetails.equals("")){
            
            this.getPNRDetailsFromTTServerManualInput(pnrNumber, officeId, backend);
        }
        isPNRMatch = checkPNRDetailsProcess(checkList, pnrNumber);
        return isPNRMatch;
    }
	
	/**
     * Method to verify PNR details from TT server data using manual input (does 
     * not use selenium server). If PNR details are found in PNR then return TRUE
     * if no details returned by TT Server or compare PNR, validatePNR CTP tool is
     * called to check if the PNR contain the details.
     * If pnrDetails already discovered it will check the string array against previous discovered PNRDetail
     * 
     * @param checkList
     *            the list of strings to search in the PNR
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @param officeId 
     *            the desired officeId
     * @param backend 
     *            the HOST code
     * @param apiv2ServerIP 
     *            IP of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerPort 
     *            PORT of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerPwd 
     *            PASSWORD of the SERVER to use for apiv2 compare PNR
     * @param apiv2ServerUserId 
     *            User Id to be used in SERVER (fr apiv2)
	 * @return true if values found in PNR, false if at least one value not found
	 */
	public boolean checkPNRDetailsFromComparePNR(List<String> checkList,
            String pnrNumber, String officeId, String backend,
            String apiv2ServerIP, String apiv2ServerPort, String apiv2ServerPwd, String apiv2ServerUserId) {
	    boolean isPNRMatch = true;
        if(this.pnrDetails==null||this.pnrDetails.equals("")){
            this.getPNRDetailsFromComparePNR(pnrNumber, officeId, backend, apiv2ServerIP, apiv2ServerPort, apiv2ServerPwd, apiv2ServerUserId);
        }
        isPNRMatch = checkPNRDetailsProcess(checkList, pnrNumber);
		return isPNRMatch;
	}
	
	private boolean checkPNRDetailsProcess (List<String> checkList, String pnrNumber){
	    boolean isPNRMatch = true;
        // A null or empty checkList returns true without fetching or reporting anything.
        if (checkList != null && checkList.size() > 0) {
            
            if (pnrDetails != null && !pnrDetails.equals("")) {
                for (int i = 0; i < checkList.size(); i++) {
                    if (pnrDetails.contains(checkList.get(i))) {
                        this.report.reportPassed("PNR check OK", "'" + checkList.get(i)
                                + "' is found in PNR");

                    } else {
                        this.report.report("PNR check KO  in TTServer tool", "'" + checkList.get(i)
                                + "' is not found in PNR");
                        isPNRMatch = false;
                    }
                }
            } else {
                report.report("TT Server Failed and ComparePNR CTP tool Failed - use Validate PNR Tool",
                        "no PNR details return by TT Server and ComparePNR tool - switch to ValidatePNR CTP tool to check the PNR");
                // ValidatePNR writes to the common results root, not to this run's folder, so
                // validatePNR.log holds only the last checked value.
                isPNRMatch = checkPNRwithValidatePNR(checkList, pnrNumber, resultPath);
            }
        }
        
        return isPNRMatch;
	}

    /**
     * Method to verify PNR details from TT server data. If PNR details are
     * found in PNR then return TRUE if no details returned by TT Server or
     * compare PNR, validatePNR CTP tool is called to check if the PNR contain
     * the details.
     * 
     * @param checkLine
     *            the PNR line to check
     * @param pnrNumber
     *            the PNR locator to search (e.g. IGVUB)
     * @return true if values found in PNR, false if at least one value not
     *         found
     */
    public boolean checkPNRDetails(String checkLine, String pnrNumber) {
        boolean isPNRMatch = false;
        List<String> checkList = new ArrayList<String>();
        checkList.add(checkLine);
        isPNRMatch = checkPNRDetails(checkList, pnrNumber);
        return isPNRMatch;
    }

    private boolean checkPNRwithValidatePNR(List<String> checkList, String pnrNumber, String resultPath) {
        boolean isPNRMatch = true;
        File resultFile = new File(resultPath);
        // Creates the folder so that the redirect target in the command can be written.
        resultFile.mkdirs();
        for (int i = 0; i < checkList.size(); i++) {
            StringBuffer validatePNRCommand = new StringBuffer();
            validatePNRCommand.append("cmd /C Q:\\QA_Common_tools\\CTP\\ValidatePNR.bat");
            validatePNRCommand.append(" -s \"" + this.baseURL + "\"");
            validatePNRCommand.append(" -p \"80\"");
            validatePNRCommand.append(" -rl \"" + pnrNumber + "\"");
            validatePNRCommand.append(" -sc \"" + siteCode + "\"");
            validatePNRCommand.append(" -m \"cryptic\"");
            validatePNRCommand.append(" -vr \"" + checkList.get(i) + "\"");
            validatePNRCommand.append("> " + resultPath + "\\" + "validatePNR.log");
            report.report("Validate PNR tool command: ", validatePNRCommand.toString());
            try {
                int resultProcess = -1;
                List<String> cmdElementsList = new ArrayList<String>();
                Pattern p;
                Matcher m;
                // Splits on whitespace but keeps a double-quoted value as one token, quotes
                // included: ' -vr "A B"' gives "-vr" and "\"A B\"". Runtime.exec does no shell
                // parsing, so the "> file" redirect only works because cmd /C receives it.
                p = Pattern.compile("\".*?\"|\\S+");
                m = p.matcher(validatePNRCommand.toString());
                while (m.find()) {
                    cmdElementsList.add(m.group());
                }
                String[] cmdElementsTab = new String[cmdElementsList.size()];
                cmdElementsTab = cmdElementsList.toArray(cmdElementsTab);
                Process validatePNR = Runtime.getRuntime().exec(cmdElementsTab);
                // Exit code 0 means the value was found. Any other code, or an exception, counts
                // as not found, and the loop goes on with the next value.
                resultProcess = validatePNR.waitFor();
                if (resultProcess != 0) {
                    isPNRMatch = false;
                    report.report("PNR check KO in validatePNR tool", "'" + checkList.get(i)
                            + "' is not found in PNR");
                } else {
                    report.reportPassed("PNR check OK", "'" + checkList.get(i) + "' is found in PNR");
                }
            } catch (Exception e) {
                isPNRMatch = false;
                report.report("PNR Search KO due to exception in validatePNR tool", "'" + e
                        + "' is not found in PNR");
            }
        }
        return isPNRMatch;
    }

    /**
     * Extract PNR details from comparePNRResult.xml result file
     * 
     * @param resultFile
     *            the result file location
     * @return PNR details if found, empty string otherwise
     */
    private String getPNRDetailsFromComparePNR(String resultFile) {
        String pnrDetails = "";
        boolean getPNRInfo = false;

        try (BufferedReader reader = new BufferedReader(new FileReader(resultFile))) {
            String row;
            while ((row = reader.readLine()) != null) {
                // Only the first CONTENT block is read, and the method returns at its closing
                // marker. Inner lines are trimmed and joined with "\n", and the closing line is
                // added without one. So "<CONTENT><![CDATA[ABC]]></CONTENT>" on one line yields
                // "ABC".
                if (row.contains("<CONTENT><![CDATA[")) {
                    row = row.replace("<CONTENT><![CDATA[", "");
                    getPNRInfo = true;
                }
                if (row.contains("]]></CONTENT>")) {
                    getPNRInfo = false;
                    pnrDetails += row.replace("]]></CONTENT>", "").trim();
                    return pnrDetails;
                } else {
                    if (getPNRInfo) {
                        pnrDetails += row.trim() + "\n";
                    }
                }
            }
        } catch (Exception e) {
            report.report("PNR Search KO due to exception in compare PNR tool", "'" + e
                    + "' is not found in PNR");
        }
        // A missing or unreadable file is reported and yields "" rather than null. The check
        // methods treat that as no details and fall back to ValidatePNR.
        return pnrDetails;
    }

    private String getComparePNRDetails(String pnrNumber, String officeId, String backend,
            String apiv2ServerIP, String apiv2ServerPort, String apiv2ServerPwd,
            String apiv2ServerUserId, String resultPath) {

        String pnrDetails = "";
        StringBuffer comparePNRCommand = new StringBuffer();
        comparePNRCommand.append("cmd /C Q:\\QA_Common_tools\\CTP\\ComparePNR.bat");
        comparePNRCommand.append(" -r1 \"" + pnrNumber + "\"");
        comparePNRCommand.append(" -o1 \"" + officeId + "\"");
        comparePNRCommand.append(" -c1 \"" + backend + "\"");
        comparePNRCommand.append(" -s1 \"" + apiv2ServerIP + "\"");
        comparePNRCommand.append(" -pa1 \"" + apiv2ServerPwd + "\"");
        comparePNRCommand.append(" -p1 \"" + apiv2ServerPort + "\"");
        comparePNRCommand.append(" -u1 \"" + apiv2ServerUserId + "\"");
        comparePNRCommand.append(" -m \"mode.display\"");
        comparePNRCommand.append(" -tqt \"false\"");
        comparePNRCommand.append(" -twd \"false\"");
        comparePNRCommand.append(" -r \"" + resultPath + "\"");
        comparePNRCommand.append("> " + resultPath + "\\" + "comparePNR.log");
        // the password is masked in the reported command
        report.report("compare PNR tool command: ", comparePNRCommand.toString()
                .replace(" -pa1 \"" + apiv2ServerPwd + "\"", " -pa1 \"****\""));
        try {
            List<String> cmdElementsList = new ArrayList<String>();
            Pattern p;
            Matcher m;
            p = Pattern.compile("\".*?\"|\\S+");
            m = p.matcher(comparePNRCommand.toString());
            while (m.find()) {
                cmdElementsList.add(m.group());
            }
            String[] cmdElementsTab = new String[cmdElementsList.size()];
            cmdElementsTab = cmdElementsList.toArray(cmdElementsTab);
            Process pnrCompare = Runtime.getRuntime().exec(cmdElementsTab);
            // The exit code is ignored; success is judged only by what the XML file contains.
            pnrCompare.waitFor();
            // The tool writes comparePNRResult.xml into the folder passed with -r.
            pnrDetails = getPNRDetailsFromComparePNR(resultPath + "/comparePNRResult.xml");
        } catch (Exception e) {
            report.report("PNR Search KO due to exception in compare PNR tool", "'" + e
                    + "' is not found in PNR");
        }

		return pnrDetails;
    }

    /**
     * Method to extract the PNR details from the TT Server result file.
     * 
     * @param resultPath
     *            the location of the result file
     * @param resultFileName
     *            the result file name used in TT Server
     * @param pnr
     *            the PNR locator to search (e.g. IGVUB)
     * @return the PNR details if retrieved from result file, null otherwise
     */
    private String getTTserverPNRDetails(String resultPath, String resultFileName, String pnr) {
        String pnrDetails = null;
        if (resultPath != null && !"".equals(resultPath)) {
            try {
                pnrDetails = extractPNRDetailsFromTTServerResultFile(resultPath + "\\"
                        + resultFileName + ".log", pnr);
                report.report("PNR Details", pnrDetails);
            } catch (IOException e) {
                report.reportWarning("PNR Details",
                        "extractPNRDetailsFromTTServerResultFile got IOException for "
                                + resultFileName + " : " + e.getMessage());
                // An IOException gives null. A missing file is only warned about and also gives
                // null.
                return null;
            }
        }
        return pnrDetails;
    }

    private String extractPNRDetailsFromTTServerResultFile(String TTServerResultFile, String pnr)
            throws IOException {
        String pnrDetails = null;
        String row = null;
        ArrayList<String> pnrLign = new ArrayList<String>();
        boolean isRecorded = false;

        File resultFile = new File(TTServerResultFile);
        if (resultFile.exists()) { // Q:\TTServerTests\Results\PNR\GetPNRDetails\Common -- check the Q: drive is
                                    // mapped on the machine you run the test
            if (resultFile.length() == 0) {
                report.reportWarning("PNR Details", TTServerResultFile + " file is empty");
            }
            BufferedReader reader = new BufferedReader(new FileReader(resultFile));
            while ((row = reader.readLine()) != null) {
                // Recording starts at the "RT <pnr>" echo or at "RYD", and stops at "IG" or at a
                // "REQUESTED DISPLAY NOT SCROLLABLE" line. pnrDetails stays null when neither
                // start marker appears. It becomes "" when a marker appears but no content line
                // follows.
                if (row.equals("RT " + pnr)) {
                    isRecorded = true;
                    if (pnrDetails == null) {
                        pnrDetails = "";
                    }
                }
                // The "RYD" line itself is skipped by continue. The "RT <pnr>" line is not kept
                // either, because it lacks the quote prefix.
                if (row.equals("RYD")) {
                    isRecorded = true;
                    if (pnrDetails == null) {
                        pnrDetails = "";
                    }
                    continue;
                }
                if (row.equals("IG")) {
                    isRecorded = false;
                }
                if (row.contains("REQUESTED DISPLAY NOT SCROLLABLE")) {
                    isRecorded = false;
                }
                // Only lines prefixed with two single quotes count as content, and the tool's own
                // prompt lines are excluded. A row already kept is never added again, so a line
                // repeated across pages appears once. For example "''ABC" becomes "ABC\n".
                if (isRecorded && row.startsWith("''") && !row.equals("''Response:")
                        && !row.equals("''>") && !row.equals("'')>") && !row.equals("''End of response")
                        && !pnrLign.contains(row)) {
                    pnrLign.add(row);
                    // replace drops every pair of single quotes in the row, not just the leading
                    // one.
                    pnrDetails += row.replace("''", "") + "\n";
                }
            }
            reader.close();
        } else {
            report.reportWarning("PNR Details", TTServerResultFile + " file does not exist");
        }

        return pnrDetails;
    }

    private void executeTTServer(String officeId, String pnr, String backend, String pnrDetailsScriptName) {

        String[] paramList = new String[] { officeId, pnr, backend };

        // first check if some sanity checks
        if( !runSanityChecks()) {
            report.reportFailed("Validate PNT tool command: ", " sanity checks failed, so cannot fetch PNR");
            // Returning here leaves resultFolder unchanged. The following read then uses the
            // previous run's folder, or a path ending in "null" if no run happened yet.
            return;
        }
        // Check the prerequest and prepare the output file
        String resultFolderReturned ="";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSS");
        Calendar c1 = Calendar.getInstance();
        // Each run gets a fresh folder named after the test class and a timestamp. The "SS"
        // pattern pads milliseconds to at least two digits, so 7 ms prints "07" and 123 ms prints
        // "123".
        this.resultFolder = testName + "\\" + sdf.format(c1.getTime());
        
        report.report("Validate PNT tool command: ", " The PNR result folder is: "+this.resultFolder);
        StringBuffer ttServerCommand = new StringBuffer();
        ttServerCommand.append("cmd /C Q:\\QA_Common_tools\\TTServer\\RunCryptic.bat");
        ttServerCommand.append(" " + ttServerConfigFile);
        ttServerCommand.append(" 97B5011A");
        ttServerCommand.append(" PNR");
        ttServerCommand.append(" GetPNRDetails");
        ttServerCommand.append(" Common");
        ttServerCommand.append(" " + pnrDetailsScriptName);
        ttServerCommand.append(" " + this.resultFolder);
  
        report.report("Validate PNT tool command: ", ttServerCommand.toString() + " " + officeId + " " + pnr + " " + backend);

        // This call is what actually runs the TT Server. The ttServerCommand string built above is
        // only reported, so editing it changes the log and not the run. paramList order is
        // officeId, PNR, backend id.
        resultFolderReturned = TTServerUtils.executeBatchRunCryptic(ttServerConfigFile, "97B5011A", "PNR", "GetPNRDetails", "Common", pnrDetailsScriptName, this.resultFolder, paramList);
        report.report("Validate PNT tool command: ", "results in " + resultFolderReturned);

    }


    static private boolean saneEnvironment=false;

    static {
        // Computed once when the class loads, and shared by every instance. A Q: drive mapped
        // after that is not seen until the JVM restarts.
        saneEnvironment = runStaticSanityChecks();
    }

    /**
     * Run static sanity checks (can be run without instance creation).
     * Includes :
     *  1. path to PNR results exist
     *  2. path to TTServer script exists
     *     
     * @return boolean true if environment sane
     */
    final static boolean runStaticSanityChecks() {
        File f = new File(resultPath);
        // Both the results root and the TT Server config file must exist. Either one missing
        // disables all TT Server runs for this JVM.
        if( !f.exists() || !f.isDirectory()) {
            return false;
        }
        f = new File(ttServerConfigFile);
        if( !f.exists()) {
            return false;
        }
        return true;
    }

    boolean runSanityChecks() {
        if(!saneEnvironment) {
            report.reportFailed("Validate PNT tool command: ",
                " " + resultPath + " does not exist, so cannot fetch PNR"+
                ". Check if the Q drive is mapped in the machine running the test.");
        }
        return saneEnvironment;
    }

    /**
     * Convert the Backend office code into backend id
     * 
     * @param backendName
     *            the name of the backend
     * @return the backend id
     */
    private String identifyBackendNumber(String backendName) {
        // First match wins, so the order of checks decides names that contain two codes. An
        // unknown name falls back to "1", the same as PDT, and a null name throws
        // NullPointerException.
        if (backendName.contains("PDT")) {
            return "1";
        }
        if (backendName.contains("UAT")) {
            return "3";
        }
        if (backendName.contains("FRT")) {
            return "4";
        }
        if (backendName.contains("PRD")) {
            return "5";
        }
        if (backendName.contains("SKL")) {
            return "7";
        }
        return "1";
    }
}
