/*
 * Looks up connection settings for a platform's SQL Server database and runs queries against it,
 * and separately loads named test parameters from an HTTP portal. The database-side constructors
 * query a fixed QA intranet database for one port's installed parameters, found by port id or by
 * the host of a URL, and copy them into the pf* fields. executeQuery, executeStoredProcedure and
 * updateParameter then each open a fresh connection from those fields, run the SQL through
 * callDatabase and turn rows into maps. The site-code constructors set the URL, site code and
 * parameter group, then readParameters logs in, resolves a port id, parses the returned parameter
 * list into hmParameters and logs out.
 */
package com.dalrotia.selenium.utils.external;

import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.io.IOException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("javadoc")
public class DBUtils {

	/** The URL of the tested platform */
	private String applicationServerURL = null;
	/** The site code used when reading parameters */
	private String siteCode = null;
	/** The list of parameters defined for extracting */
	private String DWHGroupParameters = null;
	/** The HashMap of values extracted for Parameters read */
	private HashMap<String, String[]> hmParameters = new HashMap<String, String[]>();
	/**
	 * Settings for the QA intranet lookup database; only openQAIntranetConnection reads them.
	 */
	private String qaIntranetServer = "qa-intranet-db.example";
	private int qaIntranetPort = 1433;
	private String qaIntranetDBName = "QA_INTRANET";
	private String qaIntranetUserName = "dbuser";
	private String qaIntranetUserPass = "PASSWORD_PLACEHOLDER";
	/**
	 * Target platform connection settings, filled by getPlatformConnectionParam or the
	 * five-argument constructor; server and database name stay empty until then, and port keeps
	 * 1433 when no usable "port" row is found.
	 */
	private String pfServer = "";
	private int pfPort = 1433;
	private String pfDBName = "";
	private String pfUserName = "dbuser";
	private String pfUserPass = "PASSWORD_PLACEHOLDER";

	/**
	 * Chooses which parameter group the lookup query filters on, through DATABASE_TYPE_NAMES.
	 */
	public enum DATABASE_TYPE {
		STD, LOC, ACM
	};

	/**
	 * Maps each type to the group name written into the TI_QA_GROUP_PARAMETER_INSTALLED_NAME
	 * filter; the double-brace form fills the map in an anonymous subclass initializer.
	 */
	private final static HashMap<DATABASE_TYPE, String> DATABASE_TYPE_NAMES = new HashMap<DATABASE_TYPE, String>() {
		{
			put(DATABASE_TYPE.STD, "database");
			put(DATABASE_TYPE.LOC, "Localization");
			put(DATABASE_TYPE.ACM, "ACM Database");
		}
	};

	public DBUtils(int portId) throws Exception {
		this(portId, DATABASE_TYPE.STD);
	}

	public DBUtils(String appServerURL) throws Exception {
		this(appServerURL, DATABASE_TYPE.STD);
	}

	public DBUtils(SeleniumSEPTest sst) throws Exception {
		this(sst.getBaseUrl(), DATABASE_TYPE.STD);
	}

	/**
	 * The int is boxed to Integer, so getPlatformConnectionParam takes its port-id branch.
	 */
	public DBUtils(int portId, DATABASE_TYPE dbt) throws Exception {
		getPlatformConnectionParam(portId, dbt);
	}

	public DBUtils(String appServerURL, DATABASE_TYPE dbt) throws Exception {
		appServerURL = appServerURL.replaceFirst(":80(?=/|$)", "");
		if (appServerURL.endsWith("/"))
			appServerURL = appServerURL.substring(0, appServerURL.length() - 1);
		getPlatformConnectionParam(appServerURL, dbt);
	}

	public DBUtils(SeleniumSEPTest sst, DATABASE_TYPE dbt) throws Exception {
		this(sst.getBaseUrl(), dbt);
	}

