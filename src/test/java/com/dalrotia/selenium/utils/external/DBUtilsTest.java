/*
 * Starts the QA intranet stub on port 80 from a data file and builds DBUtils for a platform URL
 * and site. It checks the values read, and the exceptions raised for an unknown platform and for a
 * refused log-in.
 */
package com.dalrotia.selenium.utils.external;

import static org.junit.Assert.*;

import com.dalrotia.stubs.QAIntranetStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Reads platform parameters from the QA intranet stub (stubs/qa-intranet) on port 80 of this machine
 */
public class DBUtilsTest {

	@Test
	public void parametersOfAPlatformAreReadAndAnUnknownPlatformIsRefused() throws Exception {
		HttpServer server = QAIntranetStub.start(80, "stubs/qa-intranet/platforms.txt");
		try {
			DBUtils dbUtils = new DBUtils("http://app.test.example/portal", "SITE1");
			assertEquals("NCE1A0950", dbUtils.getOfficeID());
			assertEquals("PDT_BACKEND", dbUtils.getBackend());
			assertEquals("GB", dbUtils.getParameter("LANGUAGE"));
			assertEquals(3, dbUtils.getAllParameters().size());
			// A third constructor argument reads another parameter group, here the one that holds
			// CURRENCY.
			assertEquals("EUR", new DBUtils("http://app.test.example/portal", "SITE1", "PaymentParameters").getParameter("CURRENCY"));
			try {
				new DBUtils("http://unknown.test.example", "SITE1");
				fail("an unknown platform has no parameters");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Can not retrieve PortID"));
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void refusedLogInRaisesItsException() throws Exception {
		File data = new File("target/test-output/no-users.txt");
		data.getParentFile().mkdirs();
		// The data file lists only a platform line and no users, so logging in to the stub is
		// refused.
		Files.write(data.toPath(), "platform http://app.test.example/portal 1201\n".getBytes());
		HttpServer server = QAIntranetStub.start(80, data.getPath());
		try {
			new DBUtils("http://app.test.example/portal", "SITE1");
			fail("the log-in is refused");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Can not login in the QA Intranet"));
		} finally {
			server.stop(0);
		}
	}
}
