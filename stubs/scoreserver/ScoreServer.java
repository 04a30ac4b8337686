// A stand-in for the game's score server, which can't be had: it is not the real server, only what
// the app calls of it. /backend/scoresubmission.asp stores the query's game, name, email and score;
// /backend/globalhighscore1.asp answers that game's best ten, a line "1. NAME SCORE~~" each.
// Start it beside the app, as root since it listens on port 80: java stubs/scoreserver/ScoreServer.java
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	// game -> its scores, each {name, email, score}
	final Map<String, List<String[]>> scores = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		ScoreServer s = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/scoresubmission.asp", s::submit);
		server.createContext("/backend/globalhighscore1.asp", s::best);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(80);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	synchronized void submit(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		scores.computeIfAbsent(q.get("game"), k -> new ArrayList<>())
				.add(new String[] { q.get("name"), q.get("email"), "" + Long.parseLong(q.get("score")) });
		reply(ex, "OK");
	}

	synchronized void best(HttpExchange ex) throws IOException {
		List<String[]> list = new ArrayList<>(scores.getOrDefault(query(ex).get("game"), List.of()));
		list.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < Math.min(10, list.size()); i++) {
			lines.append(i + 1).append(". ").append(list.get(i)[0]).append(' ').append(list.get(i)[2]).append("~~");
		}
		reply(ex, lines.toString());
	}

	static void reply(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
