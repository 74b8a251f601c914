package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The swing-video library of personalvideo's AuthWebServices (student/library, student/delete-library)
 * and the swingbyswing extras: device tokens (student/ and instructor/update-device-token), the
 * password-reset page LoginScreenActivity opens, and the file storage the library uploads a clip
 * to before it registers the clip with student/request-resource (served with the labels by
 * PersonalRequestArea). Library videos are the user's own resources of table "lessonResources"
 * that belong to no lesson request (requestId 0); labels[0..3] are camera view, club, ball flight
 * and ball trajectory. Seed records: data/pvsbs.json.
 */
final class LibraryArea implements Area {

    static final int PER_PAGE = 10;
    private static final String[] LABEL_KEYS = {"cameraView", "clubUsed", "ballFlight", "ballTrajectory"};

    @Override
    public void register(BackendServer s) {
        s.post("student/library", this::library);
        s.post("student/delete-library", this::delete);
        s.post("student/update-device-token", this::deviceToken);
        s.post("instructor/update-device-token", this::deviceToken);
        s.page("PUT", "/storage/", this::store);
        s.page("GET", "/login/forgotpassword/", this::resetPage);
        s.page("POST", "/login/forgotpassword/", this::resetRequest);
    }

    static boolean isLibraryVideo(JsonObject r, int userId) {
        return r.has("userId") && r.get("userId").getAsInt() == userId
                && (!r.has("requestId") || r.get("requestId").isJsonNull() || r.get("requestId").getAsInt() == 0);
    }

    /**
     * VideoLibraryListRequest {page, cameraView, clubUsed, ballFlight, ballTrajectory, dateFrom,
     * dateTo (yyyy-M-d), sort ("asc" oldest first, else newest first)} -> {total, perPage,
     * library: [LibraryData]}. A label that is empty or "All" does not filter.
     */
    private Reply library(Req req) {
        JsonObject user = req.user();
        int userId = user.get("id").getAsInt();
        String[] wanted = new String[LABEL_KEYS.length];
        for (int i = 0; i < LABEL_KEYS.length; i++) {
            String v = req.field(LABEL_KEYS[i]);
            wanted[i] = v == null || v.trim().isEmpty() || v.trim().equalsIgnoreCase("All") ? null : v.trim();
        }
        LocalDate from = date(req.field("dateFrom"));
        LocalDate to = date(req.field("dateTo"));
        List<JsonObject> found = req.store().where("lessonResources", r -> {
            if (!isLibraryVideo(r, userId)) {
                return false;
            }
            for (int i = 0; i < wanted.length; i++) {
                if (wanted[i] != null && !wanted[i].equalsIgnoreCase(label(r, i))) {
                    return false;
                }
            }
            LocalDate day = day(r);
            return (from == null || (day != null && !day.isBefore(from))) && (to == null || (day != null && !day.isAfter(to)));
        });
        // Ids grow with each upload, so they give the order of arrival.
        Comparator<JsonObject> order = Comparator.comparingInt(r -> r.get("id").getAsInt());
        found.sort("asc".equalsIgnoreCase(req.field("sort")) ? order : order.reversed());
        int page = Math.max(1, intOf(req.field("page")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
            items.add(view(req, found.get(i)));
        }
        JsonObject o = Reply.envelope(200, "Library videos.");
        o.addProperty("total", found.size());
        o.addProperty("perPage", PER_PAGE);
        o.add("library", items);
        return Reply.json(o);
    }

    /** DeleteRequest {libraryId} -> the caller's library video is removed. */
    private Reply delete(Req req) {
        JsonObject user = req.user();
        int id = intOf(req.field("libraryId"));
        JsonObject r = req.store().byId("lessonResources", id);
        if (r == null || !isLibraryVideo(r, user.get("id").getAsInt())) {
            return Reply.error(404, "libraryId", "No such video in your library.");
        }
        req.store().delete("lessonResources", id);
        return Reply.ok("Video deleted.", null);
    }

    /** UpdateDeviceToken {deviceToken} -> kept on the caller's record. */
    private Reply deviceToken(Req req) {
        JsonObject user = req.user();
        String token = req.field("deviceToken");
        if (token == null || token.trim().isEmpty()) {
            return Reply.error(422, "deviceToken", "The device token field is required.");
        }
        user.addProperty("deviceToken", token.trim());
        return Reply.ok("Device token updated.", null);
    }

    /** PUT /storage/<folder>/<name> with the file's bytes (caller's token) -> {key, url}. */
    private Reply store(Req req) {
        req.user();
        if (req.body().length == 0) {
            return Reply.error(422, "file", "The file is empty.");
        }
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        String type = name.toLowerCase(Locale.ROOT).endsWith(".jpg") ? "image/jpeg" : "video/mp4";
        String key = req.store().putFile(req.body(), type, name);
        JsonObject o = Reply.envelope(200, "Stored.");
        o.addProperty("key", key);
        o.addProperty("url", req.server().fileUrl(key));
        return Reply.json(o);
    }

    private Reply resetPage(Req req) {
        return Reply.html("<html><body><h1>Reset your password</h1>"
                + "<form method=\"post\"><input name=\"email\" type=\"email\"/>"
                + "<button type=\"submit\">Send reset link</button></form></body></html>");
    }

    /** The form's e-mail: a reset request is recorded for a known user. */
    private Reply resetRequest(Req req) {
        String email = req.field("email");
        if (email == null || req.store().find("users", "email", email.trim()) == null) {
            return Reply.html("<html><body><p>We can't find a user with that email address.</p></body></html>");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", email.trim());
        req.store().insert("passwordResets", reset);
        return Reply.html("<html><body><p>We have emailed your password reset link.</p></body></html>");
    }

    /** A resource as personalvideo's LibraryData reads it. */
    private static JsonObject view(Req req, JsonObject r) {
        JsonObject v = new JsonObject();
        v.add("id", r.get("id"));
        v.add("userId", r.get("userId"));
        String media = text(r, "resource");
        String thumb = text(r, "resourceThumb");
        v.addProperty("madiaName", media);
        v.addProperty("mediaThumbName", thumb);
        v.addProperty("media", media.isEmpty() ? "" : req.server().fileUrl(media));
        v.addProperty("mediaThumb", thumb.isEmpty() ? "" : req.server().fileUrl(thumb));
        for (int i = 0; i < LABEL_KEYS.length; i++) {
            v.addProperty(LABEL_KEYS[i], label(r, i));
        }
        v.addProperty("createdAt", text(r, "createdAt"));
        return v;
    }

    private static String label(JsonObject r, int i) {
        JsonArray labels = r.has("labels") && r.get("labels").isJsonArray() ? r.getAsJsonArray("labels") : new JsonArray();
        JsonElement e = i < labels.size() ? labels.get(i) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String text(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsString() : "";
    }

    private static LocalDate day(JsonObject r) {
        String created = text(r, "createdAt");
        return created.length() >= 10 ? LocalDate.parse(created.substring(0, 10)) : null;
    }

    /** "yyyy-M-d" as FilterActivity writes it; its placeholders and blanks are no date. */
    private static LocalDate date(String value) {
        if (value == null || !value.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return null;
        }
        return LocalDate.parse(value.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    private static int intOf(String value) {
        try {
            return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Halt(Reply.error(422, "The value " + value + " is not a number."));
        }
    }
}
