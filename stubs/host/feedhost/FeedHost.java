// Stands in for the app's JSON feed hosts (the feed server, the YouTube Data API playlistItems endpoint, the alternate feed).
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers a request for host H and path P with the file root/H/P, on 127.0.0.1. The state lives in
 * System properties because test class loaders may hold this class more than once in a JVM.
 */
public class FeedHost {
    static final String PLAYLIST = "www.googleapis.com/youtube/v3/playlistItems";

    /** Serves the feeds under root and routes every http and https request of the JVM here. */
    public static void serve(Path root) {
        System.setProperty("feedhost.root", root.toAbsolutePath().toString());
        if (System.getProperty("feedhost.port") != null)
            return;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", FeedHost::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "feedhost");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("feedhost.port", String.valueOf(server.getAddress().getPort()));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!"http".equalsIgnoreCase(uri.getScheme()))
                    return Collections.singletonList(Proxy.NO_PROXY);
                int port = Integer.parseInt(System.getProperty("feedhost.port"));
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // https requests are made again over http, which the selector above sends here.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
            }
        });
    }

    static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        Path file = Paths.get(System.getProperty("feedhost.root"), host, path);
        byte[] body = null;
        if ((host + "/" + path).equals(PLAYLIST))
            body = playlist(file, param(uri.getRawQuery(), "playlistId")).getBytes(StandardCharsets.UTF_8);
        else if (Files.isRegularFile(file))
            body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type",
                file.toString().endsWith(".png") ? "image/png" : "application/json");
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The stored items whose snippet.playlistId is id, as {"items":[...]}. */
    static String playlist(Path file, String id) throws IOException {
        JSONArray found = new JSONArray();
        if (Files.isRegularFile(file)) {
            try {
                JSONArray items = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                        .getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject snippet = items.getJSONObject(i).optJSONObject("snippet");
                    if (snippet != null && snippet.optString("playlistId").equals(id))
                        found.put(items.get(i));
                }
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
        return "{\"items\":" + found + "}";
    }

    static String param(String query, String name) throws IOException {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        return null;
    }
}
