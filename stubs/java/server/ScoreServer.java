/*
 * Stand-in for the game's server: the high-score server that the game reaches at
 * GameInfoScreen.serverHost (the app property Server-Host, e.g. localhost:8080). It listens on
 * localhost only. /highscore/?ctrl=gameinfo always answers the refusal "R:" (the game then runs
 * on /code.dat). /highscore/?ctrl=NAME&level=N&part=P answers part P (from 1, PART rows a part)
 * of the rows of level N in the data file NAME.txt, read at each request (its lines that begin
 * with "N#", without that field): a first line "P#parts", then one name#score#phone a line (the
 * online screen's list). /highscore/?ctrl=image&level=N&row=R answers the row's image,
 * image.png of the data folder, for a row that level N of top.txt has. Anything else answers 404.
 * Start: java -cp target/classes server.ScoreServer [port [dataDir]] (8080 and stubs/data).
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler {
	static final int PART = 5;
	private final File dir;

	ScoreServer(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/highscore", new ScoreServer(new File(args.length > 1 ? args[1] : "stubs/data")));
		server.start();
		System.out.println("ScoreServer: http://localhost:" + port + "/highscore");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String ctrl = param(exchange, "ctrl");
		StringBuilder answer = new StringBuilder();
		int code = 200;
		byte[] body = null;
		if ("gameinfo".equals(ctrl)) {
			answer.append("R:");
		} else if ("image".equals(ctrl)) {
			String row = param(exchange, "row");
			if (row != null && row.matches("\\d+") && Integer.parseInt(row) < rows("top", exchange).size()) {
				body = Files.readAllBytes(new File(dir, "image.png").toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				code = 404;
			}
		} else if (ctrl != null && ctrl.matches("\\w+") && new File(dir, ctrl + ".txt").isFile()) {
			List<String> rows = rows(ctrl, exchange);
			String p = param(exchange, "part");
			int part = p != null && p.matches("\\d+") ? Integer.parseInt(p) : 1;
			answer.append(part).append('#').append(Math.max(1, (rows.size() + PART - 1) / PART)).append('\n');
			for (int i = (part - 1) * PART; i >= 0 && i < rows.size() && i < part * PART; i++) {
				answer.append(rows.get(i)).append('\n');
			}
		} else {
			code = 404;
		}
		if (body == null) {
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The rows of the request's level in the data file NAME.txt. */
	private List<String> rows(String name, HttpExchange exchange) throws IOException {
		String prefix = param(exchange, "level") + "#";
		List<String> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, name + ".txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith(prefix)) {
				rows.add(line.substring(prefix.length()));
			}
		}
		return rows;
	}

	/** The value of name in the request's query, or null. */
	private static String param(HttpExchange exchange, String name) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}
}
