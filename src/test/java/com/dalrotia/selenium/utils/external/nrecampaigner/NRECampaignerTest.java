/*
 * Runs two scenarios with publishing to the campaign database switched on, then checks the rows
 * and HTML report they leave. A second test publishes a directory of test sources and checks the
 * test details table. Both reach the database through connect() and DB_URL, which nreParameters
 * also passes to the runs.
 */
package com.dalrotia.selenium.utils.external.nrecampaigner;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.scenarios.FormScenario;
import com.dalrotia.selenium.scenarios.WaitScenario;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Publishes into the nredb database of the MariaDB that .ci/run starts (nre-db.example is this machine, stubs/hosts)
 */
public class NRECampaignerTest {
	static final String DB_URL = "jdbc:mysql://nre-db.example:3306/nredb?useSSL=false";

	private static Connection connect() throws Exception {
		return DriverManager.getConnection(DB_URL, "DB_USER", "DB_PASSWORD");
	}

	/**
	 * Builds parameters for the nightly/42 run folder that point the run at a server URL and turn
	 * on campaign publishing to DB_URL.
	 */
	private static SeleniumParameters nreParameters(Class<? extends SeleniumSEPTest> testClass, String serverUrl) {
		SeleniumParameters parameters = parameters(testClass, "nightly/42");
		parameters.setServerUrl(serverUrl);
		parameters.setNRECampaignerReport(true);
		parameters.setDBUrl(DB_URL);
		parameters.setDBUserName("DB_USER");
		parameters.setDBPassword("DB_PASSWORD");
		return parameters;
	}

	@Test
	public void passingAndFailingTestsArePublishedInTheirCampaign() throws Exception {
		try (Connection conn = connect(); Statement st = conn.createStatement()) {
			// Old rows for both scenario names and for campaign 7 are deleted first, so the query
			// below finds only this run's rows. Campaign 7 is then recreated with the report path
			// /reports/nightly/42.
			st.executeUpdate("DELETE FROM TS_EXECUTIONBASE WHERE TS_NAME IN ('FormScenario', 'WaitScenario')");
			st.executeUpdate("DELETE FROM CAMPAIGN_DETAILS WHERE CMP_ID = 7");
			st.executeUpdate("INSERT INTO CAMPAIGN_DETAILS VALUES (7, 'nightly', '42', '/reports/nightly/42')");
		}
		// Port 0 lets the system pick a free port. Every request gets the form page with a session
		// cookie, and the published rows must carry its value SESSION42.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", formPage("Set-Cookie", "JSESSIONID=SESSION42; Path=/"));
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/form.html";
		try {
			run(new FormScenario(), nreParameters(FormScenario.class, url));
			// WaitScenario fails on its missing element, giving one passed row and one failed row.
			run(new WaitScenario(), nreParameters(WaitScenario.class, url));
		} finally {
			server.stop(0);
		}

		try (Connection conn = connect(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT TS_NAME, TS_STATUS, TS_ERRORSTEPS, TS_JSESSION, TS_ERRORIMAGEPATH, CMP_ID, TS_FAILEDSTEPS"
						+ " FROM TS_EXECUTIONBASE WHERE TS_NAME IN ('FormScenario', 'WaitScenario') ORDER BY TS_NAME")) {
			assertTrue(rs.next());
			assertEquals("FormScenario", rs.getString(1));
			assertEquals("Passed", rs.getString(2));
			assertEquals("", rs.getString(3));
			assertEquals("SESSION42", rs.getString(4));
			assertNull(rs.getString(5));
			assertEquals(7, rs.getInt(6));
			assertTrue(rs.next());
			assertEquals("Failed", rs.getString(2));
			// The failed row keeps the missing-element message, the name of its error screenshot,
			// and ERROR as its failed step.
			assertEquals("Element By.id: missing does not exist", rs.getString(3));
			assertEquals("SESSION42", rs.getString(4));
			assertEquals("WaitScenario_ERROR.png", rs.getString(5));
			assertEquals(7, rs.getInt(6));
			assertEquals("ERROR", rs.getString(7));
			assertFalse(rs.next());
		}
		String html = new String(Files.readAllBytes(new File("target/test-output/nightly/42/WaitScenario.html").toPath()));
		assertTrue(html.contains("TEST FAILED"));
		// The HTML report builds the image link from the campaign's report path plus the
		// screenshot name.
		assertTrue(html.contains("src=\"/reports/nightly/42/WaitScenario_ERROR.png\""));
		assertTrue(html.contains(">Output folder</td><td class=\"testdescription\">" + new File("target/test-output/nightly/42").getAbsolutePath()));
	}

	@Test
	public void seleniumTestsOfATreeArePublishedWithTheirRequirements() throws Exception {
		Path tree = Files.createTempDirectory("welcome");
		Path scenarios = Files.createDirectories(tree.resolve("com/dalrotia/selenium/scenarios"));
		// The source files are empty, so the REQ-1 and REQ-2 found for FormScenario come from its
		// compiled @TestRequirements annotation. The package comes from the folders under the
		// tree.
		Files.createFile(scenarios.resolve("FormScenario.java"));
		Files.createFile(scenarios.resolve("WaitScenario.java"));
		PublishSeleniumTests.main(new String[] { "QA-PRODUCT", tree.toString() });

		try (Connection conn = connect(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT TEST_NAME, TEST_PACKAGE, TEST_REQUIREMENT FROM TEST_DETAILS"
						+ " WHERE TEST_PRODUCT = 'QA-PRODUCT' ORDER BY TEST_NAME")) {
			assertTrue(rs.next());
			assertEquals("FormScenario", rs.getString(1));
			assertEquals("com.dalrotia.selenium.scenarios", rs.getString(2));
			assertEquals("[REQ-1, REQ-2]", rs.getString(3));
			assertTrue(rs.next());
			assertEquals("WaitScenario", rs.getString(1));
			// WaitScenario has no requirements annotation, so its requirement column is null.
			assertNull(rs.getString(3));
			assertFalse(rs.next());
		}
	}
}
