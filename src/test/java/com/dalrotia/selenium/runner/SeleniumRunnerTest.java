/*
 * Covers SeleniumRunner and SeleniumParameters. The first test compiles the example sources with
 * javac into a folder, puts the example's properties next to them, has the runner load ExampleTest
 * from that folder and run it on the example login page, then reads the log it wrote. The second
 * test checks that a proxy given by the httpproxy system property is parsed when the parameters
 * are built.
 */
package com.dalrotia.selenium.runner;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class SeleniumRunnerTest {

	@Test
	public void executeTestLoadsTheExampleFromAFolderAndRunsIt() throws Exception {
		File classes = new File("target/test-output/example-classes");
		classes.mkdirs();
		// javac compiles against the class path of this test run; exit code 0 means the classes
		// were written.
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/javac", "-cp", System.getProperty("java.class.path"),
				"-d", classes.getPath(), "example/src/com/dalrotia/example/LoginPage.java", "example/src/com/dalrotia/example/ExampleTest.java")
				.inheritIO().start().waitFor());
		// The file is named after the test class, as preExecutionSEP has PageFactory load
		// ExampleTest.properties.
		Files.copy(new File("example/input/ExampleTest.properties").toPath(), new File(classes, "ExampleTest.properties").toPath(),
				StandardCopyOption.REPLACE_EXISTING);

		SeleniumRunner runner = new SeleniumRunner();
		// The folder is given with a trailing separator, as a folder of classes.
		runner.parameters.setRunnerTestFile(classes.getPath() + File.separator);
		runner.parameters.setRunnerTestClass("com.dalrotia.example.ExampleTest");
		runner.parameters.setServerUrl("file://" + new File("example/page/login.html").getAbsolutePath());
		runner.parameters.setOutputFolder(new File("target/test-output/runner").getAbsolutePath());
		runner.executeTest();

		assertNull(runner.getExecutionException());
		String log = new String(Files.readAllBytes(new File("target/test-output/runner/ExampleTest/seleniumTest.log").toPath()));
		// Log lines read step$$status$$message; the welcome message holds the user name that the
		// properties give.
		assertTrue(log, log.contains("Welcome$$Passed$$Welcome alice (LON)"));
		// The final STATUS line is written by report, which logs the None status.
		assertTrue(log.contains("STATUS$$None$$TEST PASSED"));
	}

	@Test
	public void proxyOfTheSettingsIsKnownBeforeItsGetterIsCalled() {
		// The property is set before the constructor runs, and its port is given after the colon.
		System.setProperty("httpproxy", "proxy.example:3128");
		try {
			SeleniumParameters parameters = new SeleniumParameters();
			assertEquals(Integer.valueOf(3128), parameters.getHttpProxyPort());
			assertTrue(parameters.getFormattedParameters().contains("- HTTP Proxy: proxy.example:3128"));
		} finally {
			System.clearProperty("httpproxy");
		}
	}
}
