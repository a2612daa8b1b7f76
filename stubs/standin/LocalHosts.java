/*
 * Stand-in for the app's two servers, which can't be had here: the settings server behind
 * https://api.example/newapps/api.php and the video API behind
 * https://g-api.snackvideo.com/rest/bulldog/share/get. install() starts one small HTTP server on
 * this machine and routes those https hosts to it through a URL stream handler of the JVM, so a
 * run or a test reaches nothing outside the machine (any other https host gets an IOException).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class LocalHosts {
    /** System property: the settings file, a JSON object keyed by package name. */
    public static final String SETTINGS = "standin.settings";
    /** System property: the folder that holds a video as <shortKey>.mp4. */
    public static final String VIDEOS = "standin.videos";
    private static final String PORT = "standin.port";
    private static final String VIDEO_HOST = "g-api.snackvideo.com";

    private LocalHosts() {
    }

    /** Starts the server and installs the routing once per JVM. */
    public static synchronized void install() {
        if (System.getProperty(PORT) != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/newapps/api.php", LocalHosts::settings);
            server.createContext("/rest/bulldog/share/get", LocalHosts::shareGet);
            server.createContext("/videos/", LocalHosts::video);
            server.start();
            System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Route() : null);
    }

    /** Sends https://api.example/... and https://g-api.snackvideo.com/... to the local server. */
    private static final class Route extends URLStreamHandler {
        @Override
        protected int getDefaultPort() {
            return 443;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (!"api.example".equals(u.getHost()) && !VIDEO_HOST.equals(u.getHost())) {
                throw new UnknownHostException(u.getHost() + " is not served on this machine");
            }
            // Unlike the JDK's https handler, this opens a plain http connection to the loopback
            // port, not an HttpsURLConnection, and carries over only the path and query of the
            // URL.
            return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                    Integer.parseInt(System.getProperty(PORT)), u.getFile()).openConnection();
        }
    }

    private static void settings(HttpExchange ex) throws IOException {
        String pkg = form(ex).get("package");
        JSONObject all;
        try {
            all = new JSONObject(new String(Files.readAllBytes(
                    new File(System.getProperty(SETTINGS, "stubs/standin/settings.json")).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 500, "{\"error\":\"settings unavailable\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        JSONObject forPackage = pkg == null ? null : all.optJSONObject(pkg);
        reply(ex, 200, (forPackage == null ? "" : forPackage.toString()).getBytes(StandardCharsets.UTF_8), "text/html");
    }

    private static void shareGet(HttpExchange ex) throws IOException {
        String key = form(ex).get("shortKey");
        if (key == null || !videoFile(key + ".mp4").isFile()) {
            reply(ex, 404, "{\"result\":404,\"error_msg\":\"no video for this link\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        JSONObject url = new JSONObject();
        JSONObject photo = new JSONObject();
        try {
            url.put("url", "https://" + VIDEO_HOST + "/videos/" + key + ".mp4");
            photo.put("main_mv_urls", new org.json.JSONArray().put(url));
            photo.put("user_name", key);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        reply(ex, 200, ("{\"photo\":" + photo + "}").getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void video(HttpExchange ex) throws IOException {
        File file = videoFile(new File(ex.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            reply(ex, 404, new byte[0], "video/mp4");
            return;
        }
        reply(ex, 200, Files.readAllBytes(file.toPath()), "video/mp4");
    }

    private static File videoFile(String name) {
        return new File(System.getProperty(VIDEOS, "stubs/standin/videos"), name);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
