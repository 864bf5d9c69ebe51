package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.runner.util.FileUtils;
import com.dalrotia.selenium.runner.util.MiniLogger;
import com.dalrotia.selenium.utils.ConversionUtils;
import com.dalrotia.selenium.utils.bean.GDS;

import java.io.File;
import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.openqa.selenium.WebDriver;

/**
 * This class handles the parameters of Selenium and its way to get there
 *
 */
public class SeleniumParameters implements Serializable {
	/**
	 * Most getters below read a global property first and, when it is set, copy it into the field.
	 * Reading a value therefore also changes it, and a property always wins over a value given
	 * earlier through a setter.
	 */
	protected GDS gds = null;
	protected boolean forceGDSValue = false;
	protected String runnerTestClass = null;
	protected String runnerTestFile = null;
	protected MiniLogger logger = null;
	protected String logName = null;

	protected String serverUrl = null;
	protected Class<? extends WebDriver> webDriverClass;
	protected String remoteUrl = null;
	protected String browserCode = null;
	protected String outputFolder = null;
	protected Boolean skipLocalSetup;
	protected Long timeout = null;
	protected String addDays = null;
	protected Boolean debug = null;
	protected String dataDrivenFile = null;
	protected String campaignPropertiesFile = null;
	protected String testInstance = null;
	protected String testClassNameCSV = null;
	protected Boolean nreCampaignerReport = false;
	protected String nreCampaignerOutputFolder = null;
        protected String dbUrl = null;
	private String dbUserName = null;
	private String dbUserPass = null;
	protected Boolean screenShotCapture = null;
	protected Boolean screenShotAutoCapture = null;
	protected Boolean seleniumLightReport = null;
	protected Boolean dataDrivenTest = null;
	protected Boolean screenShotFullSize = null;
	protected String[] urlParamsToBeAdded = null;
	protected String pageAlias = null;
    protected String httpProxy;

	/**
	 * Returns the runner test class
	 * 
	 * @return String Test's class of the runner
	 */
	public String getRunnerTestClass() {
		return this.runnerTestClass;
	}

	/**
	 * Sets the runner test class
	 * 
	 * @param testClass
	 *            the test's class
	 */
	public void setRunnerTestClass(final String testClass) {
		this.runnerTestClass = testClass;
	}


	/**
	 * Returns the runner test file
	 * 
	 * @return String Test's file of the runner
	 */
	public String getRunnerTestFile() {
		return this.runnerTestFile;
	}

	/**
	 * Sets the runner test file path
	 * 
	 * @param testFile
	 *            the test's file
	 */
	public void setRunnerTestFile(final String testFile) {
		this.runnerTestFile = testFile;
	}
	
	/**
	 * Set the value of NRE campaigner report
	 * 
	 * @param isNRECampaignerReport
	 */
    public void setNRECampaignerReport(final Boolean isNRECampaignerReport) {
    	this.nreCampaignerReport = isNRECampaignerReport;
    }
	
    /**
     * Sets the NRE campaigner output folder
     * 
     * @param outputFolder
     */
    public void setNRECampaignerOutputFolder(final String outputFolder) {
    	this.nreCampaignerOutputFolder = outputFolder;
    }
    
    /**
     * Returns the NRE campaigner output folder
     * 
     * @return String outputFolder
     */
    public String getNRECampaignerOutputFolder() {
    	return this.nreCampaignerOutputFolder;
    }

	/**
	 * Method returning a boolean indicating if a campaigner report is to be
	 * generated or not.
	 * 
	 * @return boolean campaignerReport
	 */
    public boolean isNRECampaignerReport() {
		// If present, properties value hides the XML test value.
    	final String nreCampaignerReportGlobal = SeleniumProperties.getProperty("nrecampaigner.report");
    	
    	if (nreCampaignerReportGlobal != null) {
    		// The property is written into the field on every call, so it overrides any value
    		// given through the setter.
    		this.nreCampaignerReport = ConversionUtils.cStringToBoolean(nreCampaignerReportGlobal);
    	}
		// The field starts as false, so the default only applies after the setter was given null.
		return (this.nreCampaignerReport == null ? SeleniumConstants.DEFAULT_NRECAMPAIGNER_REPORT : this.nreCampaignerReport);
    }
    
