package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.configuration.CampaignCommonParameters;
import com.dalrotia.selenium.runner.junit.SEPJUnitListener;
import com.dalrotia.selenium.runner.util.MiniLogger;
import com.dalrotia.selenium.runner.util.Reporter;
import com.dalrotia.selenium.utils.annotations.TestDependencies;
import com.dalrotia.selenium.utils.annotations.TestDependency;
import com.dalrotia.selenium.utils.bean.STATUS;
import com.dalrotia.selenium.utils.datadriven.DataDrivenConstants.EXECUTION_TYPE;
import com.dalrotia.selenium.utils.datadriven.FileUtils;
import com.dalrotia.selenium.utils.datadriven.SeleniumWebReport;
import com.dalrotia.selenium.utils.datadriven.TestDataExtract;
import com.dalrotia.selenium.utils.external.nrecampaigner.PublishHTMLReport;
import com.dalrotia.selenium.utils.external.nrecampaigner.PublishTestResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.HasCapabilities;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.CapabilityType;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Class which defines a test from the Selenium Enabling Platform: its scenario is its JUnit @Test methods
 *
 */
public abstract class SeleniumSEPTest {

	/** Web driver of the test */
	protected WebDriver driver = null;

	/** Parameters of the test */
	protected SeleniumParameters parameters = null;

	/** Parameters shared by the instances that JUnit creates for the test methods of a class it runs */
	private static final Map<Class<?>, SeleniumParameters> junitRunParameters = new HashMap<Class<?>, SeleniumParameters>();

	/** Reporter of the test */
	protected Reporter reporter = new Reporter(this);

	/**
	 * These four fields hold the outcome of the last scenario run. preExecutionSEP resets them
	 * before each test method, and setExecutionStatus fills them in.
	 */
	protected STATUS executionStatus = STATUS.Passed;
	protected String errorMessage = null;
	protected Exception executionException = null;
	protected String browserVersion = null;

	/** Values shared between the pages (and the tests this test depends on) */
	protected Map<String, String> outputValues = new HashMap<String, String>();

	/**
	 * When true, preExecutionSEP skips logger, properties and driver setup, and postExecutionSEP
	 * does nothing, because the dependent test owns both.
	 */
	protected boolean runningAsADependency = false;

	/** Data line of a data driven execution, with the numbers of its data and backup lines */
	protected Map<String, String> testData = new HashMap<String, String>();
	/**
	 * Set by runDataLine. backupLine keeps its last value until another backup row runs.
	 */
	protected int testLine = 0;
	protected int backupLine = 0;

	/**
	 * Runs the scenario of this test with the given parameters
	 * @param parameters - the runner's parameters
	 * @throws Exception if the method fails
	 */
	public void run(SeleniumParameters parameters) throws Exception {
		// Set before anything else: getParameters returns this field first and falls back to the
		// per-class JUnit parameters only while it is null.
		this.parameters = parameters;
		if (parameters.isDataDrivenTest()) {
			runDataDriven();
		} else {
			runScenario();
		}
	}

	/**
	 * Runs the scenario once for each data line of the test in the data driven file; when a data line fails,
	 * its backup lines run in turn until one passes. Each execution's files go to their own folder,
	 * and the web report sums them up.
	 * @throws Exception if the method fails
	 */
	protected void runDataDriven() throws Exception {
		String dataFile = parameters.getDataDrivenFile();
		// A CSV test name given in the parameters replaces the class simple name when looking up
		// data lines.
		String testName = parameters.getTestClassNameCSV().isEmpty() ? getClass().getSimpleName() : parameters.getTestClassNameCSV();
		String instance = parameters.getTestInstance();
		boolean found = instance.isEmpty() ? TestDataExtract.obtainTestRows(dataFile, testName) : TestDataExtract.obtainTestRows(dataFile, testName, instance);
		if (!found) {
			throw new Exception("No data line for the test '" + testName + "' in the file '" + dataFile + "'");
		}
		List<HashMap<String, Integer>> dataRows = new ArrayList<HashMap<String, Integer>>(TestDataExtract.dataRowsNo);
		List<HashMap<String, Integer>> backupRows = new ArrayList<HashMap<String, Integer>>(TestDataExtract.backupRowsNo);
		// Cleared first so that logs from an earlier run are not merged with this one.
		File allExecutionsLog = new File(getOutpuFolder(), "allExecutions.log");
		allExecutionsLog.delete();
		boolean failed = false;
		for (HashMap<String, Integer> dataRow : dataRows) {
			runDataLine(EXECUTION_TYPE.Data, dataRow, dataFile, testName, allExecutionsLog);
			// Backup rows are tried only while the current execution has failed. The first passing
			// backup stops the loop, and every data row starts again from the first backup.
			for (int i = 0; executionStatus == STATUS.Failed && i < backupRows.size(); i++) {
				runDataLine(EXECUTION_TYPE.Backup, backupRows.get(i), dataFile, testName, allExecutionsLog);
			}
			// failed accumulates across data rows because executionStatus only reflects the last
			// execution. It is restored to Failed after the loop if any data row failed.
			failed |= executionStatus == STATUS.Failed;
		}
		FileUtils.moveFiles(allExecutionsLog.getPath(), getOutpuFolder() + parameters.getLogName());
		allExecutionsLog.delete();
		SeleniumWebReport.createWebReport(this);
		if (failed) {
			executionStatus = STATUS.Failed;
		}
	}

