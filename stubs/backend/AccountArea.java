package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The shell's home and More-tab paths of com.network.ApiInterface (Gson): cmsPages (LinkModel),
 * getAddress/setAddress (AddressResponse, AddressModel), getSiteList (SiteModel)/updateHomesite,
 * terms/privacy (PrivacyPolicy), editUserProfile, changePassword and
 * student/new-notifications-count; and the web app's pages that the forum and lessons tabs load
 * (/student/studentForum, /student/lessons) with the calls of the app's JS bridge (Android.postMessage),
 * plus the CMS pages (/pages/...). Records: data/account.json.
 */
final class AccountArea implements Area {

    @Override
    public void register(BackendServer s) {
        s.get("cmsPages", this::cmsPages);
        s.get("getAddress", this::getAddress);
        s.post("setAddress", this::setAddress);
        s.get("getSiteList", this::siteList);
        s.post("updateHomesite", this::updateHomesite);
        s.get("terms", req -> legal(req, "terms"));
        s.get("privacy", req -> legal(req, "privacyPolicy"));
        s.post("editUserProfile", this::editProfile);
        s.post("changePassword", this::changePassword);
        s.get("student/new-notifications-count", this::notificationCount);
        s.page("GET", "/student/studentForum", this::forumPage);
        s.page("GET", "/student/studentForum/", this::forumPage);
        s.page("GET", "/student/lessons", this::lessonsPage);
        s.page("GET", "/student/lessons/", this::lessonsPage);
        s.page("GET", "/pages/", this::cmsPage);
    }

