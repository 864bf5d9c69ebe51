/*
 * Reads group entries from an LDAP directory and writes a Java enum source file listing selected
 * team names. connect opens a context with only the factory and URL, upgrades it with StartTLS,
 * then adds the bind settings and reconnects. getTeams calls connect, collects distinct
 * upper-cased cn values, closes the context and sorts them. generateFiles turns those names into
 * enum constants annotated with EnumValue, and main runs the chain and prints any failure.
 */
package com.dalrotia.selenium.utils.annotations;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;

public class LdapImporter {
	// Configuration
	protected final Properties options = new Properties();
	protected InitialLdapContext context;
	static final String INITIAL_CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	static final String PROVIDER_URL = "ldap://ldap.corp.example:389";
	static final String SECURITY_AUTHENTICATION = "simple";
	static final String SECURITY_PRINCIPAL = "cn=LDAP_USER_PLACEHOLDER,ou=app,dc=corp,dc=example";
	static final String SECURITY_CREDENTIALS = "LDAP_PASSWORD_PLACEHOLDER";
	
	/**
	 * Creates a new instance of a LDAP importer using the {@link #PROVIDER_URL provider URL}
	 */
	public LdapImporter() {
		options.put(InitialContext.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
		options.put(InitialContext.PROVIDER_URL, PROVIDER_URL);
		options.put(Context.SECURITY_AUTHENTICATION, SECURITY_AUTHENTICATION);
		options.put(Context.SECURITY_PRINCIPAL, SECURITY_PRINCIPAL);
		options.put(Context.SECURITY_CREDENTIALS, SECURITY_CREDENTIALS);
	}
	
	/**
	 * Connects to the Naming Service by using the {@link #options options} previously specified:
	 * TLS is started on the connection before the credentials are sent
	 * 
	 * @throws NamingException
	 */
	protected final void connect() throws NamingException {
		final Properties connection = new Properties();
		connection.put(InitialContext.INITIAL_CONTEXT_FACTORY, options.get(InitialContext.INITIAL_CONTEXT_FACTORY));
		connection.put(InitialContext.PROVIDER_URL, options.get(InitialContext.PROVIDER_URL));
		context = new InitialLdapContext(connection, null);
		try {
			((StartTlsResponse) context.extendedOperation(new StartTlsRequest())).negotiate();
		} catch (IOException e) {
			// Wraps the IOException so callers only ever see NamingException, keeping the original
			// as its cause.
			throw (NamingException) new NamingException("TLS negotiation failed: " + e.getMessage()).initCause(e);
		}
		for (String key : new String[] { Context.SECURITY_AUTHENTICATION, Context.SECURITY_PRINCIPAL, Context.SECURITY_CREDENTIALS }) {
			context.addToEnvironment(key, options.get(key));
		}
		// Re-establishes the connection with the environment updated just above, passing no
		// request controls.
		context.reconnect(null);
	}
	
	/**
	 * Group 1 is the first cn value up to the next comma: "cn=Foo Bar,ou=groups" gives "Foo Bar".
	 */
	private static Pattern teamPattern = Pattern.compile("cn=([^,]+)");
	
	public List<String> getTeams() throws NamingException {
		final List<String> res = new ArrayList<String>();
		
		// Each call opens its own connection, replacing the context field, and closes it again
		// after the search.
		connect();
		
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		
		final NamingEnumeration<SearchResult> results = context.search("ou=groups,dc=corp,dc=example", "(objectclass=amadeusGroup)", controls);
		String item = null;
		while (results.hasMore()) {
			item = results.next().getNameInNamespace();
			final Matcher m = teamPattern.matcher(item);
			// Entries whose name has no cn= part are skipped.
			if (m.find()) {
				item = m.group(1);
				// Duplicates are checked after upper-casing, so names differing only in case
				// collapse into one entry.
				if (!res.contains(item.toUpperCase()))
					res.add(item.toUpperCase());
			}
		}
		results.close();
		context.close();
		Collections.sort(res);
		return res;
	}
	
	public void generateFiles() throws NamingException, IOException {
		final List<String> teams = getTeams();
		// The relative path resolves against the working directory, and any existing file there is
		// overwritten.
		final BufferedWriter out = new BufferedWriter(new FileWriter("src/main/java/com/dalrotia/selenium/utils/annotations/teams/TeamList.java"));
		out.write("package com.dalrotia.selenium.utils.annotations.teams;\r\n");
		out.write("\r\nimport com.dalrotia.selenium.utils.annotations.EnumValue;\r\n");
		out.write("\r\n\r\npublic enum TeamList {");
		// The separating comma is written before each constant after the first, on that constant's
		// own line.
		boolean first = true;
		final String teamLeadersSuffix = "_TEAM_LEADERS";
		for (String team : teams) {
			final StringBuilder teamSafeIdentifier = new StringBuilder();
			// Each character not valid at its position becomes '_', so "R&D TEAM LEADERS" becomes
			// "R_D_TEAM_LEADERS".
			for (int i = 0; i < team.length(); i++) {
				final char c = team.charAt(i);
				if (i == 0 && Character.isJavaIdentifierStart(c))
					teamSafeIdentifier.append(c);
				else if (i > 0 && Character.isJavaIdentifierPart(c))
					teamSafeIdentifier.append(c);
				else
					teamSafeIdentifier.append('_');
			}
			String teamConvertedToIdentifier = teamSafeIdentifier.toString();
			// Only names kept are those whose identifier starts with R_D and ends with the suffix;
			// the suffix length (13) is cut from both forms, giving "R_D" and, after trimming,
			// "R&D" from the example above. This works because sanitizing maps each character to
			// exactly one character.
			if (teamConvertedToIdentifier.startsWith("R_D") && teamConvertedToIdentifier.endsWith(teamLeadersSuffix)) {
				teamConvertedToIdentifier = teamConvertedToIdentifier.substring(0, teamConvertedToIdentifier.length() - teamLeadersSuffix.length());
				team = team.substring(0, team.length() - teamLeadersSuffix.length()).trim();
			} else
				continue;
			out.write("\r\n\r\n    ");
			if (!first)
				out.write(",");
			out.write("@EnumValue(\"");
			out.write(team);
			out.write("\")\r\n    ");
			out.write(teamConvertedToIdentifier);
			first = false;
		}
		// With no matching team, the output is an enum with no constants, which still compiles.
		out.write("\r\n}");
		out.close();
	}
	
	/**
	 * Failures are only printed, so the process exits normally even when nothing was written.
	 */
	public static void main(String[] args) {
		final LdapImporter ldapImporter = new LdapImporter();
		try {
			ldapImporter.generateFiles();
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
