/*
 * Runs FormScenario with WrappedPhantomJSDriver against a page served over HTTPS with a
 * self-signed certificate. selfSignedServer makes a key pair with the JDK's keytool, loads it into
 * an SSLContext and serves formPage on a free local port. The test then points the
 * phantomjs.binary.path property at the binary under stubs/phantomjs, runs the scenario on that
 * port and checks the status and the driver named in the log. The property and the server are
 * undone in finally, whatever the outcome.
 */
package com.dalrotia.selenium.drivers;

import static com.dalrotia.selenium.ScenarioSupport.*;
import static org.junit.Assert.*;

import com.dalrotia.selenium.runner.SeleniumParameters;
import com.dalrotia.selenium.scenarios.FormScenario;
import com.dalrotia.selenium.utils.bean.STATUS;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

/**
 * Runs a test with WrappedPhantomJSDriver through the phantomjs stand-in (stubs/phantomjs) on a self-signed HTTPS page
 */
public class WrappedPhantomJSDriverTest {

	private static HttpsServer selfSignedServer() throws Exception {
		File keyStore = new File("target/test-output/self-signed.jks");
		keyStore.getParentFile().mkdirs();
		// keytool -genkeypair fails when the alias already exists in the keystore, so a keystore
		// left by an earlier run is deleted first.
		keyStore.delete();
		// The exit code is checked so that a keytool failure stops the test here, not later when
		// the store is loaded.
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "self",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", keyStore.getPath(), "-storepass", "changeit")
				.inheritIO().start().waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(keyStore), "changeit".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the defaults; a server only needs its own key
		// to answer TLS.
		ssl.init(keyManagers.getKeyManagers(), null, null);

		// Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", formPage());
		server.start();
		return server;
	}

	@Test
	public void testRunsOnASelfSignedPageThroughThePhantomjsStandIn() throws Exception {
		HttpsServer server = selfSignedServer();
		System.setProperty("phantomjs.binary.path", new File("stubs/phantomjs/phantomjs").getAbsolutePath());
		try {
			SeleniumParameters parameters = parameters(FormScenario.class, "phantomjs");
			parameters.setWebDriverClass(WrappedPhantomJSDriver.class);
			// The actual port comes from the bound address, as it is chosen only when the server
			// is created.
			parameters.setServerUrl("https://localhost:" + server.getAddress().getPort() + "/form.html");
			FormScenario test = run(new FormScenario(), parameters);
			// The error message is the assertion message, so a failing run shows why the scenario
			// failed.
			assertEquals(test.getErrorMessage(), STATUS.Passed, test.getExecutionStatus());
			// The log starts with the formatted parameters, which name the web driver class.
			assertTrue(log(test).contains("- Web Driver: class com.dalrotia.selenium.drivers.WrappedPhantomJSDriver"));
		} finally {
			System.clearProperty("phantomjs.binary.path");
			server.stop(0);
		}
	}
}
