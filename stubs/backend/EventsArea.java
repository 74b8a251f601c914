package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The events paths of dalmelin's ApiInterface (JSON bodies, header userToken, raw JsonObject
 * replies read from the body: {statusCode, status, message, result}; an unknown token is answered
 * in the body with statusCode 401). Events live in table "events" (data/events.json);
 * registrations in "event_registrations" {eventId, userId}. A paid event (paymentEnable other than
 * "Disable") is registered only when "event_payments" holds {eventId, userId}: nothing in the data
 * file or in these paths writes it. An event's "doc" is served under /docs/.
 */
final class EventsArea implements Area {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer s) {
        s.post("geteventlist", this::eventList);
        s.post("geteventlistbyuser", this::eventListByUser);
        s.post("geteventbyid", this::eventById);
        s.post("addattendeesapi", this::addAttendee);
        s.post("removeattendeesapi", this::removeAttendee);
        s.get("geteventlocationlist", req -> distinct(req, "geoLocation"));
        s.get("geteventtypelist", req -> distinct(req, "eventsType"));
        s.page("GET", "/docs/", this::document);
    }

    /** {page} -> result {data: events from today on, by date, PAGE_SIZE a page}. */
    private Reply eventList(Req req) {
        JsonObject user = user(req);
        String today = LocalDate.now().toString();
        return page(req, user, req.store().where("events", e -> e.get("startDate").getAsString().compareTo(today) >= 0));
    }

    /** {page} -> result {data: the events the caller is registered for, by date}. */
    private Reply eventListByUser(Req req) {
        JsonObject user = user(req);
        return page(req, user, req.store().where("events", e -> registration(req, e.get("id").getAsInt(), user) != null));
    }

    /** {event_id} -> result [the event with attendees and registered]. */
    private Reply eventById(Req req) {
        JsonObject user = user(req);
        JsonObject event = event(req, "event_id");
        JsonArray result = new JsonArray();
        result.add(view(req, event, user));
        return ok("Event details.", result);
    }

    /** {eventId} -> the caller is registered, unless already registered, the event is full or unpaid. */
    private Reply addAttendee(Req req) {
        JsonObject user = user(req);
        JsonObject event = event(req, "eventId");
        int eventId = event.get("id").getAsInt();
        if (registration(req, eventId, user) != null) {
            return fail(400, "You are already registered for this event.");
        }
        if (attendees(req, eventId) >= event.get("slotsAvailable").getAsInt()) {
            return fail(400, "This event is full.");
        }
        if (!"Disable".equalsIgnoreCase(event.get("paymentEnable").getAsString())
                && req.store().where("event_payments", p -> p.get("eventId").getAsInt() == eventId
                && p.get("userId").getAsInt() == user.get("id").getAsInt()).isEmpty()) {
            return fail(402, "Payment is required to register for this event.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("eventId", eventId);
        r.addProperty("userId", user.get("id").getAsInt());
        req.store().insert("event_registrations", r);
        return ok("You are registered for " + event.get("eventName").getAsString() + ".", null);
    }

    /** {eventId} -> the caller's registration is removed. */
    private Reply removeAttendee(Req req) {
        JsonObject user = user(req);
        JsonObject event = event(req, "eventId");
        JsonObject r = registration(req, event.get("id").getAsInt(), user);
        if (r == null) {
            return fail(400, "You are not registered for this event.");
        }
        req.store().delete("event_registrations", r.get("id").getAsInt());
        return ok("You are no longer registered for " + event.get("eventName").getAsString() + ".", null);
    }

    /** result: the distinct non-empty values of that event field, sorted. */
    private Reply distinct(Req req, String field) {
        user(req);
        TreeSet<String> values = new TreeSet<>();
        for (JsonObject e : req.store().where("events", e -> true)) {
            if (e.has(field) && !e.get(field).isJsonNull() && !e.get(field).getAsString().isEmpty()) {
                values.add(e.get(field).getAsString());
            }
        }
        JsonArray result = new JsonArray();
        values.forEach(result::add);
        return ok("List.", result);
    }

    /** /docs/{eventId}/{name}.pdf: a one-page PDF with the event's name, date and place. */
    private Reply document(Req req) {
        String[] parts = req.path.split("/");
        JsonObject event = parts.length == 4 && parts[2].matches("\\d+") ? req.store().byId("events", Integer.parseInt(parts[2])) : null;
        if (event == null || event.get("doc").isJsonNull() || !req.path.endsWith(event.get("doc").getAsString())) {
            return Reply.error(404, "No such document.");
        }
        String text = (event.get("eventName").getAsString() + " - " + event.get("startDate").getAsString() + " - "
                + event.get("geoLocation").getAsString()).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 14 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Reply.bytes("application/pdf", pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    private Reply page(Req req, JsonObject user, List<JsonObject> events) {
        List<JsonObject> sorted = new ArrayList<>(events);
        sorted.sort(Comparator.comparing((JsonObject e) -> e.get("startDate").getAsString())
                .thenComparing(e -> e.get("id").getAsInt()));
        String p = req.field("page");
        int page = p == null ? 1 : Math.max(1, Integer.parseInt(p));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) {
            data.add(view(req, sorted.get(i), user));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("page", page);
        result.addProperty("total", sorted.size());
        return ok("Event list.", result);
    }

    /** The event as replies show it: its record with the caller's registered flag and the attendee count. */
    private static JsonObject view(Req req, JsonObject event, JsonObject user) {
        JsonObject v = event.deepCopy();
        int id = event.get("id").getAsInt();
        v.addProperty("attendees", attendees(req, id));
        v.addProperty("registered", registration(req, id, user) != null ? 1 : 0);
        if (event.has("doc") && !event.get("doc").isJsonNull()) {
            v.addProperty("doc", req.server().rootUrl() + event.get("doc").getAsString());
        }
        return v;
    }

    private static int attendees(Req req, int eventId) {
        return req.store().where("event_registrations", r -> r.get("eventId").getAsInt() == eventId).size();
    }

    private static JsonObject registration(Req req, int eventId, JsonObject user) {
        List<JsonObject> found = req.store().where("event_registrations", r -> r.get("eventId").getAsInt() == eventId
                && r.get("userId").getAsInt() == user.get("id").getAsInt());
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject event(Req req, String key) {
        String id = req.field(key);
        JsonObject event = id == null || !id.trim().matches("\\d+") ? null : req.store().byId("events", Integer.parseInt(id.trim()));
        if (event == null) {
            throw new Reply.Halt(fail(404, "No such event."));
        }
        return event;
    }

    /** The caller; without a known token the body says statusCode 401, as the screens read it. */
    private static JsonObject user(Req req) {
        JsonObject u = req.userOrNull();
        if (u == null) {
            throw new Reply.Halt(fail(401, "Your session has expired. Please log in again."));
        }
        return u;
    }

    private static Reply ok(String message, com.google.gson.JsonElement result) {
        JsonObject o = Reply.envelope(200, message);
        o.addProperty("status", "Success");
        if (result != null) {
            o.add("result", result);
        }
        return Reply.json(200, o);
    }

    /** Errors travel in the body of an HTTP 200, where the events screens read statusCode. */
    private static Reply fail(int statusCode, String message) {
        return Reply.json(200, Reply.envelope(statusCode, message));
    }
}
