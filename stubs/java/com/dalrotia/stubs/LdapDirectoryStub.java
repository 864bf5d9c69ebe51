package com.dalrotia.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;

/**
 * Stand-in for the team directory (ldap.corp.example:389): an in-memory LDAP server (UnboundID)
 * serving the entries of an LDIF file, stubs/ldap/directory.ldif by default, and offering StartTLS with the
 * certificate of stubs/ldap/directory.p12 (ldap.corp.example; keystore password changeit).
 * Usage: LdapDirectoryStub [port] [ldif file]
 */
public class LdapDirectoryStub {

	public static InMemoryDirectoryServer start(int port, String ldifFile) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
		config.setSchema(null); // the directory's own object classes (amadeusGroup)
		SSLUtil tls = new SSLUtil(new KeyStoreKeyManager("stubs/ldap/directory.p12", "changeit".toCharArray(), "PKCS12", null), null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", null, port, tls.createSSLSocketFactory()));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, ldifFile);
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 389;
		String ldifFile = args.length > 1 ? args[1] : "stubs/ldap/directory.ldif";
		start(port, ldifFile);
		System.out.println("LDAP directory stub listening on port " + port + " with " + ldifFile);
	}
}
