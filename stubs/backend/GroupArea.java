package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The group-messaging paths of groupmessaging's ApiInterface (Gson; replies read as GroupList,
 * GroupDetails, SearchList and BaseResponse with success, message, result and errors[]).
 * Groups live in table "groups" {id, name, createdUserId, memberIds, deletedBy, readUpTo
 * {userId: last read message id}}, their messages in "groupMessages" {id, groupId, sentUserId,
 * message, fileKey, createdAt} (data/groups.json); members are the users of data/users.json.
 * A message's fileKey names an object uploaded to the storage stand-in (AwsArea, table
 * "s3Objects"); its mediaUrl is where the server serves that file.
 */
final class GroupArea implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer s) {
        s.get("group/list", this::list);
        s.get("group/info", this::info);
        s.get("group/member/search", this::search);
        s.post("group/create", this::create);
        s.post("group/message/send", this::send);
        s.post("group/delete", this::delete);
        s.post("group/status/mark-read", this::markRead);
    }

    /** -> result: the caller's groups (not deleted by the caller), latest activity first. */
    private Reply list(Req req) {
        JsonObject user = req.user();
        int me = user.get("id").getAsInt();
        List<JsonObject> groups = req.store().where("groups", g -> isMember(g, me) && !contains(g.getAsJsonArray("deletedBy"), me));
        groups.sort((a, b) -> lastActivity(req, b).compareTo(lastActivity(req, a)));
        JsonArray result = new JsonArray();
        for (JsonObject g : groups) {
            result.add(view(req, g, me));
        }
        return Reply.ok("Groups fetched.", result);
    }

    /** ?userGroupId=N -> result: that group of the caller. */
    private Reply info(Req req) {
        int me = req.user().get("id").getAsInt();
        String id = req.query("userGroupId");
        JsonObject group = id == null || !id.matches("\\d+") ? null : req.store().byId("groups", Integer.parseInt(id));
        if (group == null || !isMember(group, me)) {
            return Reply.error(404, "userGroupId", "No such group.");
        }
        return Reply.ok("Group details.", view(req, group, me));
    }

    /** ?keyword=... -> result: the other users whose name or email contains it: [{id, name}]. */
    private Reply search(Req req) {
        int me = req.user().get("id").getAsInt();
        String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (JsonObject u : req.store().where("users", u -> u.get("id").getAsInt() != me)) {
            String name = text(u, "name").toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && (name.contains(keyword) || text(u, "email").toLowerCase(Locale.ROOT).contains(keyword))) {
                result.add(member(u));
            }
        }
        return Reply.ok("Members found.", result);
    }

    /** {name, members: [ids], message, fileKey} -> result: the new group with the caller as creator. */
    private Reply create(Req req) {
        int me = req.user().get("id").getAsInt();
        JsonArray members = req.json().has("members") && req.json().get("members").isJsonArray()
                ? req.json().getAsJsonArray("members") : new JsonArray();
        JsonArray ids = new JsonArray();
        ids.add(me);
        for (JsonElement e : members) {
            if (req.store().byId("users", e.getAsInt()) == null) {
                return Reply.error(422, "members", "No such member: " + e.getAsInt() + ".");
            }
            if (!contains(ids, e.getAsInt())) {
                ids.add(e.getAsInt());
            }
        }
        if (ids.size() < 2) {
            return Reply.error(422, "members", "Please select at least one recipient.");
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", req.field("name") == null ? "" : req.field("name"));
        group.addProperty("createdUserId", me);
        group.add("memberIds", ids);
        group.add("deletedBy", new JsonArray());
        group.add("readUpTo", new JsonObject());
        group.addProperty("createdAt", now());
        req.store().insert("groups", group);
        addMessage(req, group, me);
        return Reply.ok("Group created.", view(req, group, me));
    }

    /** {userGroupId, message, fileKey}: a text or file message from the caller. */
    private Reply send(Req req) {
        int me = req.user().get("id").getAsInt();
        String id = req.field("userGroupId");
        JsonObject group = id == null || !id.matches("\\d+") ? null : req.store().byId("groups", Integer.parseInt(id));
        if (group == null || !isMember(group, me)) {
            return Reply.error(404, "userGroupId", "No such group.");
        }
        addMessage(req, group, me);
        return Reply.ok("Message sent.", null);
    }

    /** {userGroupId: [ids]}: removes each group from the caller's list; failures in errors[]. */
    private Reply delete(Req req) {
        return eachGroup(req, "deleted", (group, me) -> group.getAsJsonArray("deletedBy").add(me));
    }

    /** {userGroupId: [ids]}: marks every message of each group read for the caller. */
    private Reply markRead(Req req) {
        return eachGroup(req, "marked as read", (group, me) -> markRead(req, group, me));
    }

    private interface GroupAction {
        void apply(JsonObject group, int me);
    }

    /**
     * Applies the action to each listed group of the caller. The reply has success true when all
     * succeed; otherwise success false with errors [{message, success, userGroupId}], one per
     * group that failed (sent with HTTP 200, the shape the app reads from the body).
     */
    private Reply eachGroup(Req req, String done, GroupAction action) {
        int me = req.user().get("id").getAsInt();
        JsonElement list = req.json().get("userGroupId");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.error(422, "userGroupId", "The userGroupId field is required.");
        }
        JsonArray errors = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject group = req.store().byId("groups", e.getAsInt());
            if (group == null || !isMember(group, me) || contains(group.getAsJsonArray("deletedBy"), me)) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Group " + e.getAsInt() + " could not be " + done + ": you are not in it.");
                error.addProperty("success", false);
                error.addProperty("userGroupId", e.getAsInt());
                errors.add(error);
            } else {
                action.apply(group, me);
            }
        }
        if (errors.size() == 0) {
            return Reply.ok("Groups " + done + ".", null);
        }
        JsonObject o = Reply.envelope(200, errors.size() + " of " + list.getAsJsonArray().size() + " groups could not be " + done + ".");
        o.addProperty("success", false);
        o.add("errors", errors);
        return Reply.json(o);
    }

    private void addMessage(Req req, JsonObject group, int me) {
        String fileKey = req.field("fileKey") == null ? "" : req.field("fileKey");
        String text = req.field("message") == null ? "" : req.field("message");
        if (text.trim().isEmpty() && fileKey.isEmpty()) {
            throw new Reply.Halt(Reply.error(422, "message", "The message field is required."));
        }
        if (!fileKey.isEmpty() && req.store().find("s3Objects", "key", fileKey) == null) {
            throw new Reply.Halt(Reply.error(422, "fileKey", "No uploaded file " + fileKey + "."));
        }
        JsonObject message = new JsonObject();
        message.addProperty("groupId", group.get("id").getAsInt());
        message.addProperty("sentUserId", me);
        message.addProperty("message", text);
        message.addProperty("fileKey", fileKey);
        message.addProperty("createdAt", now());
        req.store().insert("groupMessages", message);
        group.add("deletedBy", new JsonArray());
        markRead(req, group, me);
    }

    private static void markRead(Req req, JsonObject group, int me) {
        int last = 0;
        for (JsonObject m : messages(req, group)) {
            last = Math.max(last, m.get("id").getAsInt());
        }
        group.getAsJsonObject("readUpTo").addProperty(String.valueOf(me), last);
    }

    /** GroupData: id, name, members, messages, messagesUnreadCount (for the caller), createdUser. */
    private static JsonObject view(Req req, JsonObject group, int me) {
        JsonObject v = new JsonObject();
        v.add("id", group.get("id"));
        v.add("name", group.get("name"));
        JsonArray members = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("memberIds")) {
            JsonObject u = req.store().byId("users", id.getAsInt());
            if (u != null) {
                members.add(member(u));
            }
        }
        v.add("members", members);
        JsonElement read = group.getAsJsonObject("readUpTo").get(String.valueOf(me));
        int readUpTo = read == null ? 0 : read.getAsInt();
        int unread = 0;
        JsonArray messages = new JsonArray();
        for (JsonObject m : messages(req, group)) {
            JsonObject out = new JsonObject();
            out.add("id", m.get("id"));
            out.add("message", m.get("message"));
            out.add("createdAt", m.get("createdAt"));
            JsonObject file = m.get("fileKey").getAsString().isEmpty() ? null
                    : req.store().find("s3Objects", "key", m.get("fileKey").getAsString());
            out.addProperty("mediaUrl", file == null ? "" : req.server().fileUrl(file.get("storedKey").getAsString()));
            out.add("sentUserId", m.get("sentUserId"));
            JsonObject sender = req.store().byId("users", m.get("sentUserId").getAsInt());
            out.add("sentUser", sender == null ? new JsonObject() : member(sender));
            messages.add(out);
            if (m.get("id").getAsInt() > readUpTo && m.get("sentUserId").getAsInt() != me) {
                unread++;
            }
        }
        v.add("messages", messages);
        v.addProperty("messagesUnreadCount", unread);
        JsonObject creator = req.store().byId("users", group.get("createdUserId").getAsInt());
        v.add("createdUser", creator == null ? new JsonObject() : member(creator));
        return v;
    }

    private static JsonObject member(JsonObject user) {
        JsonObject m = new JsonObject();
        m.add("id", user.get("id"));
        m.addProperty("name", text(user, "name"));
        m.addProperty("profileImageSmall", text(user, "profilePic"));
        return m;
    }

    private static List<JsonObject> messages(Req req, JsonObject group) {
        int id = group.get("id").getAsInt();
        return new ArrayList<>(req.store().where("groupMessages", m -> m.get("groupId").getAsInt() == id));
    }

    private static String lastActivity(Req req, JsonObject group) {
        String last = text(group, "createdAt");
        for (JsonObject m : messages(req, group)) {
            if (m.get("createdAt").getAsString().compareTo(last) > 0) {
                last = m.get("createdAt").getAsString();
            }
        }
        return last;
    }

    private static boolean isMember(JsonObject group, int userId) {
        return contains(group.getAsJsonArray("memberIds"), userId);
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
