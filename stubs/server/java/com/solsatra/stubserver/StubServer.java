/*
 * Stand-in for the web servers the app calls: webapp.example, promo.publisher.example,
 * ads.publisher.example (tracking and the ad server) and ingameads.example. An HttpsServer on port 443
 * of this machine (the JVM maps the names here with -Djdk.net.hosts.file and takes its certificate from
 * -Djavax.net.ssl.keyStore, see pom.xml) answering from the plain files under stubs/server/files:
 * files/HOST/PATH; a directory answers with its index.html, a path with no file with the host's
 * index.html, else 404. Every request is recorded as "METHOD HOST PATH?QUERY BODY".
 *
 * The ad server, base URL "https://ads.publisher.example/glads/", answers files/ads.publisher.example/glads/NAME.json:
 *   ?event=init -> init, ?op=appcheck / ?op=appstatus -> appcheck / appstatus,
 *   ?ad=A&offline=1... -> A-offline, ?ad=A&location=L&check=2 -> check-L, ?ad=A&location=L... -> A-L.
 * Locations L: html (HTML ad), mraid (MRAID ad), cached (the offline asset, no content),
 * vast and vastnomedia (full screen VAST, with and without a media file), exit (no ad).
 * Checks: check-html answers 1, check-exit 0; other locations get 404.
 */
package com.solsatra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class StubServer {

	static final Path FILES = Paths.get("stubs/server/files");
	static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
	static HttpsServer server;

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			server = HttpsServer.create(new InetSocketAddress(443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", StubServer::answer);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** The requests so far, oldest first; tests may clear it. */
	public static List<String> requests() {
		return REQUESTS;
	}

	static void answer(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		REQUESTS.add(exchange.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query)
				+ (body.isEmpty() ? "" : " " + body));

		Path file = FILES.resolve(host + path);
		if (host.equals("ads.publisher.example") && path.equals("/glads/"))
			file = file.resolve(adAnswer(query) + ".json");
		if (Files.isDirectory(file))
			file = file.resolve("index.html");
		if (!Files.isRegularFile(file))
			file = FILES.resolve(host + "/index.html");

		if (Files.isRegularFile(file)) {
			byte[] answer = Files.readAllBytes(file);
			String type = Files.probeContentType(file);
			if (type != null)
				exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}

	static String adAnswer(String query) {
		Map<String, String> q = new HashMap<>();
		for (String pair : String.valueOf(query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		if (q.containsKey("event"))
			return q.get("event");
		if (q.containsKey("op"))
			return q.get("op");
		if (q.containsKey("offline"))
			return q.get("ad") + "-offline";
		if (q.containsKey("check"))
			return "check-" + q.get("location");
		return q.get("ad") + "-" + q.get("location");
	}
}
