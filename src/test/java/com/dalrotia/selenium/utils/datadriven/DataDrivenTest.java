/*
 * Exercises TestDataExtract on CSV files, the properties file and web report written for a
 * FormScenario, and a full data-driven run of FormScenario. Row lookups fill static lists on
 * TestDataExtract, so each check reads them right after the call that filled them. The data-driven
 * run shows a failing data line being retried on its backup line, and the folders and logs that
 * leaves.
 */
package com.dalrotia.selenium.utils.datadriven;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.scenarios.FormScenario;
import com.dalrotia.selenium.utils.bean.STATUS;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class DataDrivenTest {

	private static File csv(String name, String content) throws Exception {
		File csv = new File("target/test-output", name);
		csv.getParentFile().mkdirs();
		Files.write(csv.toPath(), content.getBytes());
		return csv;
	}

	@Test
	public void dataBackupAndSkipLinesOfTheTestAreSortedOut() throws Exception {
		String path = csv("rules.csv", "Id,Test,Instance,Run,NAME\n"
				+ "1,FormScenario,first,datadriven,Bob\n"
				+ "2,OtherTest,other,datadriven,Ann\n"
				+ "3,FormScenario,spare,backup,CITY=Paris\n"
				+ "4,FormScenario,skipped,skip,Bob\n"
				+ "5,FormScenario,second,datadriven,Zed\n").getPath();

		assertTrue(TestDataExtract.obtainTestRows(path, "FormScenario"));
		assertEquals(2, TestDataExtract.dataRowsNo.size());
		assertEquals(Collections.singletonMap("first", 0), TestDataExtract.dataRowsNo.get(0));
		assertEquals(Collections.singletonMap("second", 4), TestDataExtract.dataRowsNo.get(1));
		assertEquals(Collections.singletonMap("spare", 2), TestDataExtract.backupRowsNo.get(0));
		assertEquals(1, TestDataExtract.backupRowsNo.size());

		// A third argument picks one instance, and the lists are replaced rather than added to, so
		// dataRowsNo now holds only second.
		assertTrue(TestDataExtract.obtainTestRows(path, "FormScenario", "second"));
		assertEquals(Collections.singletonMap("second", 4), TestDataExtract.dataRowsNo.get(0));
		assertEquals(1, TestDataExtract.dataRowsNo.size());
		assertFalse(TestDataExtract.obtainTestRows(path, "MissingTest"));

		Map<String, String> backup = TestDataExtract.obtainTestData(path, "FormScenario", 2);
		assertEquals("backup", backup.get("Run"));
		assertEquals("Paris", backup.get("CITY"));
		assertEquals("Zed", TestDataExtract.obtainTestData(path, "FormScenario", 4).get("NAME"));
	}

	@Test
	public void linesAreNumberedAndPickedOnlyAmongTheTestsOwn() throws Exception {
		String path = csv("lines.csv", "Id,Test,Instance,Run,NAME\n"
				+ "1,OtherTest,other,datadriven,Ann\n"
				+ "\n"
				+ "2,FormScenario,first,datadriven,Bob\n"
				+ "3,FormScenario,spare,backup,CITY=\n"
				+ "4,FormScenario,second,datadriven,Zed\n"
				+ "\n").getPath();

		assertTrue(TestDataExtract.obtainTestRows(path, "FormScenario"));
		assertTrue(TestDataExtract.obtainTestRows(path, "FormScenario", "3"));
		assertEquals(Collections.singletonMap("second", 3), TestDataExtract.dataRowsNo.get(0));
		assertEquals(1, TestDataExtract.executions.size());
		assertEquals("Zed", TestDataExtract.obtainTestData(path, "FormScenario", 3).get("NAME"));
		// CITY= with nothing after it gives an empty string, not a missing key.
		assertEquals("", TestDataExtract.obtainTestData(path, "FormScenario", 2).get("CITY"));
		assertTrue(TestDataExtract.obtainTestData(path, "MissingTest", 0).isEmpty());

		assertEquals("[{first={Data=1}}, {spare={Backup=2}}, {second={Data=3}}]", TestDataExtract.obtainAllTestRows(path, "FormScenario").toString());
	}

	@Test
	public void propertiesFileAndWebReportKeepWholeValues() throws Exception {
		FormScenario test = new FormScenario();
		test.getParameters().setOutputFolder(new File("target/test-output", "datafiles").getAbsolutePath());
		Map<String, String> data = new LinkedHashMap<>();
		// This value is itself KEY=value, so it is written under URL, and loading the file back
		// shows the whole URL kept.
		data.put("LINK", "URL=http://host/page?a=b");
		data.put("FOLDER", "C:\\data");
		FileUtils.createPropertyfile(test, data);
		Properties written = new Properties();
		try (FileReader reader = new FileReader(FileUtils.strOutputFilePath)) {
			written.load(reader);
		}
		assertEquals("http://host/page?a=b", written.getProperty("URL"));
		// Properties.load treats a backslash as an escape, so C:\data reads back intact only if
		// the file escaped it.
		assertEquals("C:\\data", written.getProperty("FOLDER"));

		Files.write(new File(test.getOutpuFolder(), "seleniumTest.log").toPath(), "- Output folder: C:\\runs\\\n".getBytes());
		SeleniumWebReport.createWebReport(test);
		SeleniumSEPTest.releaseJUnitRunParameters();
		String report = new String(Files.readAllBytes(new File(test.getOutpuFolder(), "webreport.html").toPath()));
		// The log's output-folder line ends in a backslash, and the link text in the report must
		// keep it.
		assertTrue(report.contains(">C:\\runs\\</a>"));
	}

	@Test
	public void aFailingDataLineFallsBackToItsBackupLine() throws Exception {
		SeleniumParameters parameters = parameters(FormScenario.class, "datadriven");
		parameters.setDataDrivenTest(true);
		parameters.setDataDrivenFile(csv("form.csv", "Id,Test,Instance,Run,NAME\n"
				+ "1,FormScenario,first,datadriven,Bob\n"
				+ "2,FormScenario,second,datadriven,Zed\n"
				+ "3,FormScenario,skipped,skip,Bob\n"
				+ "4,FormScenario,spare,backup,Bob\n").getPath());
		FormScenario test = run(new FormScenario(), parameters);

		File folder = new File(test.getOutpuFolder());
		assertTrue(new File(folder, "FormScenario_DataDriven_0_Passed/seleniumTest.log").isFile());
		assertTrue(new File(folder, "FormScenario_DataDriven_1_Failed/seleniumTest.err").isFile());
		String backupProperties = new String(Files.readAllBytes(new File(folder, "FormScenario_Backup_1_3_Passed/FormScenario.properties").toPath()));
		assertTrue(backupProperties.contains("INSTANCE=spare"));
		assertEquals(3, folder.list((dir, name) -> name.startsWith("FormScenario_")).length);
		assertEquals(STATUS.Passed, test.getExecutionStatus());

		String log = log(test);
		assertTrue(log.contains("DataDriven Test$$None$$Data row: 1"));
		assertTrue(log.contains("EXECUTION ENDED$$None$$############ Data row 1: Failed"));
		assertTrue(log.contains("DataDriven Test$$None$$Backup row: 3"));
		String report = new String(Files.readAllBytes(new File(folder, "webreport.html").toPath()));
		assertTrue(report.contains("Test Execution > Backup - Line: 3 - Instance: spare"));
		assertTrue(report.contains("Test Execution > Data - Line: 1 - Instance: second"));
	}
}
