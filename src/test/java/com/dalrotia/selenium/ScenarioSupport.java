/*
 * Helpers that the scenario tests share: parameters builds SeleniumParameters for a scenario class
 * with its own output folder under target/test-output and the form page as server URL, run runs
 * the scenario and hands back the same instance, and log reads the log that the run wrote. A test
 * calls parameters, then run, then log, because log reads a file that exists only once the run has
 * ended. formPage serves the same form file over a com.sun HTTP(S) server.
 */
package com.dalrotia.selenium;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;

import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Runs test scenarios against the pages of src/test/resources/pages, each in its own output folder
 */
public abstract class ScenarioSupport {

	public static String page(String name) {
		// The relative folder is resolved against the working directory, so these tests must be
		// started from the project root.
		return "file://" + new File("src/test/resources/pages", name).getAbsolutePath();
	}

	public static SeleniumParameters parameters(Class<? extends SeleniumSEPTest> testClass, String outputName) {
		SeleniumParameters parameters = new SeleniumParameters();
		parameters.setRunnerTestClass(testClass.getName());
		// A distinct outputName per test keeps each run's log and screenshots from overwriting
		// another's.
		parameters.setOutputFolder(new File("target/test-output", outputName).getAbsolutePath());
		parameters.setServerUrl(page("form.html"));
		return parameters;
	}

	public static <T extends SeleniumSEPTest> T run(T test, SeleniumParameters parameters) throws Exception {
		test.run(parameters);
		return test;
	}

	public static String log(SeleniumSEPTest test) throws Exception {
		// The log lies in getOutpuFolder, which is the output folder followed by the class's
		// simple name.
		return new String(Files.readAllBytes(new File(test.getOutpuFolder(), "seleniumTest.log").toPath()));
	}

	/** Serves the form page over HTTP(S), with the given headers (name, value...) */
	public static HttpHandler formPage(String... headers) {
		return exchange -> {
			byte[] page = Files.readAllBytes(new File("src/test/resources/pages/form.html").toPath());
			// Headers come in name, value pairs: two arguments add one header, and with none the
			// page is served as it is.
			for (int i = 0; i < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			// The length is sent before the body, and closing the stream in try-with-resources
			// ends the exchange.
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		};
	}
}
