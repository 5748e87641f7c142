package gamesserver;

import com.github.kittinunf.fuel.core.FuelManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the games server that the main menu asks for its ad, which can't be had here.
 * It answers GET /main-menu-ad/{version,image,url} over HTTPS with the file of that name in
 * stubs/server/gamesserver/main-menu-ad, on a free loopback port, with a certificate for
 * gamesserver.example that keytool makes for it. useAsProxy() makes the JVM send its HTTPS
 * requests here through a CONNECT tunnel, and the app's Fuel trust that certificate, so the app's
 * URLs stay as they are.
 */
public class GamesServer {
    public static final Path FILES = Paths.get("stubs/server/gamesserver/main-menu-ad");
    private static final String PASSWORD = "gamesserver";
    private static SSLContext sslContext;

    private final HttpsServer server;
    private final ServerSocket tunnel;

    public GamesServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/main-menu-ad/", exchange -> {
            Path file = FILES.resolve(exchange.getRequestURI().getPath().substring("/main-menu-ad/".length()));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        });
    }

    /** A certificate and key for gamesserver.example, made once by the JDK's keytool. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            Path store = Files.createTempDirectory("gamesserver").resolve("gamesserver.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "gamesserver", "-keyalg", "RSA", "-validity", "2",
                    "-dname", "CN=gamesserver.example", "-ext", "SAN=dns:gamesserver.example").inheritIO().start();
            if (keytool.waitFor() != 0)
                throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return sslContext;
    }

    /** Answers a CONNECT, whichever host it names, and joins the client to this server. */
    private void connect(Socket client) throws IOException {
        try (client; Socket https = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder request = new StringBuilder();
            while (!request.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0)
                    return;
                request.append((char) c);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                in.transferTo(https.getOutputStream());
                https.shutdownOutput();
            });
            https.getInputStream().transferTo(client.getOutputStream());
        }
    }

    private interface Task {
        void run() throws IOException;
    }

    private static void daemon(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (IOException closed) {
                // The tunnel or a connection through it was closed.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void useAsProxy() {
        System.setProperty("https.proxyHost", tunnel.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        FuelManager.Companion.getInstance().setSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() throws IOException {
        server.stop(0);
        tunnel.close();
    }
}