	/**
	 * Sets the connection fields directly, with no lookup against the QA intranet.
	 */
	public DBUtils(String dbServer, String dbName, int portNumber, String userName, String userPwd) throws Exception {
		setPfDBName(dbName);
		setPfServer(dbServer);
		setPfPort(portNumber);
		setPfUserName(userName);
		setPfUserPass(userPwd);
	}

	/**
	 * The Default Constructor of a DBUtils
	 * 
	 * @param appServerURL
	 *            the url of the platform to test
	 * @param siteCode
	 *            the site code of the API request
	 * @param DWHGroup
	 *            the type of parameter to extract (default is
	 *            "SeleniumTestParameters"
	 * @throws Exception
	 */
	public DBUtils(String appServerURL, String siteCode, String DWHGroup) throws Exception {
		// These setters must run before readParameters, which builds its request URLs from them.
		setApplicationServerURL(appServerURL);
		setSiteCode(siteCode);
		setDWHGroupParameters(DWHGroup);
		readParameters();
	}

	/**
	 * a Constructor with default DWHGroup set to "SeleniumTestParameters"
	 */
	public DBUtils(String appServerURL, String siteCode) throws Exception {
		this(appServerURL, siteCode, "SeleniumTestParameters");
	}

	/**
	 * Builds a new data source from the current pf* fields on each call; the caller must close the
	 * returned connection.
	 */
	private Connection openConnection() throws SQLException {
		Connection con = null;
		SQLServerDataSource ds = new SQLServerDataSource();
		ds.setUser(getPfUserName());
		ds.setPassword(getPfUserPass());
		ds.setServerName(getPfServer());
		ds.setPortNumber(getPfPort());
		ds.setDatabaseName(getPfDBName());
		con = ds.getConnection();
		return con;
	}

	private Connection openQAIntranetConnection() throws SQLException {
		Connection con = null;
		SQLServerDataSource ds = new SQLServerDataSource();
		ds.setUser(qaIntranetUserName);
		ds.setPassword(qaIntranetUserPass);
		ds.setServerName(qaIntranetServer);
		ds.setPortNumber(qaIntranetPort);
		ds.setDatabaseName(qaIntranetDBName);
		con = ds.getConnection();
		return con;
	}

	/**
	 * Accepts null so finally blocks can call it when opening the connection failed.
	 */
	private void closeConnection(Connection con) throws SQLException {
		if (con != null)
			con.close();
	}

