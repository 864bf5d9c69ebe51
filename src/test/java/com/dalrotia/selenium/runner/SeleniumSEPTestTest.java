/*
 * Runs scenarios through ScenarioSupport and checks what SeleniumSEPTest leaves behind: status,
 * error message, exception, log lines, screenshots and error file. Other tests cover runtime
 * overriding properties, a plain JUnit run of a class with two test methods, and the light report
 * built from the step images in a folder. Settings changed on shared state, such as properties,
 * the output folder or default page properties, are reset in finally blocks so later tests start
 * clean.
 */
package com.dalrotia.selenium.runner;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.util.Reporter;
import com.dalrotia.selenium.scenarios.FormScenario;
import com.dalrotia.selenium.scenarios.TwoMethodScenario;
import com.dalrotia.selenium.scenarios.WaitScenario;
import com.dalrotia.selenium.utils.bean.STATUS;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;

public class SeleniumSEPTestTest {

	@Test
	public void pageObjectFilledFromPropertiesAndOutputValuePassedOn() throws Exception {
		FormScenario test = run(new FormScenario(), parameters(FormScenario.class, "form"));
		assertEquals(test.getErrorMessage(), STATUS.Passed, test.getExecutionStatus());
		assertTrue(log(test).contains("STATUS$$None$$TEST PASSED"));
		// postExecutionSEP quits the browser and sets the driver to null when not in debug mode.
		assertNull(test.getDriverInstance());
	}

	@Test
	public void runtimeOverridingPropertiesOverrideTheTestProperties() throws Exception {
		File rtop = new File("target/test-output/rtop.properties");
		rtop.getParentFile().mkdirs();
		// preExecutionSEP stores each key of this file in upper case in PageFactory's default
		// properties, so name becomes NAME and replaces the value the scenario checks.
		Files.write(rtop.toPath(), "name=Carol\n".getBytes());
		SeleniumParameters parameters = parameters(FormScenario.class, "rtop");
		parameters.setRuntimeOverridingPropertiesFileName(rtop.getPath());
		try {
			FormScenario test = run(new FormScenario(), parameters);
			assertEquals(STATUS.Failed, test.getExecutionStatus());
			// The scenario compares against the value of its own properties, so the override makes
			// it fail with this JUnit comparison message.
			assertTrue(test.getErrorMessage(), test.getErrorMessage().contains("expected:<[Bob]> but was:<[Carol]>"));
		} finally {
			parameters.setRuntimeOverridingPropertiesFileName("");
			// The override is removed from the default properties so the tests that run after this
			// one do not read it.
			PageFactory.getDefaultProperties().remove("NAME");
		}
	}

	@Test
	public void waitTimesOutThenSucceedsAndMissingElementFailsTheTest() throws Exception {
		WaitScenario test = run(new WaitScenario(), parameters(WaitScenario.class, "wait"));
		String log = log(test);
		// A wait that times out after 1 second logs a Warning and lets the scenario go on.
		assertTrue(log.contains("Wait$$Warning$$Element locator 'By.id: late' not present after 1 seconds"));
		assertEquals(STATUS.Failed, test.getExecutionStatus());
		assertEquals("Element By.id: missing does not exist", test.getErrorMessage());
		assertTrue(log.contains("[REPORT] ERROR$$Failed$$Element By.id: missing does not exist"));
		assertTrue(log.contains("STATUS$$None$$TEST FAILED"));
		// On failure postExecutionSEP takes a screenshot named after the class with _ERROR, while
		// the driver is still open.
		assertTrue(new File(test.getOutpuFolder(), "WaitScenario_ERROR.png").isFile());
		String err = new String(Files.readAllBytes(new File(test.getOutpuFolder(), "seleniumTest.err").toPath()));
		assertTrue(err.contains("IllegalStateException: Element By.id: missing does not exist"));
		// setExecutionStatus keeps an Exception as it is and wraps only other throwables, so the
		// original type is kept.
		assertTrue(test.getExecutionException() instanceof IllegalStateException);
	}

	@Test
	public void junitRunOfTwoMethodsKeepsBothInOneLog() throws Exception {
		File output = new File("target/test-output/junit");
		// JUnitCore runs without the runner, so the output folder comes from SeleniumProperties;
		// getParameters then shares one SeleniumParameters, and so one log, between both instances
		// JUnit creates.
		SeleniumProperties.setProperty("output.folder", output.getAbsolutePath());
		try {
			// One of the two methods fails and the other passes.
			assertEquals(1, JUnitCore.runClasses(TwoMethodScenario.class).getFailureCount());
		} finally {
			SeleniumProperties.setProperty("output.folder", "");
		}
		String log = new String(Files.readAllBytes(new File(output, "TwoMethodScenario/seleniumTest.log").toPath()));
		assertTrue(log.contains("First$$Passed$$ran"));
		assertTrue(log.contains("ERROR$$Failed$$Second fails"));
		int passed = log.indexOf("STATUS$$None$$TEST PASSED");
		// The passed status must be written before the failed one, with both in the same file.
		assertTrue(passed >= 0 && passed < log.indexOf("STATUS$$None$$TEST FAILED"));
	}

	@Test
	public void lightReportListsTheStepImagesThatWereTaken() throws Exception {
		File report = new File("target/test-output/light-report");
		new File(report, "step").mkdirs();
		Files.write(new File(report, "step/000.png").toPath(), new byte[0]);
		Reporter reporter = new FormScenario().getReporter();
		reporter.setLightReportOutputFolder(report.getPath());
		// With stepNumber 2 and one image in the step folder, the left frame must list a button
		// for step 1.
		reporter.stepNumber = 2;
		reporter.finalizeLightReport();
		String steps = new String(Files.readAllBytes(new File(report, "frame_left.html").toPath()));
		assertTrue(steps.contains("ID=\"btn1\" VALUE=\"Step 1\""));
	}
}
