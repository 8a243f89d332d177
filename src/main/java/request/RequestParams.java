/*
 * Builds a form body from key=value pairs joined by '&', each side encoded by URLEncoder in UTF-8;
 * toString returns the body.
 */
package request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
    public final StringBuilder body = new StringBuilder();

    public void put(String key, String value) {
        // No separator goes before the first pair; for example, put("a","x y") then put("b","1")
        // gives a=x+y&b=1. body is public, so callers can also append raw text.
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
