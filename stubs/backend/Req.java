package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend stand-in: headers, query, and the body as JSON (@Body), form fields
 * (@FormUrlEncoded/@Field) or multipart parts (@Multipart/@Part); the caller's token and user.
 */
public final class Req {

    public final String method;
    /** Relative to /api/ for API routes ("student/profile"), the whole path for pages. */
    public final String path;
    private final HttpExchange exchange;
    private final BackendServer server;
    private final byte[] body;
    private Map<String, String> query;
    private Map<String, String> form;
    private List<Part> parts;
    private JsonObject json;

    Req(HttpExchange exchange, BackendServer server, String path, byte[] body) {
        this.exchange = exchange;
        this.server = server;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = path;
        this.body = body;
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public byte[] body() {
        return body;
    }

    /** The first value of the header that is set; the app's clients send "null" when they hold no token. */
    public String header(String name) {
        List<String> values = exchange.getRequestHeaders().get(name);
        if (values != null) {
            for (String v : values) {
                if (v != null && !v.isEmpty() && !"null".equals(v)) {
                    return v;
                }
            }
        }
        return null;
    }

    public String query(String name) {
        if (query == null) {
            query = decodeForm(exchange.getRequestURI().getRawQuery());
        }
        return query.get(name);
    }

    /** The JSON body as an object; empty when there is none. */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            if (body.length > 0 && contentType().contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            }
        }
        return json;
    }

    /** A named value of the body: form field, multipart text part or JSON member; null when absent. */
    public String field(String name) {
        String type = contentType();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            if (form == null) {
                form = decodeForm(new String(body, StandardCharsets.UTF_8));
            }
            return form.get(name);
        }
        if (type.startsWith("multipart/")) {
            Part p = part(name);
            return p == null ? null : p.text();
        }
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public Part part(String name) {
        for (Part p : parts()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    public List<Part> parts() {
        if (parts == null) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            parts = contentType().startsWith("multipart/") ? Part.parse(type, body) : Collections.emptyList();
        }
        return parts;
    }

    /** The caller's token: header accessToken, else userToken, else the accessToken query of page URLs. */
    public String token() {
        String t = header("accessToken");
        if (t == null) {
            t = header("userToken");
        }
        return t != null ? t : query("accessToken");
    }

    public JsonObject userOrNull() {
        return store().userForToken(token());
    }

    /** The caller's user record; a call without a known token is answered with the 401 reply. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new Reply.Halt(Reply.unauthorized());
        }
        return u;
    }

    private String contentType() {
        String t = exchange.getRequestHeaders().getFirst("Content-Type");
        return t == null ? "" : t.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.putIfAbsent(k, v);
            }
        }
        return map;
    }

    /** One part of a multipart body; filename is null for plain fields. */
    public static final class Part {

        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static List<Part> parse(String contentType, byte[] body) {
            List<Part> list = new ArrayList<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return list;
            }
            String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String name = null;
                String filename = null;
                String type = null;
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = param(line, "name");
                        filename = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))]; // CRLF before the delimiter
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                if (name != null) {
                    list.add(new Part(name, filename, type, data));
                }
                pos = next;
            }
            return list;
        }

        private static String param(String header, String key) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