    /**
	 * Returns the DB Url
	 * 
	 * @return String DB Url
	 */
	public String getDBUrl() {
		// If present, properties value hides the XML test value.
		final String dbUrlGlobal = SeleniumProperties
				.getProperty("nrecampaigner.database.url");
		if (dbUrlGlobal != null) {
			this.dbUrl = dbUrlGlobal;
		}
		// An empty value counts as unset here and falls back to the built-in default.
		return (this.dbUrl == null || this.dbUrl.length() == 0 ? "jdbc:mysql://203.0.113.10:3306/nredb"
				: this.dbUrl);
	}

	/**
	 * Sets the DB URL
	 * 
	 * @param dbUrl
	 *            DB Url
	 */
	public void setDBUrl(final String dbUrl) {
		this.dbUrl = dbUrl;
	}

	/**
	 * Returns the DB username
	 * 
	 * @return String DB username
	 */
	public String getDBUserName() {
		// If present, properties value hides the XML test value.
		final String dbUserNameGlobal = SeleniumProperties
				.getProperty("nrecampaigner.database.username");
		if (dbUserNameGlobal != null) {
			this.dbUserName = dbUserNameGlobal;
		}
		// As with the URL, empty counts as unset.
		return (this.dbUserName == null || this.dbUserName.length() == 0 ? "dbuser"
				: this.dbUserName);
	}

	/**
	 * Sets the DB UserName
	 * 
	 * @param dbUserName
	 *            DB Username
	 */
	public void setDBUserName(final String dbUserName) {
		this.dbUserName = dbUserName;
	}

	/**
	 * Returns the DB password
	 * 
	 * @return String DB password
	 */
	public String getDBPassword() {
		// If present, properties value hides the XML test value.
		final String dbUserPassGlobal = SeleniumProperties
				.getProperty("nrecampaigner.database.password");
		if (dbUserPassGlobal != null) {
			this.dbUserPass = dbUserPassGlobal;
		}
		// As with the URL, empty counts as unset.
		return (this.dbUserPass == null || this.dbUserPass.length() == 0 ? "<db-password>"
				: this.dbUserPass);
	}

	/**
	 * Sets the DB Password
	 * 
	 * @param dbUserPass
	 *            DB Password
	 */
	public void setDBPassword(final String dbUserPass) {
		this.dbUserPass = dbUserPass;
	}

	/**
	 * Returns the browser code
	 * 
	 * @return String Browser's code
	 */
	public String getBrowserCode() {
		// If present, properties value hides the XML test value.
		final String browserCodeGlobal = SeleniumProperties
				.getProperty("webdriver.code");
		if (browserCodeGlobal != null) {
			this.browserCode = browserCodeGlobal;
		}
		return this.browserCode;
	}

	/**
	 * Sets the browser code
	 * 
	 * @param browserCode
	 *            Browser's code
	 */
	public void setBrowserCode(final String browserCode) {
		this.browserCode = browserCode;
	}

	/**
	 * Returns the HTTP server's url
	 * 
	 * @return String HTTP server url from the properties or xml file. If not
	 *         defined in both returns localhost
	 */
	public String getServerUrl() {
		// If present, properties value hides the XML test value.
		final String serverUrlGlobal = SeleniumProperties
				.getProperty("server.url");
		if (serverUrlGlobal != null) {
			this.serverUrl = serverUrlGlobal;
		}
		// Empty as well as null falls back to localhost.
		return (this.serverUrl == null || this.serverUrl.length() == 0 ? "http://localhost/"
				: this.serverUrl);
	}