    /** -> {result: [LinkData {title, url (absolute), type, packageName}]}, in id order. */
    private Reply cmsPages(Req req) {
        req.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.store().table("cmsPages")) {
            JsonObject page = e.getAsJsonObject();
            JsonObject link = new JsonObject();
            link.add("title", page.get("title"));
            link.add("type", page.get("type"));
            String url = page.get("url").getAsString();
            link.addProperty("url", url.isEmpty() || url.startsWith("http") ? url : req.server().rootUrl() + url);
            link.add("packageName", page.get("packageName"));
            list.add(link);
        }
        return Reply.ok("Links.", list);
    }

    private Reply cmsPage(Req req) {
        JsonObject page = req.store().find("cmsPages", "url", req.path.substring(1));
        return page == null ? Reply.error(404, "No such page.") : Reply.html("<html><body>" + page.get("body").getAsString() + "</body></html>");
    }

    /** -> {result: AddressModel} of the caller; no result when none is saved. */
    private Reply getAddress(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonObject a = req.store().find("addresses", "userId", String.valueOf(userId));
        return Reply.ok(a == null ? "No address saved." : "Address.", a == null ? null : address(a));
    }

    /** AddressModel {address1, address2, city, postalCode, state, country}: every field but address2 is required. */
    private Reply setAddress(Req req) {
        int userId = req.user().get("id").getAsInt();
        for (String field : new String[]{"address1", "city", "state", "country", "postalCode"}) {
            String v = req.field(field);
            if (v == null || v.trim().isEmpty()) {
                return Reply.error(422, field, "The " + field + " field is required.");
            }
        }
        JsonObject a = req.store().find("addresses", "userId", String.valueOf(userId));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", userId);
            req.store().insert("addresses", a);
        }
        for (String field : new String[]{"address1", "address2", "city", "state", "country", "postalCode"}) {
            String v = req.field(field);
            a.addProperty(field, v == null ? "" : v.trim());
        }
        return Reply.ok("Address saved successfully.", address(a));
    }

    private static JsonObject address(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("id");
        return o;
    }

    /** -> {result: {sites: [SiteDetails]}}, the caller's home site marked selected. */
    private Reply siteList(Req req) {
        JsonObject user = req.user();
        JsonArray sites = new JsonArray();
        for (JsonElement e : req.store().table("sites")) {
            JsonObject site = e.getAsJsonObject().deepCopy();
            site.addProperty("selected", hasSite(user, site.get("id").getAsInt()));
            sites.add(site);
        }
        JsonObject result = new JsonObject();
        result.add("sites", sites);
        return Reply.ok("Sites.", result);
    }

    /** {"siteId": [id]} -> the user's sites become that known site. */
    private Reply updateHomesite(Req req) {
        JsonObject user = req.user();
        JsonElement ids = req.json().get("siteId");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.error(422, "siteId", "The siteId field is required.");
        }
        JsonArray userSites = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject site = req.store().byId("sites", id.getAsInt());
            if (site == null) {
                return Reply.error(422, "siteId", "The selected site is invalid.");
            }
            JsonObject s = new JsonObject();
            s.add("siteId", site.get("id"));
            s.add("siteName", site.get("name"));
            userSites.add(s);
        }
        user.add("userSites", userSites);
        return Reply.ok("Home site updated.", UserArea.view(user));
    }

    private static boolean hasSite(JsonObject user, int siteId) {
        if (user.has("userSites")) {
            for (JsonElement e : user.getAsJsonArray("userSites")) {
                if (e.getAsJsonObject().get("siteId").getAsInt() == siteId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** -> {result: {terms} or {privacyPolicy}} (HTML text). */
    private Reply legal(Req req, String key) {
        JsonObject result = new JsonObject();
        result.add(key, req.store().settings("legal").get(key));
        return Reply.ok("Fetched.", result);
    }

    /** {name, email} -> {result: user}; the email must be valid and not another user's. */
    private Reply editProfile(Req req) {
        JsonObject user = req.user();
        String name = req.field("name");
        String email = req.field("email");
        if (name == null || name.trim().isEmpty()) {
            return Reply.error(422, "name", "The name field is required.");
        }
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(422, "email", "The email must be a valid email address.");
        }
        JsonObject other = req.store().find("users", "email", email.trim());
        if (other != null && other != user) {
            return Reply.error(422, "email", "The email has already been taken.");
        }
        user.addProperty("name", name.trim());
        user.addProperty("email", email.trim());
        return Reply.ok("Profile updated successfully.", UserArea.view(user));
    }

    /** {oldPassword, newPassword}: the old one must match; the new one has 8 to 20 characters. */
    private Reply changePassword(Req req) {
        JsonObject user = req.user();
        String oldPassword = req.field("oldPassword");
        String newPassword = req.field("newPassword");
        if (oldPassword == null || !oldPassword.equals(user.get("password").getAsString())) {
            return Reply.error(422, "oldPassword", "The current password is incorrect.");
        }
        if (newPassword == null || newPassword.trim().length() < 8 || newPassword.trim().length() > 20) {
            return Reply.error(422, "newPassword", "The new password must be 8 to 20 characters.");
        }
        user.addProperty("password", newPassword);
        return Reply.ok("Password changed successfully.", null);
    }

    /** -> {statusCode, notificationCount}: the caller's lesson notifications not yet seen. */
    private Reply notificationCount(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonObject o = Reply.envelope(200, "Notification count.");
        o.addProperty("notificationCount", unseen(req, userId).size());
        return Reply.json(o);
    }

    private static List<JsonObject> unseen(Req req, int userId) {
        return req.store().where("lessonNotifications",
                n -> n.get("userId").getAsInt() == userId && !n.get("seen").getAsBoolean());
    }

    /** The forum: its posts, with links that send the bridge messages ForumFragment handles. */
    private Reply forumPage(Req req) {
        JsonObject user = req.userOrNull();
        if (user == null) {
            return Reply.error(401, "Please log in to see the forum.");
        }
        StringBuilder posts = new StringBuilder();
        for (JsonElement e : req.store().table("forumPosts")) {
            JsonObject p = e.getAsJsonObject();
            posts.append("<div class='post' id='post-").append(p.get("id").getAsInt()).append("'><h3>")
                    .append(esc(p.get("title").getAsString())).append("</h3><p>").append(esc(p.get("body").getAsString()))
                    .append("</p><small>").append(esc(p.get("author").getAsString())).append("</small> ")
                    .append(bridge("post_text_viewed:" + p.get("id").getAsInt(), "Viewed")).append("</div>");
        }
        String list = req.path.endsWith("/2") ? "Coaches' corner" : "Community";
        return Reply.html(page("Forum - " + list, "<p>Signed in as " + esc(user.get("name").getAsString()) + "</p>" + posts
                + bridge("showNativeGroupMessaging", "Group messages") + bridge("tabbar=false", "Hide tabs")
                + bridge("tabbar=true", "Show tabs") + bridge("landscape=true", "Landscape on")
                + bridge("landscape=false", "Landscape off") + bridge("show_more_tab", "Back to More")
                + "<input type='file' accept='image/*,video/*'> <input type='file' accept='application/pdf'>",
                "function scrollToTop(){window.scrollTo(0,0);}"
                        + "function scrollToPost(p,c){var e=document.getElementById('post-'+p);if(e)e.scrollIntoView();}"
                        + "function backButtonPressed(){history.back();}"
                        + "function nativeBackButtonMoreTab(){Android.postMessage('show_more_tab');}"
                        + "function showHeaderBackButton(){document.body.className='from-more';}"));
    }

    /**
     * The lessons page (token in the accessToken query): the caller's lesson notifications, now
     * marked seen, and links that send the JSON {action, payload} messages LessonsFragment handles.
     */
    private Reply lessonsPage(Req req) {
        JsonObject user = req.userOrNull();
        if (user == null) {
            return Reply.error(401, "Please log in to see your lessons.");
        }
        StringBuilder items = new StringBuilder();
        for (JsonObject n : unseen(req, user.get("id").getAsInt())) {
            items.append("<li>").append(esc(n.get("text").getAsString())).append("</li>");
            n.addProperty("seen", true);
        }
        String pdf = req.server().rootUrl() + "pages/about";
        return Reply.html(page("Lessons", "<p>Lessons of " + esc(user.get("name").getAsString()) + "</p><ul>" + items + "</ul>"
                + action("update_notification_badge", "", "Refresh badge") + action("open_browser", pdf, "Lesson notes (PDF)")
                + action("open_lesson_paywall", "", "Buy lessons") + action("select_from_swing_locker", "", "Attach a swing")
                + action("enable_landscape", "", "Landscape on") + action("disable_landscape", "", "Landscape off")
                + action("hide_tab_bar", "", "Hide tabs") + action("show_tab_bar", "", "Show tabs")
                + action("show_more_tab", "", "Back") + "<p id='status'></p><input type='file' accept='image/*,video/*'>",
                "function purchaseComplete(){document.getElementById('status').innerText='Lesson purchased';}"
                        + "function swingLockerVideoSelected(id){document.getElementById('status').innerText='Swing video '+id+' attached';}"));
    }

    private static String bridge(String message, String label) {
        return "<a href='#' onclick=\"Android.postMessage('" + message + "');return false;\">" + label + "</a> ";
    }

    private static String action(String action, String payload, String label) {
        return bridge("{&quot;action&quot;:&quot;" + action + "&quot;,&quot;payload&quot;:&quot;" + payload + "&quot;}", label);
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'><title>" + title
                + "</title><script>" + script + "</script></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
