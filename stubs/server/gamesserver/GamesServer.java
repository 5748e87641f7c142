package gamesserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the games server that the main menu asks for its ad, which can't be had here.
 * It answers GET /main-menu-ad/{version,image,url} with the file of that name in
 * stubs/server/gamesserver/main-menu-ad, on a free loopback port. useAsProxy() makes the JVM
 * send its plain-HTTP requests here, so the app's URLs stay as they are.
 */
public class GamesServer {
    public static final Path FILES = Paths.get("stubs/server/gamesserver/main-menu-ad");

    private final HttpServer server;

    public GamesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/main-menu-ad/", exchange -> {
            Path file = FILES.resolve(exchange.getRequestURI().getPath().substring("/main-menu-ad/".length()));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