	/**
	 * Selects name/value pairs for one port in the group chosen by dbt, and copies the database,
	 * server, port, login and password values into the pf* fields. Rows with a null or empty value
	 * are skipped, so earlier values or defaults survive; with no matching rows nothing changes,
	 * and when a name repeats the last row wins.
	 */
	private void getPlatformConnectionParam(Object platfromIdentifier, DATABASE_TYPE dbt) throws Exception {
		Connection con = null;
		try {
			con = openQAIntranetConnection();
			CallableStatement cstmt = null;
			ResultSet rs = null;
			String hostPattern = null;
			String request = "SELECT dbo.VIEW_PORT_DETAILS.TI_QA_PARAMETER_INSTALLED_NAME, \r\n"
					+ "dbo.VIEW_PORT_DETAILS.TI_QA_PARAMETER_INSTALLED_PARAM_VALUE \r\n"
					+ "FROM dbo.VIEW_PORT_DETAILS, TI_QA_PORT \r\n"
					+ "WHERE TI_QA_PORT.ID_PORT = VIEW_PORT_DETAILS.ID_PORT and \r\n"
					+ "(TI_QA_GROUP_PARAMETER_INSTALLED_VIEW_IN_PORT_PARAM = 'yes') \r\n";
			if (platfromIdentifier instanceof String) {
				URL platUrl = new URL(platfromIdentifier.toString());
				request += "and\r\n" + "TI_QA_PORT.ID_PORT = (select ID_PORT from view_port_details\r\n"
						+ "where TI_QA_GROUP_PARAMETER_INSTALLED_NAME ='server-port' and\r\n"
						+ "TI_QA_PARAMETER_INSTALLED_NAME ='ListenAddress' and\r\n" + "TI_QA_SERVER_ID_TYPE=19 and\r\n"
						+ "TI_QA_PARAMETER_INSTALLED_PARAM_VALUE LIKE ?)\r\n";
				hostPattern = "%" + platUrl.getHost() + "%";
			} else if (platfromIdentifier instanceof Integer) {
				// An Integer id is written straight into the SQL text, so no parameter is bound in
				// this branch.
				request += "and (dbo.VIEW_PORT_DETAILS.ID_PORT = " + platfromIdentifier + " ) ";
			} else {
				throw new Exception("platfromIdentifier have to be either the platform url, or the platform Id");
			}
			// Also fetches ListenAddress, but the loop below has no branch for it, so it is
			// ignored.
			request += "AND TI_QA_PARAMETER_INSTALLED_NAME in ('database','server', 'port', " + "'login', 'password', 'ListenAddress') "
					+ "and TI_QA_GROUP_PARAMETER_INSTALLED_NAME = '" + DATABASE_TYPE_NAMES.get(dbt) + "' ";
			// prepareCall is used for a plain SELECT so the LIKE placeholder can be bound;
			// hostPattern is set only in the URL branch.
			cstmt = con.prepareCall(request);
			if (hostPattern != null)
				cstmt.setString(1, hostPattern);
			rs = cstmt.executeQuery();
			while (rs.next()) {
				if (rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE") == null || rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE").equals(""))
					continue;
				else if (rs.getString("TI_QA_PARAMETER_INSTALLED_NAME").equals("database"))
					setPfDBName(rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE"));
				else if (rs.getString("TI_QA_PARAMETER_INSTALLED_NAME").equals("server"))
					setPfServer(rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE"));
				else if (rs.getString("TI_QA_PARAMETER_INSTALLED_NAME").equals("port"))
					setPfPort(rs.getInt("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE"));
				else if (rs.getString("TI_QA_PARAMETER_INSTALLED_NAME").equals("login"))
					setPfUserName(rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE"));
				else if (rs.getString("TI_QA_PARAMETER_INSTALLED_NAME").equals("password"))
					setPfUserPass(rs.getString("TI_QA_PARAMETER_INSTALLED_PARAM_VALUE"));
			}
		} finally {
			// Runs even when the query throws, so the intranet connection never outlives this
			// call.
			closeConnection(con);
		}
	}

	/**
	 * Runs "EXEC dbo.<spName> <params>" built by buildSQLQuery and returns one map per row, an
	 * empty list when the result set has no rows.
	 */
	public ArrayList<HashMap<String, String>> executeStoredProcedure(String spName, String params[]) throws SQLException {
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		Connection con = null;
		try {
			con = openConnection();
			ResultSet rs = null;
			List<Statement> openedStatements = new ArrayList<Statement>(2);
			String procedureCall = buildSQLQuery("SP", "dbo.", spName, params);
			Statement statement = callDatabase(con, procedureCall);
			openedStatements.add(statement);
			rs = statement.getResultSet();
			// JDBC gives null here when the first result is an update count or there is none;
			// returning from inside try still closes the connection in finally.
			if (rs == null)
				return null;
			resultList = results2Array(rs);
		} finally {
			closeConnection(con);
		}
		return resultList;
	}

	/**
	 * Same flow as executeStoredProcedure, but the query text is sent unchanged.
	 */
	public ArrayList<HashMap<String, String>> executeQuery(String query) throws SQLException {
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		Connection con = null;
		try {
			con = openConnection();
			ResultSet rs = null;
			List<Statement> openedStatements = new ArrayList<Statement>(2);
			String procedureCall = new String(query);

			Statement statement = callDatabase(con, procedureCall);
			openedStatements.add(statement);
			rs = statement.getResultSet();
			if (rs == null)
				return null;

			resultList = results2Array(rs);
		} finally {
			closeConnection(con);
		}
		return resultList;
	}

	/**
	 * Calls dbo.PIUSiteParameter with the three values quoted positionally, e.g. 'S1', 'NAME',
	 * 'VALUE'; any result set is discarded.
	 */
	public void updateParameter(String sitecode, String parameterName, String parameterValue) throws SQLException {
		Connection con = null;
		try {
			con = openConnection();
			ResultSet rs = null;
			List<Statement> openedStatements = new ArrayList<Statement>(2);
			ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
			String[] params = { sitecode, parameterName, parameterValue };

			String procedureCall = buildSQLQuery("SP", "dbo.", "PIUSiteParameter", params);

			Statement statement = callDatabase(con, procedureCall);
			openedStatements.add(statement);
			rs = statement.getResultSet();
		} finally {
			closeConnection(con);
		}
	}

	/**
	 * Returns one map per row, in row order, keyed by column name; columns sharing a name collapse
	 * to the last one, and SQL NULL is stored as a null value.
	 */
	private ArrayList<HashMap<String, String>> results2Array(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		int columns = metaData.getColumnCount();
		String colName = "";
		String colVal = "";
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		while (rs.next()) {
			HashMap<String, String> hmap = new HashMap<String, String>();
			for (int i = 1; i <= columns; i++) {
				colName = metaData.getColumnName(i);
				colVal = rs.getString(i);
				hmap.put(colName, colVal);
			}
			list.add(hmap);
		}
		return list;
	}

	/**
	 * This basic function will go through the following steps :<br>
	 * - Login to QA Intranet<br>
	 * - Fetching the PortID of the application tested<br>
	 * - Calling the API for fetching the parameters<br>
	 * - Logout of the QA Intranet <br> This function is called in
	 * the constructor, and is ready to be used.
	 * 
	 * @throws Exception
	 */
	public void readParameters() throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		// Login runs before the try, so a failed login propagates directly and skips the logout
		// and shutdown below.
		loginQAIntranet(httpclient);
		try {
			String sPortID = getPortID(httpclient);
			readDBValues(httpclient, sPortID);
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception carrying the original as its cause.
			throw new Exception(e);
		} finally {
			logoutQAIntranet(httpclient);
			// Shutdown comes after logout because logout still needs the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns the response body as text, or null when the response has no entity; the HTTP status
	 * is not checked.
	 */
	private String getHttpClient(HttpClient httpclient, String sURL) throws ClientProtocolException, IOException {
		HttpGet httpGet = new HttpGet(sURL);
		HttpResponse response = httpclient.execute(httpGet);
		HttpEntity entity = response.getEntity();
		String sResult = null;
		if (entity != null)
			sResult = EntityUtils.toString(entity);
		return sResult;
	}

	// Logout QA Intranet
	private String logoutQAIntranet(HttpClient httpclient) throws Exception {
		String sURL = "http://qa-portal.example/integration/servletlogoff";
		String sResult = getHttpClient(httpclient, sURL);
		// Logout counts as failed if the page still shows the "connected" marker.
		if (sResult.contains("you are connected to"))
			throw new Exception("Can not logout in the QA Intranet: Html Result = " + sResult);
		return sResult;
	}

	// Login QA Intranet
	private String loginQAIntranet(HttpClient httpclient) throws Exception {
		String sURL = "http://qa-portal.internal.example/integration/servletconnection?username=guest&password=PASSWORD_PLACEHOLDER";
		String sResult = getHttpClient(httpclient, sURL);
		// Login success is detected only by the marker text in the returned page.
		if (!sResult.contains("you are connected to"))
			throw new Exception("Can not login in the QA Intranet: Html Result = " + sResult);
		return sResult;
	}

	// Retrieve the portID associated with the test
	private String getPortID(HttpClient httpclient) throws Exception {
		String sURL = "http://qa-portal.internal.example/integration/spin/common/getPortFromUrl.jsp?URL="
				+ getApplicationServerURL();
		String sResult = getHttpClient(httpclient, sURL);
		String sPortID = sResult.trim();
		// The service answers with the literal text "null" when no port matches; trimming first
		// drops surrounding whitespace.
		if ("null".equals(sPortID))
			throw new Exception("Can not retrieve PortID: Html Result = " + sResult);
		return sPortID;
	}

	/**
	 * Returns the raw page, but its result goes only into hmParameters.
	 */
	private String readDBValues(HttpClient httpclient, String portID) throws Exception {
		String sURL = "http://qa-portal.internal.example/integration/spin/DataWareHouse/SingleGetter/content.jsp?parameter_set_code=" + getDWHGroupParameters()
				+ "&site_code=" + getSiteCode() + "&portId=" + portID + "&ok=yes";
		String sResult = getHttpClient(httpclient, sURL);
		int iIndex = sResult.indexOf("<span id=\"formattedResults\">");
		// Both -1 and 0 count as "span not found", and then no parameters are added.
		if (iIndex > 0) {
			String sParameters = sResult.substring(iIndex + "<span id=\"formattedResults\">".length());
			iIndex = sParameters.indexOf("</span>");
			sParameters = sParameters.substring(0, iIndex);
			// Entries are split on '|' and each entry on ';'; the first field is the key and the
			// whole array the value, e.g. "OFFICE_ID;A1|CORPORATE_ID;B2" stores OFFICE_ID →
			// ["OFFICE_ID","A1"]. A repeated key keeps its last entry.
			String parmetersList[] = sParameters.split("[|]");
			for (int i = 0; i < parmetersList.length; i++) {
				String parmeters[] = parmetersList[i].split(";");
				hmParameters.put(parmeters[0], parmeters);
			}
		}
		return sResult;
	}

	/**
	 * 
	 * @return the HashMap List of Parameters extracted
	 */
	public HashMap<String, String[]> getAllParameters() {
		// Hands out the live map, so caller changes are seen by getParameter.
		return hmParameters;
	}

	/**
	 * get a specific parameter for a specific test
	 * 
	 * @param sParameterName
	 *            : the name of the parameter to retrieve
	 * @return the parameter or null
	 */
	public String getParameter(String sParameterName) {
		// Returns the second field of the stored entry, or null when the name is absent.
		String[] sResult = hmParameters.get(sParameterName);
		if (sResult != null)
			return sResult[1];
		else
			return null;
	}

	/**
	 * Call the database through a Statement.
	 * 
	 * @param connection
	 *            The <code>Connection</code> for the data to be returned from
	 * @param procedureCall
	 *            Formatted stored procedure
	 * 
	 * @return The JDBC statement created to execute the stored procedures.
	 * 
	 * @throws SQLException
	 *             when an underlying SQL error occur
	 */
	private final Statement callDatabase(Connection connection, String procedureCall) throws SQLException {
		// Create a statement.
		Statement statement = null;
		// The statement is closed only on failure; on success it stays open and the caller reads
		// its result set.
		try {
			statement = connection.createStatement();
			// Call the stored procedure.
			statement.execute(procedureCall);
		} catch (SQLException e) {
			if (statement != null) {
				statement.close();
			}
			throw e;
		}

		// Return the 'open' statement.
		return statement;
	}

	/**
	 * Builds the SQL text for a call, prefixed with "EXEC" and the given
	 * prefix when the type is "SP".
	 */
	private static String buildSQLQuery(String type, String spPrefix, String procedureName, String[] parameters) {
		// Builds the call text: "EXEC " plus prefix for type "SP", then the name and parameters.
		// E.g. ("SP","dbo.","P",{"S1",null,"it's"}) gives "EXEC dbo.P 'S1', null, 'it''s'".
		boolean namedParameters = false;
		boolean isStoreProcedure = type.equalsIgnoreCase("SP");

		StringBuffer procedureCall = new StringBuffer(128);
		if (isStoreProcedure) {
			procedureCall.append("EXEC ");
			procedureCall.append(spPrefix);
		}
		procedureCall.append("");
		procedureCall.append(procedureName);

		if ((parameters != null) && (parameters.length > 0)) {
			// for each element in the parameter list
			// if parameter name starts with "@"
			// and some text if followed by "=" then the parameters are named
			// and the value directly follows.
			int parametersCount = parameters.length;

			// determine if parameters are in named form
			if (parametersCount > 0) {
				String parameter = null;

				// find first non-null value.
				for (int index = 0; index < parametersCount; index++) {
					parameter = parameters[index];
					if (parameter != null) {
						break;
					}
				}

				// if non-null, determine if named parameters
				if (parameter != null) {
					// Named mode is decided from the first non-null parameter alone, e.g.
					// "@Code='X'"; all parameters are then appended as written.
					if (parameter.startsWith("@") && (parameter.indexOf('=') != -1)) {
						namedParameters = true;
					} else {
						namedParameters = false;
					}
				}
			}

			procedureCall.append(" ");

			// add the parameters to the list
			for (int index = 0; index < parametersCount; index++) {
				if (parameters[index] != null) {
					if (!namedParameters) {
						procedureCall.append("'");
						// if we have embedded single quotes, escape them
						if (parameters[index].indexOf('\'') != -1) {
							String param = parameters[index];
							StringBuffer paramBuffer = new StringBuffer(param);
							// run backwards to insert
							int currentIndex = param.length();
							// Searches backwards so inserting the extra quote never shifts
							// positions still to be visited, e.g. "O'Brien" becomes "O''Brien".
							while ((currentIndex = param.lastIndexOf('\'', currentIndex - 1)) != -1) {
								paramBuffer.replace(currentIndex, currentIndex + 1, "''");
							}

							procedureCall.append(paramBuffer.toString());
						} else {
							procedureCall.append(parameters[index]);
						}

						if (index < (parametersCount - 1)) {
							procedureCall.append("', ");
						} else {
							procedureCall.append("'");
						}
					} else {
						procedureCall.append(parameters[index]);
						if (index < (parametersCount - 1)) {
							procedureCall.append(", ");
						}
					}
				} else {
					// In positional mode null becomes SQL null; in named mode a null parameter is
					// left out entirely.
					if (!namedParameters) {
						procedureCall.append("null");
						if (index < (parametersCount - 1)) {
							procedureCall.append(", ");
						}
					}
				}
			}
			// Removes the ", " left when trailing named parameters are null, e.g. {"@A=1", null}
			// gives "EXEC dbo.P @A=1" rather than "... @A=1, ".
			if (procedureCall.toString().endsWith(", ")) {
				procedureCall.setLength(procedureCall.length() - 2);
			}
		}
		return procedureCall.toString();
	}

	public String getSiteCode() {
		return siteCode;
	}

	public String getDWHGroupParameters() {
		return DWHGroupParameters;
	}

	public String getApplicationServerURL() {
		return applicationServerURL;
	}

	public void setDWHGroupParameters(String dWHGroupParameters) {
		DWHGroupParameters = dWHGroupParameters;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public void setApplicationServerURL(String applicationServerURL) {
		this.applicationServerURL = applicationServerURL;
	}

	public String getOfficeID() {
		// Returns null when readParameters found no OFFICE_ID entry.
		return getParameter("OFFICE_ID");
	}

	public String getBackend() {
		// Reads the CORPORATE_ID parameter; null when absent.
		return getParameter("CORPORATE_ID");
	}

	public String getPfServer() {
		return pfServer;
	}

	public void setPfServer(String pfServer) {
		this.pfServer = pfServer;
	}

	public int getPfPort() {
		return pfPort;
	}

	public void setPfPort(int pfPort) {
		this.pfPort = pfPort;
	}

	public String getPfDBName() {
		return pfDBName;
	}

	public void setPfDBName(String pfDBName) {
		this.pfDBName = pfDBName;
	}

	public String getPfUserName() {
		return pfUserName;
	}

	public void setPfUserName(String pfUserName) {
		this.pfUserName = pfUserName;
	}

	public String getPfUserPass() {
		return pfUserPass;
	}

	public void setPfUserPass(String pfUserPass) {
		this.pfUserPass = pfUserPass;
	}
}