	/**
	 * Runs the scenario with the data of one line, then files its output away
	 */
	private void runDataLine(EXECUTION_TYPE type, Map<String, Integer> row, String dataFile, String testName, File allExecutionsLog) throws Exception {
		// Only the first entry of the row map is used: its key is the reported instance and its
		// value is the line number.
		Map.Entry<String, Integer> line = row.entrySet().iterator().next();
		if (type == EXECUTION_TYPE.Data) {
			testLine = line.getValue();
		} else {
			backupLine = line.getValue();
		}
		testData = TestDataExtract.obtainTestData(dataFile, testName, line.getValue());
		reporter.report("DataDriven Test - Current Execution", type.toString());
		reporter.report("DataDriven Test", (type == EXECUTION_TYPE.Data ? "Data row: " : "Backup row: ") + line.getValue());
		reporter.report("DataDriven Test - Executed Instance", line.getKey());
		// The property file must exist before the scenario reads it. It is moved away afterwards
		// with the other files of this execution.
		FileUtils.createPropertyfile(this, testData);
		runScenario();
		reporter.report("EXECUTION ENDED", "############ " + type + " row " + line.getValue() + ": " + executionStatus + " ############");
		getLogger().freeText("#####################################");
		// The log is appended to the merged file before the execution files are moved, so nothing
		// is lost when the next line runs.
		FileUtils.appendLogsToFile(this, allExecutionsLog.getPath());
		FileUtils.moveExecutionFiles(this);
		FileUtils.movePropertyFile(this);
		if (parameters.isSeleniumLightReport()) {
			FileUtils.moveLightReport(this);
		}
	}

	/**
	 * Runs the JUnit @Test methods on this very instance, with a listener which reports their outcome
	 * @throws Exception if the method fails
	 */
	protected void runScenario() throws Exception {
		// createTest returns this instance, so the @Test methods see this object's driver,
		// parameters and output values. Without it, JUnit would build a fresh instance whose state
		// is empty.
		BlockJUnit4ClassRunner junitRunner = new BlockJUnit4ClassRunner(getClass()) {
			@Override
			protected Object createTest() {
				return SeleniumSEPTest.this;
			}
		};
		SEPJUnitListener listener = new SEPJUnitListener();
		listener.setSeleniumTest(this);
		RunNotifier notifier = new RunNotifier();
		notifier.addListener(listener);
		// Failures inside the test methods do not propagate. The listener records them through
		// setExecutionStatus.
		junitRunner.run(notifier);
	}

	/**
	 * Prepares the scenario: logger, campaign and test properties, web driver and runtime overriding properties,
	 * then runs the tests this test depends on
	 * @throws Exception if the method fails
	 */
	@Before
	public void preExecutionSEP() throws Exception {
		// JUnit runs every test method on the same instance, so the outcome of the previous method
		// must be cleared here.
		executionStatus = STATUS.Passed;
		errorMessage = null;
		executionException = null;
		if (!runningAsADependency) {
			getLogger().parameters(getParameters().getFormattedParameters());
			CampaignCommonParameters.loadCampaignParameters(this);
			// Page properties are loaded before the runtime overrides below, so those overrides
			// win.
			PageFactory.initializePageFactory(this, getClass().getSimpleName() + ".properties");
			instantiateWebDriver();
			String runtimeOverridingPropertiesFile = parameters.getRuntimeOverridingPropertiesFileName();
			if (runtimeOverridingPropertiesFile != null) {
				Properties runtimeProperties = new Properties();
				InputStream in = new FileInputStream(runtimeOverridingPropertiesFile);
				runtimeProperties.load(in);
				in.close();
				for (String key : runtimeProperties.stringPropertyNames()) {
					// Keys are upper-cased to match getTestParameter, which looks them up
					// upper-cased.
					PageFactory.getDefaultProperties().put(key.toUpperCase(), runtimeProperties.getProperty(key));
				}
				reporter.report("Runtime overriding properties", runtimeOverridingPropertiesFile);
			}
		}
		// Dependencies run after the driver exists, so they share the same browser session.
		runDependencies();
	}

