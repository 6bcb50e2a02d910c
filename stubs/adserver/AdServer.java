// Stand-in for the maker's ad server, which can't be had here. It answers any
// path with the query p=PACKAGE with the ad unit id that it holds for that
// package, or with an empty body. Run on its own:
//   java -cp target/classes adserver.AdServer PORT PACKAGE=ID ...
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

	// Serves the package-to-id table on 127.0.0.1 (port 0 picks a free one)
	public static HttpServer start(int port, final Map<String, String> ids) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String id = null;
				String query = exchange.getRequestURI().getQuery();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("p=")) {
						id = ids.get(pair.substring(2));
					}
				}
				byte[] body = (id == null ? "" : id).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			String[] entry = args[i].split("=", 2);
			ids.put(entry[0], entry[1]);
		}
		HttpServer server = start(Integer.parseInt(args[0]), ids);
		System.out.println("Ad server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
