/*
 * Runs the team importer against in-memory directory servers. One run generates the TeamList
 * source from group entries; the other checks that a plain listener without TLS makes getTeams
 * fail.
 */
package com.dalrotia.selenium.utils.annotations;

import static org.junit.Assert.*;

import com.dalrotia.stubs.LdapDirectoryStub;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.naming.NamingException;

import org.junit.Test;

/**
 * Generates TeamList from the directory stub (stubs/ldap/directory.ldif) on port 389 of this machine
 */
public class LdapImporterTest {

	@Test
	public void teamLeadersGroupsOfRAndDBecomeTeams() throws Exception {
		Path teamList = Paths.get("src/main/java/com/dalrotia/selenium/utils/annotations/teams/TeamList.java");
		// The source file's bytes are read first and written back in finally, because this test
		// empties the file and generateFiles writes into it.
		byte[] original = Files.readAllBytes(teamList);
		InMemoryDirectoryServer server = LdapDirectoryStub.start(389, "stubs/ldap/directory.ldif");
		try {
			// Emptying the file first means startsWith checks only what generateFiles wrote.
			Files.write(teamList, new byte[0]);
			new LdapImporter().generateFiles();
			String generated = new String(Files.readAllBytes(teamList));
			assertTrue(generated.startsWith("package com.dalrotia.selenium.utils.annotations.teams;"));
			assertTrue(generated.contains("@EnumValue(\"R_D_QA\")\r\n    R_D_QA"));
			// A group name with a hyphen keeps it in @EnumValue but gets an underscore in the
			// constant name. The leading comma separates this constant from the one before it.
			assertTrue(generated.contains(",@EnumValue(\"R_D_WEB-UI\")\r\n    R_D_WEB_UI"));
			assertTrue(generated.contains("@EnumValue(\"R_D_PAYMENTS\")\r\n    R_D_PAYMENTS"));
			assertFalse(generated.contains("MEMBERS"));
			assertFalse(generated.contains("SALES"));
			assertFalse(generated.contains("R_D_HR"));
			assertFalse(generated.contains("TEAM_LEADERS"));
		} finally {
			server.shutDown(true);
			Files.write(teamList, original);
		}
	}

	@Test
	public void credentialsAreNotSentToADirectoryWithoutTls() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
		// With no schema set, the LDIF entries load without schema checks.
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 389));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "stubs/ldap/directory.ldif");
		server.startListening();
		try {
			new LdapImporter().getTeams();
			fail("the importer bound without TLS");
		} catch (NamingException e) {
			// Passing the message as the assertion text shows the actual error if the identifier
			// is not in it.
			assertTrue(e.getMessage(), e.getMessage().contains("1.3.6.1.4.1.1466.20037"));
		} finally {
			server.shutDown(true);
		}
	}
}
