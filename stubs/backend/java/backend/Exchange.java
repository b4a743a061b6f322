/* Backend stand-in: one request as the handlers read it (see BackendServer). */
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {

    private final HttpExchange http;
    private final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();

    Exchange(HttpExchange http, Store store) throws IOException {
        this.http = http;
        this.store = store;
        parse(http.getRequestURI().getRawQuery());
        try (InputStream in = http.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8));
        }
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    public String method() {
        return http.getRequestMethod();
    }

    public String path() {
        return http.getRequestURI().getPath();
    }

    public Map<String, String> params() {
        return params;
    }

    /** A form or query parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String header(String name) {
        String value = http.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /** The signed-in user whose token came in the authorization header, or null. */
    public JSONObject user() {
        return store.userByToken(header("authorization"));
    }

    /** The signed-in user; a missing or unknown token is answered with 453. */
    public JSONObject requireUser() {
        JSONObject user = user();
        if (user == null) {
            throw new Answers.Unauthorized("Your session has expired. Please login again.");
        }
        return user;
    }
}
