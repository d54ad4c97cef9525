/*
 * STAND-IN for the game's score server (the global scorecard; not part of the game): a small
 * HTTP server on loopback. POST /submit with "name\nscore" adds a score and answers its rank;
 * GET /scores answers the scorecard, one "name<TAB>score" line each, highest first.
 * It keeps the scores while it runs. Start: java ScoreServer PORT
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in on http://localhost:" + args[0] + "/");
	}

	public static HttpServer start(int port) throws IOException {
		final ScoreServer table = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores", exchange -> reply(exchange, 200, table.scorecard()));
		server.createContext("/submit", exchange -> {
			String[] body = new String(read(exchange.getRequestBody()), "UTF-8").split("\n");
			try {
				reply(exchange, 200, table.add(body[0].trim(), Integer.parseInt(body[1].trim())));
			} catch (RuntimeException e) {
				reply(exchange, 400, "expected name and score");
			}
		});
		server.start();
		return server;
	}

	private synchronized String add(String name, int score) {
		int rank = 0;
		while (rank < scores.size() && scores.get(rank) >= score) {
			rank++;
		}
		names.add(rank, name);
		scores.add(rank, score);
		return "Rank " + (rank + 1) + " of " + scores.size();
	}

	private synchronized String scorecard() {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			lines.append(names.get(i)).append('\t').append(scores.get(i)).append('\n');
		}
		return lines.toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
