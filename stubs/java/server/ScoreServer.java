/*
 * Stand-in for the game's server: the high-score server that the game reaches at
 * GameInfoScreen.serverHost (the app property Server-Host, e.g. localhost:8080). It listens on
 * localhost only. /highscore/?ctrl=gameinfo always answers the refusal "R:" (the game then runs
 * on /code.dat). /highscore/?ctrl=NAME&level=N answers from the data file NAME.txt, read at each
 * request: the lines that begin with "N#", without that field, so one name#score#phone a line
 * (the online screen's list). An unknown NAME answers 404.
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler {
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
		if ("gameinfo".equals(ctrl)) {
			answer.append("R:");
		} else if (ctrl != null && ctrl.matches("\\w+") && new File(dir, ctrl + ".txt").isFile()) {
			String prefix = param(exchange, "level") + "#";
			for (String line : Files.readAllLines(new File(dir, ctrl + ".txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith(prefix)) {
					answer.append(line.substring(prefix.length())).append('\n');
				}
			}
		} else {
			code = 404;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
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
