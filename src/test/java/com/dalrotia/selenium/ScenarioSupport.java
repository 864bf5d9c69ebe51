package com.dalrotia.selenium;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs test scenarios against the pages of src/test/resources/pages, each in its own output folder
 */
public abstract class ScenarioSupport {

	public static String page(String name) {
		return "file://" + new File("src/test/resources/pages", name).getAbsolutePath();
	}

	public static SeleniumParameters parameters(Class<? extends SeleniumSEPTest> testClass, String outputName) {
		SeleniumParameters parameters = new SeleniumParameters();
		parameters.setRunnerTestClass(testClass.getName());
		parameters.setOutputFolder(new File("target/test-output", outputName).getAbsolutePath());
		parameters.setServerUrl(page("form.html"));
		return parameters;
	}

	public static <T extends SeleniumSEPTest> T run(T test, SeleniumParameters parameters) throws Exception {
		test.run(parameters);
		return test;
	}

	public static String log(SeleniumSEPTest test) throws Exception {
		return new String(Files.readAllBytes(new File(test.getOutpuFolder(), "seleniumTest.log").toPath()));
	}
}