	/**
	 * Runs the scenarios of the tests named by the TestDependency and TestDependencies annotations, in order,
	 * with their own properties, in the same browser session and with the same output values
	 * @throws Exception with the message of the first dependency that fails
	 */
	protected void runDependencies() throws Exception {
		List<Class<? extends SeleniumSEPTest>> dependencies = new ArrayList<Class<? extends SeleniumSEPTest>>();
		// The single TestDependency runs before the list from TestDependencies, in that order.
		if (getClass().isAnnotationPresent(TestDependency.class)) {
			dependencies.add(getClass().getAnnotation(TestDependency.class).testDependency());
		}
		if (getClass().isAnnotationPresent(TestDependencies.class)) {
			dependencies.addAll(Arrays.asList(getClass().getAnnotation(TestDependencies.class).testDependencies()));
		}
		for (Class<? extends SeleniumSEPTest> dependencyClass : dependencies) {
			// A dependency class needs a public no-argument constructor.
			SeleniumSEPTest dependency = dependencyClass.newInstance();
			dependency.parameters = parameters;
			dependency.driver = driver;
			// Both tests now hold the same map object, so values the dependency sets are visible
			// to this test.
			dependency.outputValues = outputValues;
			dependency.runningAsADependency = true;
			reporter.report("Test dependency", dependencyClass.getName());
			PageFactory.initializePageFactory(dependency, dependencyClass.getSimpleName() + ".properties");
			dependency.runScenario();
			// This test's properties are restored before the status check, so they are back in
			// place even when the dependency failed.
			PageFactory.initializePageFactory(this, getClass().getSimpleName() + ".properties");
			if (dependency.getExecutionStatus() == STATUS.Failed) {
				// Throwing from @Before makes JUnit skip this test's @Test methods and report the
				// dependency's message and cause.
				throw new Exception(dependency.getErrorMessage(), dependency.getExecutionException());
			}
		}
	}

	/**
	 * Create the web driver
	 */
	protected void instantiateWebDriver() throws Exception {
		DesiredCapabilities capabilities = new DesiredCapabilities();
		if (parameters.getHttpProxy() != null) {
			Proxy proxy = new Proxy();
			proxy.setHttpProxy(parameters.getHttpProxy());
			capabilities.setCapability(CapabilityType.PROXY, proxy);
		}
		String chromeArguments = SeleniumProperties.getProperty("webdriver.chrome.arguments");
		if (chromeArguments != null) {
			ChromeOptions options = new ChromeOptions();
			// Runs of whitespace separate the arguments: "  --a   --b " gives ["--a", "--b"].
			options.addArguments(chromeArguments.trim().split("\\s+"));
			capabilities.setCapability(ChromeOptions.CAPABILITY, options);
		}
		String remoteUrl = parameters.getRemoteUrl();
		// A null or empty remote URL means a local driver.
		if (remoteUrl != null && remoteUrl.length() > 0) {
			driver = new RemoteWebDriver(new URL(remoteUrl), capabilities);
		} else {
			try {
				// The driver class must have a public constructor taking Capabilities.
				driver = parameters.getWebDriverClass().getConstructor(Capabilities.class).newInstance(capabilities);
			} catch (InvocationTargetException e) {
				// The constructor's own exception is rethrown so that its message is reported
				// rather than the reflection wrapper.
				throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
			}
		}
		// For drivers without HasCapabilities, browserVersion stays null.
		if (driver instanceof HasCapabilities) {
			browserVersion = ((HasCapabilities) driver).getCapabilities().getVersion();
		}
	}

	/**
	 * Ends the scenario: session id, status, error and its screenshot, light report, NRE campaigner publication,
	 * and the browser closed
	 */
	public void postExecutionSEP() {
		if (runningAsADependency) {
			return; // its outcome is the one of the test which depends on it
		}
		// A failure in any reporting step only becomes a warning, and the finally block still
		// closes the browser.
		try {
			getLogger().jsession(getJSessionID());
			if (executionStatus == STATUS.Failed) {
				reporter.reportFailed("ERROR", errorMessage, executionException);
				if (driver != null) {
					reporter.captureScreenShot(getClass().getSimpleName() + "_ERROR");
				}
				reporter.report("STATUS", "TEST FAILED");
			} else {
				reporter.report("STATUS", "TEST PASSED");
			}
			if (parameters.isSeleniumLightReport()) {
				reporter.finalizeLightReport();
			}
			if (parameters.isNRECampaignerReport()) {
				new PublishTestResults(this).publishData();
				new PublishHTMLReport(this).convertLogToHtml();
			}
		} catch (Exception e) {
			reporter.reportWarning("Post execution", "Error during the post execution: " + e.getMessage());
		} finally {
			// In debug mode the browser is left open.
			if (driver != null && !isDebugMode()) {
				driver.quit();
				// Cleared so that later calls see there is no driver.
				driver = null;
			}
		}
	}

