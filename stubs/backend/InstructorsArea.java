package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * Calendly's showInstructors: the in-person instructors of table "inperson_instructors"
 * (data/instructors.json) as InstructorResponse {statusCode, success, message, result: [...]}, and
 * each one's booking page (booking_url, served here under /booking/).
 */
final class InstructorsArea implements Area {

    @Override
    public void register(BackendServer s) {
        s.get("showInstructors", this::instructors);
        s.page("GET", "/booking/", this::bookingPage);
    }

    private Reply instructors(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject i : req.store().where("inperson_instructors", i -> true)) {
            JsonObject v = i.deepCopy();
            v.addProperty("booking_url", req.server().rootUrl() + i.get("booking_url").getAsString());
            result.add(v);
        }
        return Reply.ok("Instructors.", result);
    }

    /** /booking/{id}: the booking page of that instructor. */
    private Reply bookingPage(Req req) {
        String id = req.path.substring("/booking/".length());
        JsonObject i = id.matches("\\d+") ? req.store().byId("inperson_instructors", Integer.parseInt(id)) : null;
        if (i == null) {
            return Reply.error(404, "No such instructor.");
        }
        String name = i.get("name").getAsString().replace("&", "&amp;").replace("<", "&lt;");
        return Reply.html("<html><head><title>Book " + name + "</title></head><body><h1>Book a lesson with "
                + name + "</h1><p>Pick a time that suits you.</p></body></html>");
    }
}
