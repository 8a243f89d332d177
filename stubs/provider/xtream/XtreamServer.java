// Stand-in for an Xtream-style provider panel, for tests and tries on this machine: it answers the
// player actions, the app message (api.php) and the stream icons from a plain text catalogue.
// Run: java stubs/provider/xtream/XtreamServer.java PORT stubs/provider/xtream/catalog.txt
package xtream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

public class XtreamServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer start(int port, Path catalog) throws IOException {
        List<String[]> entries = new ArrayList<>();
        for (String line : Files.readAllLines(catalog)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                entries.add(line.split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, entries));
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, List<String[]> entries) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/icon/")) {
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, path.hashCode());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, path.substring(path.lastIndexOf('.') + 1), png);
            reply(exchange, 200, png.toByteArray());
            return;
        }
        Map<String, String> form = new HashMap<>();
        // Fields are read only from the request body and the query string is ignored, so a client
        // that sends username, password or action in the URL, as the Xtream player API also
        // accepts, gets a 401 from this stub.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
        }
        boolean api = path.endsWith("/api.php");
        if (api ? !form.containsKey("package_name") : entries.stream().noneMatch(entry -> entry[0].equals("login")
                && entry[1].equals(form.get("username")) && entry[2].equals(form.get("password")))) {
            reply(exchange, api ? 400 : 401, new byte[0]);
            return;
        }
        String action = form.getOrDefault("action", "");
        String kind = action.contains("_live_") ? "live" : "movie";
        StringJoiner list = new StringJoiner(",", "[", "]");
        String body = api ? "{\"NEMOSOFTS_APP\":[{\"success\":\"0\",\"MSG\":\"\"}]}" : action.equals("get_short_epg") ? "{}" : null;
        for (String[] entry : entries) {
            if (api && entry[0].equals("message") && entry[1].equals(form.get("package_name"))) {
                body = "{\"NEMOSOFTS_APP\":[{\"success\":" + q(entry[2]) + ",\"MSG\":" + q(entry[3]) + "}]}";
            } else if (entry[0].equals(kind) && action.endsWith("_categories")) {
                list.add("{\"category_id\":" + q(entry[1]) + ",\"category_name\":" + q(entry[2]) + "}");
            } else if (entry[0].equals(kind) && action.endsWith("_streams")) {
                for (int n = 1; n <= Integer.parseInt(entry[3]); n++) {
                    int id = Integer.parseInt(entry[1]) * 1000 + n;
                    String icon = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icon/" + id + ".png";
                    list.add("{\"stream_id\":" + id + ",\"name\":" + q(entry[2] + " " + n) + ",\"stream_icon\":" + q(icon)
                            + ",\"category_id\":" + q(entry[1]) + "}");
                }
            } else if (entry[0].equals("epg") && action.equals("get_short_epg") && entry[1].equals(form.get("stream_id"))) {
                long start = System.currentTimeMillis() / 3600000 * 3600;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (String title : entry[2].split(";")) {
                    list.add("{\"title\":" + q(title) + ",\"start\":" + q(format.format(start * 1000)) + ",\"end\":"
                            + q(format.format((start + 3600) * 1000)) + ",\"start_timestamp\":" + q("" + start)
                            + ",\"stop_timestamp\":" + q("" + (start + 3600)) + "}");
                    start += 3600;
                }
                body = "{\"epg_listings\":" + list + "}";
            }
        }
        reply(exchange, 200, (body != null ? body : list.toString()).getBytes(StandardCharsets.UTF_8));
    }

    static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
