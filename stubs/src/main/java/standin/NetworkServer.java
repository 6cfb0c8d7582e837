// Stand-in for the network server that serves the source network archives: a small local HTTP server over stubs/data/network.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** GET base/folder/ lists the archive names of that folder, one a line; GET base/folder/name returns the archive. */
public final class NetworkServer {

	private NetworkServer() {
	}

	/**
	 * Starts a server on the loopback address and an ephemeral port, serving the sub-folders of
	 * root, and returns its base URL (no trailing slash).
	 */
	public static String start(Path root) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/networks/", exchange -> serve(root, exchange));
		server.start();
		return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/networks";
	}

	private static void serve(Path root, HttpExchange exchange) throws IOException {
		String rel = exchange.getRequestURI().getPath().substring("/networks/".length());
		Path target = root.resolve(rel);
		byte[] body;
		if (rel.endsWith("/") && Files.isDirectory(target)) {
			try (Stream<Path> files = Files.list(target)) {
				body = files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted()
						.map(n -> n + "\n").collect(Collectors.joining()).getBytes(StandardCharsets.UTF_8);
			}
		} else if (!rel.isEmpty() && Files.isRegularFile(target)) {
			body = Files.readAllBytes(target);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
