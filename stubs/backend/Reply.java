package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply of the backend stand-in: HTTP status, content type and body. The JSON envelope carries
 * the keys the app's BaseResponse classes read: statusCode (int), success (boolean; calendly reads
 * it as a String), status ("success"/"error", read as a String by com.network.models.BaseResponse)
 * and message. Error replies add errors {field: [message]}, which the shell's screens read from
 * the error body (SignUpActivity).
 */
public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    /** Further response headers (e.g. the ETag of the storage stand-in). */
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Envelope keys statusCode, success, status and message; callers add result or top-level keys. */
    public static JsonObject envelope(int statusCode, String message) {
        boolean ok = statusCode >= 200 && statusCode < 300;
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", statusCode);
        o.addProperty("success", ok);
        o.addProperty("status", ok ? "success" : "error");
        o.addProperty("message", message);
        return o;
    }

    /** Sent with the HTTP status that its statusCode key holds (200 when it has none). */
    public static Reply json(JsonObject body) {
        int code = body.has("statusCode") ? body.get("statusCode").getAsInt() : 200;
        return json(code, body);
    }

    public static Reply json(int httpStatus, JsonElement body) {
        return new Reply(httpStatus, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 200 envelope with the message and, when not null, "result". */
    public static Reply ok(String message, JsonElement result) {
        JsonObject o = envelope(200, message);
        if (result != null) {
            o.add("result", result);
        }
        return json(o);
    }

    /** Error envelope sent with that HTTP status; errors {field: [message]}. */
    public static Reply error(int httpStatus, String field, String message) {
        JsonObject o = envelope(httpStatus, message);
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject errors = new JsonObject();
        errors.add(field, list);
        o.add("errors", errors);
        return json(o);
    }

    public static Reply error(int httpStatus, String message) {
        return error(httpStatus, "message", message);
    }

    /** The reply to a call that needs a user and carries no known token. */
    public static Reply unauthorized() {
        return error(401, "Your session has expired. Please log in again.");
    }

    public static Reply html(String html) {
        return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a response header; returns this reply. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply bytes(int httpStatus, String contentType, byte[] data) {
        return new Reply(httpStatus, contentType, data);
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType == null ? "application/octet-stream" : contentType, data);
    }

    /** Thrown from a handler (or by Req.user()) to answer at once with its reply. */
    public static final class Halt extends RuntimeException {

        public final Reply reply;

        public Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