	/**
	 * Sets the HTTP server's url
	 * 
	 * @param serverUrl
	 *            HTTP server's url
	 */
	public void setServerUrl(final String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * Returns the remote server's url
	 * 
	 * @return String remote server url
	 */
	public String getRemoteUrl() {
		// If present, properties value hides the XML test value.
		final String remoteUrl = SeleniumProperties.getProperty("remote.url");
		if (remoteUrl != null) {
			// The local variable shadows the field, so the assignment needs this.
			this.remoteUrl = remoteUrl;
		}
		// Only null falls back. An empty remote URL is returned as is.
		return (this.remoteUrl == null ? SeleniumConstants.DEFAULT_REMOTE_URL
				: this.remoteUrl);
	}

	/**
	 * Sets the remote server's url
	 * 
	 * @param remoteUrl
	 *            remote server's url
	 */
	public void setRemoteUrl(final String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	/**
	 * Returns the Driver class
	 * 
	 * @return String the Driver Class
	 */
	public Class<? extends WebDriver> getWebDriverClass() {
		// We take first the properties value to hide the one given by the XML
		// test.
		String webDriverClassStr; // handle the property value or XML test value
		// A browser code takes precedence and is mapped through the shortcut table. When a code is
		// set but has no mapping, the webdriver.class property is not consulted at all.
		final String webDriverCode = getBrowserCode();
		if (webDriverCode != null && webDriverCode.length() > 0) {
			webDriverClassStr = SeleniumProperties.getDriverClass(webDriverCode);
		} else  {
			webDriverClassStr = SeleniumProperties.getProperty("webdriver.class");
		}
		
		// A resolved class name replaces any class given through the setter. A name that cannot be
		// loaded yields the default, not the previous value.
		if (webDriverClassStr != null) {			
			this.webDriverClass = getWebDriverClass(webDriverClassStr,
					SeleniumConstants.DEFAULT_WEBDRIVER_CLASS);
		} else if (this.webDriverClass == null) {
			// When nothing is configured anywhere, the default is returned without being stored,
			// so a property set later still applies.
			return SeleniumConstants.DEFAULT_WEBDRIVER_CLASS;
		}
		return this.webDriverClass;
	}

	/**
	 * Sets the driver class
	 * 
	 * @param driverClass
	 *            Web driver class
	 */
	public void setWebDriverClass(final Class<? extends WebDriver> driverClass) {
		this.webDriverClass = driverClass;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends WebDriver> getWebDriverClass(
			final String webDriverClassStr,
			final Class<? extends WebDriver> def) {
		// Every failure path ends in def, including an unknown name or a class that is not a
		// WebDriver. The exception exists only to reach the catch.
		Class<? extends WebDriver> webDriverClass = def;

		if (webDriverClassStr != null) {
			try {
				final Class<?> driverClass = Class.forName(webDriverClassStr);
				if (driverClass != null
						&& WebDriver.class.isAssignableFrom(driverClass)) {
					webDriverClass = (Class<? extends WebDriver>) driverClass;
				} else {
					throw new Exception(
							"The class: '"
									+ webDriverClassStr
									+ "' doesn't inherit from WebDriver class");
				}
			} catch (final Exception e) {
				webDriverClass = def;
			}
		}
		return webDriverClass;
	}

	/**
	 * Returns a boolean if the local setup is skipped
	 * 
	 * @return a boolean
	 */
	public boolean isSkipLocalSetup() {
		// If present, properties value hides the XML test value.
		final String skipLocalSetupGlobal = SeleniumProperties
				.getProperty("localsetup.skip");
		if (skipLocalSetupGlobal != null) {
			this.skipLocalSetup = ConversionUtils.cStringToBoolean(skipLocalSetupGlobal);
		}
		return (this.skipLocalSetup == null ? SeleniumConstants.DEFAULT_LOCAL_SETUP_SKIP
				: this.skipLocalSetup);
	}

	/**
	 * Sets a boolean indicating if the local setup should be skipped or not
	 * 
	 * @param skipLocalSetup
	 *            a boolean
	 */
	public void setSkipLocalSetup(final Boolean skipLocalSetup) {
		this.skipLocalSetup = skipLocalSetup;
	}

	/**
	 * Returns the output folder.
	 * 
	 * @return String the output folder
	 */
	public String getOutputFolder() {
		// If present, properties value hides the XML test value.
		final String outputFolderGlobal = SeleniumProperties
				.getProperty("output.folder");
		if (outputFolderGlobal != null) {
			this.outputFolder = outputFolderGlobal;
		}
		// Null or empty falls back to the current directory, for example "./" on Unix.
		return (this.outputFolder == null || this.outputFolder.length() == 0 ? "." + File.separator
				: this.outputFolder);
	}

	/**
	 * Sets the output folder into which the artifacts will be copied
	 * 
	 * @param outputFolder
	 *            the directory
	 */
	public void setOutputFolder(final String outputFolder) {
		this.outputFolder = outputFolder;
	}

	/**
	 * Returns the data driven Excel input file
	 * 
	 * @return String Excel file path
	 */
	public String getDataDrivenFile() {
		// If present, properties value hides the XML test value.
		final String dataDrivenFileGlobal = SeleniumProperties
				.getProperty("datadriven.file");
		if (dataDrivenFileGlobal != null) {
			this.dataDrivenFile = dataDrivenFileGlobal;
		}
		return this.dataDrivenFile;
	}

	/**
	 * Sets the data driven Excel input file path
	 * 
	 * @param inputExcelFilePath
	 */
	public void setDataDrivenFile(final String inputExcelFilePath) {
		this.dataDrivenFile = inputExcelFilePath;
	}

	/**
	 * Returns the campaign properties input file.
	 * 
	 * @return String campaign properties file path
	 */
	public String getCampaignPropertiesFile() {
		// If present, properties value hides the XML test value.
		final String campaignPropertiesFileGlobal = SeleniumProperties
				.getProperty("campaignproperties.file");
		if (campaignPropertiesFileGlobal != null) {
			this.campaignPropertiesFile = campaignPropertiesFileGlobal;
		}
		return this.campaignPropertiesFile;
	}

	/**
	 * Sets the campaign properties input file.
	 * 
	 * @param campaignPropertiesFilePath
	 */
	public void setCampaignPropertiesFile(
			final String campaignPropertiesFilePath) {
		this.campaignPropertiesFile = campaignPropertiesFilePath;
	}
	
	/**
	 * Returns the test instance value
	 * 
	 * @return String test instance value
	 */
	public String getTestInstance() {
		// If present, properties value hides the XML test value.
		final String testInstanceGlobal = SeleniumProperties
				.getProperty("test.instance");
		if (testInstanceGlobal != null) {
			this.testInstance = testInstanceGlobal;
		}
		// The value is normalised to "" so callers never get null, and the empty value is stored.
		if (this.testInstance == null) {
			this.testInstance = "";
		}
		return (this.testInstance);
	}

	/**
	 * Sets the test instance value.
	 * 
	 * @param testIntanceValue
	 */
	public void setTestInstance(final String testIntanceValue) {
		this.testInstance = testIntanceValue;
	}
	
	/**
	 * Returns the test class name CSV value
	 * 
	 * @return String test class name CSV value
	 */
	public String getTestClassNameCSV() {
		// If present, properties value hides the XML test value.
		final String testClassGlobal = SeleniumProperties
				.getProperty("test.class.name");
		if (testClassGlobal != null) {
			this.testClassNameCSV = testClassGlobal;
		}
		// The value is normalised to "" so callers never get null, and the empty value is stored.
		if (this.testClassNameCSV == null) {
			this.testClassNameCSV = "";
		}
		return (this.testClassNameCSV);
	}

	/**
	 * Sets the test class name CSV value.
	 * 
	 * @param testClassNameValue
	 */
	public void setTestClassNameCSV(final String testClassNameValue) {
		this.testClassNameCSV = testClassNameValue;
	}

	/**
	 * Returns the GDS
	 * 
	 * @return GDS
	 */
	public GDS getGDS() {
		// If present, properties value hides the XML test value.
		if (!forceGDSValue) {
			// The property is only consulted when the value was not forced through setGDS(gds,
			// true). An unparsable code clears the field, so the default is returned rather than
			// the earlier value.
			final String gdsGlobal = SeleniumProperties.getProperty("gds.code");
			if (gdsGlobal != null) {
				try {
					this.gds = GDS.valueOfCode(gdsGlobal);
				} catch (Exception e) {
					this.gds = null;
				}
			}
		}
		return (this.gds == null ? SeleniumConstants.DEFAULT_GDS : this.gds);
	}

	/**
	 * Sets the GDS
	 * 
	 * @param gds
	 */
	public void setGDS(final GDS gds) {
		this.gds = gds;
		// The one-argument setter drops any earlier force, which lets the gds.code property win
		// again.
		forceGDSValue = false;
	}

	/**
	 * Sets the GDS and whether it takes precedence over the global properties
	 * 
	 * @param gds
	 */
	public void setGDS(final GDS gds, boolean forceGDSValue) {
		this.gds = gds;
		this.forceGDSValue = forceGDSValue;
	}

	/**
	 * Sets the GDS
	 * 
	 * @param gdsStr
	 */
	public void setGDS(final String gdsStr) {
		// This leaves forceGDSValue as it was.
		this.gds = GDS.valueOfCode(gdsStr);
	}

	/**
	 * Sets the add days
	 * 
	 * @param ad
	 */
	public void setAddDays(final String ad) {
		this.addDays = ad;
	}

	/**
	 * Returns the getAddDays
	 * 
	 * @return String
	 */
	public String getAddDays() {
		// If present, properties value hides the XML test value.
		final String addDaysGlobal = SeleniumProperties
				.getProperty("add.days");
		if (addDaysGlobal != null) {
			this.addDays = addDaysGlobal;
		}
		// The value is kept as a string, and null or empty means "0".
		return (this.addDays == null || this.addDays.length() == 0 ? "0"
				: this.addDays);
	}

	/**
	 * Returns the wait timeout
	 * 
	 * @return long the timeout
	 */
	public long getTimeout() {
		// If present, properties value hides the XML test value.
		final String timeoutGlobal = SeleniumProperties
				.getProperty("wait.timeout");
		if (timeoutGlobal != null) {
			this.timeout = ConversionUtils.cStringToLong(timeoutGlobal);
		}
		return (this.timeout == null ? SeleniumConstants.DEFAULT_TIMEOUT
				: this.timeout);
	}

	/**
	 * Sets the timeout
	 * 
	 * @param timeout
	 *            the timeout
	 */
	public void setTimeout(final long timeout) {
		this.timeout = new Long(timeout);
	}

	/**
	 * Returns a boolean indicating if the debug mode is active
	 * 
	 * @return boolean the debug mode is on
	 */
	public boolean isDebug() {
		// If present, properties value hides the XML test value.
		final String debugGlobal = SeleniumProperties.getProperty("debug.mode");
		if (debugGlobal != null) {
			this.debug = ConversionUtils.cStringToBoolean(debugGlobal);
		}
		return (this.debug == null ? SeleniumConstants.DEFAULT_DEBUG_MODE
				: this.debug);
	}

	/**
	 * Sets the debug mode
	 * 
	 * @param debug
	 *            a boolean indicating if any debug action should be taken
	 */
	public void setDebug(final boolean debug) {
		this.debug = new Boolean(debug);
	}

	/**
	 * Returns the log name for the test
	 * 
	 * @return String log name
	 */
	public String getLogName() {
		// The name defaults lazily and is stored, so getLogger always has a file name.
		if (this.logName == null) {
			this.logName = "seleniumTest.log";
		}
		return this.logName;
	}

	/**
	 * Sets the log name for the test
	 * 
	 * @param logName
	 *            the given log file name
	 */
	public void setLogName(final String logName) {
		this.logName = logName;
	}

	/**
	 * Returns the Mini Logger after initializing it if not yet done
	 * 
	 * @return MiniLogger the logger to be used
	 */
	public MiniLogger getLogger() {
		// The logger is created once and cached, so later changes to the output folder, log name
		// or test class do not move an existing logger. runnerTestClass must be set before the
		// first call.
		if (this.logger == null) {
			// creating the last part of the class name that corresponds to the
			// folder out.
			final String [] className = runnerTestClass.split(Pattern.quote("."));			
			final File dir = new File(getOutputFolder(), className[className.length -1]);
			dir.mkdir();
			final String outFolderStr = dir.toString();
			// If the per-class folder cannot be created, the log goes to the current directory
			// instead of failing the run.
			final boolean isValidOutput = FileUtils.createDir(outFolderStr);
			String outputFolder = outFolderStr;
			if (!isValidOutput) {
				System.err
						.println("The output folder '"
								+ outFolderStr
								+ "' is not reachable, the default one is used instead : '"
								+ "." + File.separator + "'");
				outputFolder = "." + File.separator;
			}
			final File outpoutFolder = new File(outputFolder);
			final File logFile = new File(outpoutFolder, getLogName());
			this.logger = new MiniLogger(logFile.getAbsolutePath());
		}
		return this.logger;
	}

	/**
	 * Returns a boolean if the screenshot should be captured
	 * 
	 * @return a boolean
	 */
	public boolean isScreenShotCapture() {
		// If present, properties value hides the XML test value.
		final String screenShotCaptureGlobal = SeleniumProperties
				.getProperty("screenshot.capture");
		if (screenShotCaptureGlobal != null) {
			this.screenShotCapture = ConversionUtils.cStringToBoolean(screenShotCaptureGlobal);
		}
		return (this.screenShotCapture == null ? SeleniumConstants.DEFAULT_SCREENSHOT_CAPTURE
				: this.screenShotCapture);
	}

	/**
	 * Sets if the screenshot should be captured or not
	 * 
	 * @param value
	 */
	public void setScreenShotCapture(final boolean value) {
		this.screenShotCapture = new Boolean(value);
	}

	
	/**
	 * Returns a boolean if the screenshot should be captured full size
	 * 
	 * @return a boolean
	 */
	public boolean isFullSizeCapture() {
		// If present, properties value hides the XML test value.
		final String fullSizeCapture = SeleniumProperties
				.getProperty("screenshot.capture.fullsize");
		if (fullSizeCapture != null) {
			this.screenShotFullSize = ConversionUtils.cStringToBoolean(fullSizeCapture);
		}
		return (this.screenShotFullSize == null ? SeleniumConstants.DEFAULT_SCREENSHOT_FULLSIZE:
				this.screenShotFullSize);
	}

	
	/**
	 * Sets if the screenshot full size should be captured or not
	 * 
	 * @param value
	 */
	public void setScreenShotFullSize(final boolean value) {
		this.screenShotFullSize = new Boolean(value);
	}
	/**
	 * Returns a boolean if the screenshot should be captured automatically
	 * 
	 * @return a boolean
	 */
	public boolean isScreenShotAutomaticCapture() {
		// If present, properties value hides the XML test value.
		final String screenShotAutoCaptureGlobal = SeleniumProperties
				.getProperty("screenshot.capture.automatic");
		if (screenShotAutoCaptureGlobal != null) {
			this.screenShotAutoCapture = ConversionUtils
					.cStringToBoolean(screenShotAutoCaptureGlobal);
		}
		return (this.screenShotAutoCapture == null ? SeleniumConstants.DEFAULT_SCREENSHOT_AUTOMATIC
				: this.screenShotAutoCapture);
	}

	/**
	 * Sets if the screenshot should be captured automatically or not
	 * 
	 * @param value
	 */
	public void setScreenShotAutomaticCapture(final boolean value) {
		this.screenShotAutoCapture = new Boolean(value);
	}

	
	/**
	 * Returns a boolean if the light report should be generated
	 * 
	 * @return a boolean
	 */
	public boolean isSeleniumLightReport() {
		// If present, properties value hides the XML test value.
		final String seleniumLightReportGlobal = SeleniumProperties
				.getProperty("selenium.light.report");
		if (seleniumLightReportGlobal != null) {
			this.seleniumLightReport = ConversionUtils.cStringToBoolean(seleniumLightReportGlobal);
		}
		return (this.seleniumLightReport == null ? SeleniumConstants.DEFAULT_LIGHT_REPORT
				: this.seleniumLightReport);
	}

	
	/**
	 * Returns a boolean if test is data driven
	 * 
	 * @return a boolean
	 */
	public boolean isDataDrivenTest() {
		// If present, properties value hides the XML test value.
		final String dataDrivenGlobal = SeleniumProperties
				.getProperty("datadriven.test");
		if (dataDrivenGlobal != null) {
			this.dataDrivenTest = ConversionUtils.cStringToBoolean(dataDrivenGlobal);
		}
		return (this.dataDrivenTest == null ? SeleniumConstants.DEFAULT_DATADRIVEN_TEST
				: this.dataDrivenTest);
	}

	/**
	 * Sets if test is data driven
	 * 
	 * @param value
	 */
	public void setDataDrivenTest(final boolean value) {
		this.dataDrivenTest = new Boolean(value);
	}

	/**
	 * Returns the formatted parameters
	 * 
	 * @return String the formatted parameters
	 */
	public String getFormattedParameters() {
		// Building this text goes through the getters, so it also applies every property override
		// to the fields.
		final StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("- Test Folder/Jar: ").append(getRunnerTestFile() == null ? "" : getRunnerTestFile()).append("\n");
		strBuffer.append("- Test Class: ").append(getRunnerTestClass())
				.append("\n");
		strBuffer.append("- Target URL: ").append(getServerUrl()).append("\n");
		strBuffer.append("- Browser code: ")
				.append(getBrowserCode() == null ? "" : getBrowserCode())
				.append("\n");
		strBuffer.append("- Web Driver: ").append(getWebDriverClass())
				.append("\n");
		strBuffer.append("- Skip local setup: ")
				.append(isSkipLocalSetup() ? "Yes" : "No").append("\n");
		strBuffer.append("- Output folder: ").append(getOutputFolder())
				.append("\n");
		strBuffer.append("- Remote Server Url: ").append(getRemoteUrl())
				.append("\n");
		strBuffer.append("- GDS: ").append(getGDS()).append("\n");
		strBuffer.append("- TimeOut: ").append(getTimeout()).append("\n");
		strBuffer.append("- DataDrivenTest: ")
				.append(isDataDrivenTest() ? "Yes" : "No").append("\n");
		strBuffer.append("- Debug mode: ").append(isDebug() ? "Yes" : "No")
				.append("\n");
		strBuffer.append("- Screen capture mode: ")
				.append(isScreenShotCapture() ? "Yes" : "No").append("\n");
		strBuffer.append("- Automatic Screen capture mode: ")
				.append(isScreenShotAutomaticCapture() ? "Yes" : "No").append(
						"\n");
        if (isHttpProxy()) {
            // This prints the raw field, untrimmed.
            strBuffer.append("- HTTP Proxy: ")
                .append(this.httpProxy).append("\n");
        }
        
        String[] urlParamsToBeAdded = getUrlParamsToBeAdded();
        if(urlParamsToBeAdded != null ) {
        	StringBuilder urlPars = new StringBuilder();
        	for(String par : urlParamsToBeAdded) {
        		// Entries are joined with no separator, so ["a=1", "b=2"] prints as "a=1b=2".
        		urlPars = urlPars.append(par);
        	}
        	strBuffer.append("- url params to be added: ")
        	.append(urlPars).append("\n");
        }
		return strBuffer.toString();
	}
	
	/**
	 * Method that will add or override properties with given values
	 * 
	 * @param key the key name
	 * @param value the value 
	 */
	public void overrideParameter(final String key, final String value) {
		// This goes to the shared properties singleton, so every SeleniumParameters instance sees
		// the change.
		SeleniumProperties.overrideProperty(key, value);
	}
	
	/**
	 * Sets a list of url params to be added or modified
	 *  
	 * @param v given list of url params
	 */
	public void setUrlParamsToBeAdded(final String[] v) {
		this.urlParamsToBeAdded = v;
	}
	
	/**
	 * Returns the url params to be added
	 * 
	 * @return String[] 
	 */
	public String[] getUrlParamsToBeAdded() {
		// Unlike the other getters, the property is only a fallback here. A value set through the
		// setter wins, and the property result is cached.
		if (this.urlParamsToBeAdded == null) {
			final String urlParamsToBeAddedGlobal = SeleniumProperties
					.getProperty("addurlparams");
			if (urlParamsToBeAddedGlobal != null) {
				// This splits on single spaces, so "a=1 b=2" gives two entries and doubled spaces
				// give empty ones.
				this.urlParamsToBeAdded = urlParamsToBeAddedGlobal.split(" ");
			}
		}
		return this.urlParamsToBeAdded;
	}
	
	/**
	 * Sets the page alias
	 * 
	 * @param pageAlias the page alias
	 */
	public void setPageAlias(final String pageAlias) {
		this.pageAlias = pageAlias;
	}
	
	/**
	 * Returns the page alias
	 * 
	 * @return String the page alias
	 */
	public String getPageAlias() {
		return this.pageAlias;
	}
	
	/**
	 * Set the file name of a properties file to override properties at runtime.
	 * 
	 * @param fileName the path of the file which override properties
	 */
	public void setRuntimeOverridingPropertiesFileName(final String fileName) {
		// The name is stored as an ordinary shared property under "rtoverrideprops".
		SeleniumProperties.setProperty("rtoverrideprops", fileName);
	}
	
	/**
	 * Get the file name of a properties file to override properties at runtime.
	 * @return the path of the file which override properties
	 */
	public String getRuntimeOverridingPropertiesFileName() {
		return SeleniumProperties.getProperty("rtoverrideprops");
	}

    public boolean isHttpProxy() {
        return StringUtils.isNotEmpty(getHttpProxy());
    }
    
    public String getHttpProxy() {
        // The property is read and validated once. An empty result is cached as "" so it is not
        // read again, while a failed check leaves the field null and throws again on the next
        // call.
        if (this.httpProxy == null) {
            String proxyValue = SeleniumProperties.getProperty("httpproxy", StringUtils.EMPTY);
            checkHttpProxyValue(proxyValue);
            this.httpProxy = proxyValue;
        }
        // Blank values count as no proxy.
        return StringUtils.trimToNull(this.httpProxy);
    }
    
    public String getHttpProxyHost() {
        String host = null;
        if (this.isHttpProxy()) {
            // This relies on isHttpProxy having filled this.httpProxy. For example,
            // "localhost:8080" gives host "localhost".
            host = StringUtils.split(this.httpProxy, ':')[0];
        }
        return host;
    }
    
    public Integer getHttpProxyPort() {
        Integer port = null;
        if (this.isHttpProxy()) {
            // The same split gives port 8080 for "localhost:8080". checkHttpProxyValue has already
            // required digits in this part.
            port = Integer.parseInt(StringUtils.split(this.httpProxy, ':')[1]);
        }
        return port;
    }
    
    public void setHttpProxy(String httpProxy) {
        // The value is validated before it is stored, so an invalid value leaves the previous one
        // in place. Null makes the next getHttpProxy read the property again.
        checkHttpProxyValue(httpProxy);
        this.httpProxy = httpProxy;
    }
    
    /**
     * Null or empty means no proxy and passes. Otherwise exactly one host and one all-digit port
     * are required, and split treats adjacent colons as one separator.
     */
    private void checkHttpProxyValue(String httpProxy) {
        if (StringUtils.isNotEmpty(httpProxy)) {
            String[] proxySplit = StringUtils.split(httpProxy, ':');
            if (proxySplit == null || proxySplit.length != 2 
                    || StringUtils.isEmpty(proxySplit[0]) 
                    || StringUtils.isEmpty(proxySplit[1]) 
                    || !StringUtils.isNumeric(proxySplit[1])) {
                    throw new IllegalArgumentException("httpProxy value should be hostname:port (e.g. localhost:8080). Current value is: " + httpProxy);
            }
        }
    }
}