	public void setExecutionStatus(STATUS status, String message, Throwable th) {
		executionStatus = status;
		errorMessage = message;
		// A Throwable that is not an Exception, such as an AssertionError, is wrapped with the
		// message. A null Throwable stays null.
		executionException = (th instanceof Exception || th == null) ? (Exception) th : new Exception(message, th);
	}

	public STATUS getExecutionStatus() {
		return executionStatus;
	}

	public Exception getExecutionException() {
		return executionException;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the titles of the failed steps of the log, separated by commas
	 * @return String the failed steps
	 */
	public String getFailedSteps() {
		StringBuilder failedSteps = new StringBuilder();
		for (String line : getLogger().toString().split("\n")) {
			if (line.contains("$$" + Reporter.STATUS_FAILED + "$$") && line.contains("[REPORT] ")) {
				// The 9 is the length of "[REPORT] ". The step runs up to the first "$$", so
				// "[REPORT] ERROR$$Failed$$..." gives "ERROR".
				String step = line.substring(line.indexOf("[REPORT] ") + 9, line.indexOf("$$"));
				failedSteps.append(failedSteps.length() > 0 ? ", " : "").append(step);
			}
		}
		return failedSteps.toString();
	}

	public SeleniumParameters getParameters() {
		// When JUnit creates the instances itself, all instances of one class share the
		// parameters, and so one logger and one log, until releaseJUnitRunParameters clears them.
		if (parameters == null) {
			parameters = junitRunParameters.get(getClass());
		}
		if (parameters == null) {
			parameters = new SeleniumParameters();
			parameters.setRunnerTestClass(getClass().getName());
			junitRunParameters.put(getClass(), parameters);
		}
		return parameters;
	}

	/**
	 * Ends a run of the test class by JUnit (without the runner): its next run gets new parameters, and a new log
	 */
	@AfterClass
	public static void releaseJUnitRunParameters() {
		junitRunParameters.clear();
	}

	/**
	 * Returns the output folder of the test: the output folder followed by the test class simple name
	 * @return String the folder, ending with a separator
	 */
	public String getOutpuFolder() {
		// For example, output folder "/out" and class FormScenario give "/out/FormScenario/".
		return new File(getParameters().getOutputFolder(), getClass().getSimpleName()).getPath() + File.separator;
	}

	public WebDriver getDriverInstance() {
		return driver;
	}

	public Class<? extends WebDriver> getDriverClass() {
		return getParameters().getWebDriverClass();
	}

	public String getBrowserVersion() {
		return browserVersion;
	}

	public Reporter getReporter() {
		return reporter;
	}

	public MiniLogger getLogger() {
		return getParameters().getLogger();
	}

	public boolean isDebugMode() {
		return getParameters().isDebug();
	}

	public String getTestClassName() {
		return getClass().getSimpleName();
	}

	public boolean isRunningAsADependency() {
		return runningAsADependency;
	}

	/**
	 * Returns the JSESSIONID cookie of the current page
	 * @return String the session id, or "" if none is set
	 */
	public String getJSessionID() {
		try {
			// Any failure, such as no driver or a closed session, gives "".
			Cookie cookie = driver.manage().getCookieNamed("JSESSIONID");
			return cookie != null ? cookie.getValue() : "";
		} catch (Exception e) {
			return "";
		}
	}

	public void setOutputValue(String key, String value) {
		outputValues.put(key.toUpperCase(), value);
	}

	public String getOutputValue(String key) {
		return outputValues.get(key.toUpperCase());
	}

	/**
	 * Returns a parameter of the test, as its properties give it
	 * @param key the parameter name
	 * @return String the value, or null
	 */
	public String getTestParameter(String key) {
		// The key is upper-cased, as the runtime overrides are stored upper-cased.
		return PageFactory.getDefaultProperties().getProperty(key.toUpperCase());
	}

	public String getBaseUrl() {
		return getParameters().getServerUrl();
	}

	/**
	 * Returns a value of the current data line
	 * @param key the column or parameter name
	 * @return String the value, or null
	 */
	public String getTestData(String key) {
		// The data keys keep the case of the file, so the lookup scans them with a
		// case-insensitive comparison.
		for (Map.Entry<String, String> entry : testData.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	public int getTestLine() {
		return testLine;
	}

	public int getBackupLine() {
		return backupLine;
	}
}
