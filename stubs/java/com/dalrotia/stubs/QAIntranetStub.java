/*
 * Reads user names, URL-to-port entries and parameter results from a whitespace-separated data
 * file once, then answers each request under /integration/ by how its path ends, looking query
 * values up in those tables; other paths get 404, and an unknown URL on the port page returns the
 * text null.
 */
package com.dalrotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the QA intranet (qa-portal.internal.example and qa-portal.example, port 80): serves the log-in,
 * log-off, port and DataWareHouse pages that DBUtils reads, from a data file (stubs/qa-intranet/platforms.txt by default).
 * Usage: QAIntranetStub [port] [data file]
 */
public class QAIntranetStub {
	private final Set<String> users = new HashSet<String>();
	private final Map<String, String> ports = new HashMap<String, String>();
	private final Map<String, String> parameters = new HashMap<String, String>();

	public QAIntranetStub(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] fields = line.trim().split("\\s+", 5);
			if (fields[0].equals("user")) {
				users.add(fields[1]);
			} else if (fields[0].equals("platform")) {
				ports.put(fields[1], fields[2]);
			} else if (fields[0].equals("parameters")) {
				parameters.put(fields[1] + " " + fields[2] + " " + fields[3], fields[4]);
			}
		}
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		final QAIntranetStub stub = new QAIntranetStub(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/integration/", exchange -> stub.answer(exchange));
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String page;
		if (path.endsWith("/servletconnection")) {
			page = users.contains(query.get("username")) ? "<html><body>Welcome, you are connected to the QA intranet</body></html>"
					: "<html><body>Log-in refused for " + query.get("username") + "</body></html>";
		} else if (path.endsWith("/servletlogoff")) {
			page = "<html><body>You are logged off</body></html>";
		} else if (path.endsWith("/getPortFromUrl.jsp")) {
			page = String.valueOf(ports.get(query.get("URL")));
		} else if (path.endsWith("/content.jsp")) {
			String results = parameters.get(query.get("portId") + " " + query.get("site_code") + " " + query.get("parameter_set_code"));
			page = "<html><body><span id=\"formattedResults\">" + (results == null ? "" : results) + "</span></body></html>";
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				query.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String dataFile = args.length > 1 ? args[1] : "stubs/qa-intranet/platforms.txt";
		start(port, dataFile);
		System.out.println("QA intranet stub listening on port " + port + " with " + dataFile);
	}
}
