/*
 * Posts a form body to a URL and returns the whole response, decoded as UTF-8. Setting doOutput
 * makes HttpURLConnection send a POST. An error status makes getInputStream throw IOException,
 * which XtreamApi turns into a "0" result.
 */
package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import request.RequestParams;

public final class HttpUtil {

    public static String request(String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(params.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
