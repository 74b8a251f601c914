/*
 * Routes lesson requests, comments, uploads and lesson payments to handlers that read and change
 * JSON records in the request's shared store; most handlers call req.user() first. Payment runs in
 * order: create_payment_intent stores an intent priced in cents after any coupon, then a matching
 * succeeded record must appear in lessonPayments. After that, validate-lesson-subscription turns
 * the intent into a lessonPurchases row, once per intent, and usageCount adds that row's count to
 * the free requests. Helpers stop a handler early by throwing Reply.Halt with a ready reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * Lesson requests and lesson payments (com.galtelio.personalrequest AuthWebServices, Jackson).
 * Data (data/personalrequest.json): "lessonTopics" (topics with their lessons), "lessonLabels"
 * (video label categories), "lessonRequests" (a student's requests with their videos and the
 * coaches' replies), "lessonComments", "lessonPackages", "lessonCoupons" and the settings
 * "lessonSettings" (page size, free requests, paywall switch, empty-list text). A student may send
 * freeRequests plus the counts of the packages bought; a package counts as bought only when
 * student/validate-lesson-subscription finds a succeeded payment for its intent in
 * "lessonPayments", which no data file holds: only a test's own call puts one there.
 */
final class PersonalRequestArea implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer s) {
        s.post("student/request", this::list);
        s.post("student/lessons", this::topics);
        s.get("student/request/details", this::details);
        s.post("student/view-request-response", this::viewResponse);
        s.get("student/request/comments", this::comments);
        s.post("student/request/comment", this::addComment);
        s.post("student/request-resource", this::upload);
        s.post("student/create-request-new", this::create);
        s.post("student/labels", this::labels);
        s.post("student/lesson-subscription-packages", this::packages);
        s.post("student/ephemeral-key", this::ephemeralKey);
        s.post("student/validate-coupon", this::validateCoupon);
        s.post("student/create_payment_intent", this::paymentIntent);
        s.post("student/validate-lesson-subscription", this::validatePurchase);
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int intOf(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Halt(Reply.error(422, "The value " + value + " is not a number."));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Data-file links ("/files/...") as full URLs of this server, in a copy. */
    private static JsonElement absolute(Req req, JsonElement e) {
        JsonElement copy = e.deepCopy();
        if (copy.isJsonObject()) {
            for (String k : copy.getAsJsonObject().keySet()) {
                copy.getAsJsonObject().add(k, absolute(req, copy.getAsJsonObject().get(k)));
            }
        } else if (copy.isJsonArray()) {
            JsonArray a = copy.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(req, a.get(i)));
            }
        } else if (copy.isJsonPrimitive() && copy.getAsJsonPrimitive().isString() && copy.getAsString().startsWith("/files/")) {
            return new com.google.gson.JsonPrimitive(req.server().rootUrl() + copy.getAsString().substring(1));
        }
        return copy;
    }

    private static JsonObject settings(Req req) {
        return req.store().settings("lessonSettings");
    }

    /** The lesson with that id and its topic: {lesson, topic}; null when there is none. */
    private static JsonObject[] lesson(Req req, int lessonId) {
        for (JsonElement t : req.store().table("lessonTopics")) {
            for (JsonElement l : t.getAsJsonObject().getAsJsonArray("lessons")) {
                if (id(l.getAsJsonObject()) == lessonId) {
                    return new JsonObject[]{l.getAsJsonObject(), t.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static List<JsonObject> requestsOf(Req req, int userId) {
        return req.store().where("lessonRequests", r -> r.get("studentId").getAsInt() == userId);
    }

    /** The caller's request with that id; 404 when it is not theirs. */
    private static JsonObject ownRequest(Req req, int userId, int requestId) {
        JsonObject r = req.store().byId("lessonRequests", requestId);
        if (r == null || r.get("studentId").getAsInt() != userId) {
            throw new Reply.Halt(Reply.error(404, "No such lesson request."));
        }
        return r;
    }

    /** Requests the student may still send: free ones plus bought ones, less those sent. */
    private static int usageCount(Req req, int userId) {
        int count = settings(req).get("freeRequests").getAsInt();
        for (JsonObject p : req.store().where("lessonPurchases", p -> p.get("userId").getAsInt() == userId)) {
            count += p.get("count").getAsInt();
        }
        return count - requestsOf(req, userId).size();
    }

    private static JsonObject paywall(Req req, int userId) {
        JsonObject p = new JsonObject();
        p.addProperty("enablePaywall", settings(req).get("enablePaywall").getAsBoolean());
        p.addProperty("usageCount", usageCount(req, userId));
        p.addProperty("subscriptionId", 0);
        return p;
    }

    /** LearningListRequest {lessonId (0: all), page} -> the page of the caller's requests, newest first. */
    private Reply list(Req req) {
        JsonObject user = req.user();
        int lessonId = intOf(req.field("lessonId"));
        int page = Math.max(1, intOf(req.field("page")));
        int perPage = settings(req).get("perPage").getAsInt();
        List<JsonObject> all = requestsOf(req, id(user));
        all.removeIf(r -> lessonId != 0 && r.get("golfLessonId").getAsInt() != lessonId);
        all.sort((a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            rows.add(row(req, all.get(i), user));
        }
        JsonObject o = Reply.envelope(200, "Lesson requests.");
        o.addProperty("total", all.size());
        o.addProperty("perPage", perPage);
        o.add("requests", rows);
        o.add("lessonsPaywall", paywall(req, id(user)));
        o.addProperty("lessonsVariableText", str(settings(req), "lessonsVariableText"));
        return Reply.json(o);
    }

    private static JsonObject row(Req req, JsonObject r, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "goal", "requestDescription", "studentReadStatus", "status", "createdAt",
                "updatedAt", "instructorId", "coachName", "golfLessonId", "studentId"}) {
            o.add(k, r.get(k));
        }
        JsonObject[] lesson = lesson(req, r.get("golfLessonId").getAsInt());
        o.addProperty("lessonName", lesson == null ? "" : str(lesson[0], "name"));
        o.addProperty("topicName", lesson == null ? "" : str(lesson[1], "name"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("profilePic", str(user, "profilePic"));
        return o;
    }

    /** TopicLessonRequest -> {topics: [{id, name, lessons: [...]}]} */
    private Reply topics(Req req) {
        req.user();
        JsonObject o = Reply.envelope(200, "Topics.");
        o.add("topics", req.store().table("lessonTopics").deepCopy());
        return Reply.json(o);
    }

    /** ?requestId -> {requests: RequestDetails}; the student has now read it. */
    private Reply details(Req req) {
        JsonObject user = req.user();
        JsonObject r = ownRequest(req, id(user), intOf(req.query("requestId")));
        r.addProperty("studentReadStatus", 1);
        JsonObject d = new JsonObject();
        d.addProperty("id", id(r));
        d.addProperty("goal", str(r, "goal"));
        d.addProperty("requestDescription", str(r, "requestDescription"));
        d.addProperty("status", r.get("status").getAsInt());
        JsonObject[] lesson = lesson(req, r.get("golfLessonId").getAsInt());
        d.addProperty("lesson", lesson == null ? "" : str(lesson[0], "name"));
        d.addProperty("topic", lesson == null ? "" : str(lesson[1], "name") + " | " + str(lesson[0], "name"));
        JsonObject created = new JsonObject();
        created.addProperty("date", str(r, "createdAt"));
        created.addProperty("timezoneType", 3);
        created.addProperty("timezone", "UTC");
        d.add("createdAt", created);
        d.add("requestVideos", absolute(req, r.getAsJsonArray("videos")));
        JsonObject o = Reply.envelope(200, "Lesson request.");
        o.add("requests", d);
        return Reply.json(o);
    }

    /** ViewVideoRequest {id} -> the coach's reply with that id is no longer new. */
    private Reply viewResponse(Req req) {
        JsonObject user = req.user();
        int replyId = intOf(req.field("id"));
        for (JsonObject r : requestsOf(req, id(user))) {
            for (JsonElement v : r.getAsJsonArray("videos")) {
                for (JsonElement reply : v.getAsJsonObject().getAsJsonArray("instructorResponse")) {
                    if (id(reply.getAsJsonObject()) == replyId) {
                        reply.getAsJsonObject().addProperty("isNew", "0");
                        return Reply.ok("Viewed.", null);
                    }
                }
            }
        }
        return Reply.error(404, "No such reply.");
    }

    /** ?requestId&all_record -> {comments, total, perPage}, oldest first. */
    private Reply comments(Req req) {
        JsonObject user = req.user();
        int requestId = id(ownRequest(req, id(user), intOf(req.query("requestId"))));
        JsonArray list = new JsonArray();
        for (JsonObject c : req.store().where("lessonComments", c -> c.get("requestId").getAsInt() == requestId)) {
            list.add(absolute(req, c));
        }
        JsonObject o = Reply.envelope(200, "Comments.");
        o.add("comments", list);
        o.addProperty("total", list.size());
        o.addProperty("perPage", list.size());
        return Reply.json(o);
    }

    /** CommentRequest {requestId, comment, libraryId (an uploaded video, 0 for none)} -> the comment is kept. */
    private Reply addComment(Req req) {
        JsonObject user = req.user();
        JsonObject r = ownRequest(req, id(user), intOf(req.field("requestId")));
        int resourceId = intOf(req.field("libraryId"));
        String text = req.field("comment") == null ? "" : req.field("comment").trim();
        JsonObject c = new JsonObject();
        c.addProperty("requestId", id(r));
        c.addProperty("userType", 3);
        c.addProperty("name", str(user, "name"));
        c.addProperty("profilePic", str(user, "profilePic"));
        c.addProperty("updatedAt", now());
        if (resourceId != 0) {
            JsonObject res = req.store().byId("lessonResources", resourceId);
            if (res == null || res.get("userId").getAsInt() != id(user)) {
                return Reply.error(422, "libraryId", "No such video.");
            }
            c.addProperty("commentType", 2);
            c.addProperty("comment", str(res, "resourceUrl"));
            c.addProperty("commentThumb", str(res, "resourceThumbUrl"));
            JsonArray labels = res.getAsJsonArray("labels");
            String[] keys = {"cameraView", "clubUsed", "ballFlight", "ballTrajectory"};
            for (int i = 0; i < keys.length; i++) {
                c.add(keys[i], labels.get(i));
            }
        } else if (text.isEmpty()) {
            return Reply.error(422, "comment", "The comment field is required.");
        } else {
            c.addProperty("commentType", 0);
            c.addProperty("comment", text);
        }
        req.store().insert("lessonComments", c);
        r.addProperty("updatedAt", now());
        return Reply.ok("Comment added.", null);
    }

    /**
     * Multipart {file_key (a file already in the storage), labels[0..3], isComment + requestId or
     * isLibrary + libraryId} -> the video's record, dated: {id, resource, resourceThumb, resourceUrl,
     * resourceThumbUrl}; the thumbnail (the key's .jpg) is named only when the storage holds it.
     */
    private Reply upload(Req req) {
        JsonObject user = req.user();
        String key = req.field("file_key");
        if (key == null || key.trim().isEmpty()) {
            return Reply.error(422, "file_key", "The file key field is required.");
        }
        key = key.trim();
        if (req.store().file(key) == null) {
            return Reply.error(422, "file_key", "No stored file has that key.");
        }
        if ("1".equals(req.field("isComment"))) {
            ownRequest(req, id(user), intOf(req.field("requestId")));
        }
        String thumb = key.replaceAll("\\.[A-Za-z0-9]+$", "") + ".jpg";
        boolean served = req.store().file(thumb) != null;
        JsonObject res = new JsonObject();
        res.addProperty("userId", id(user));
        res.addProperty("resource", key);
        res.addProperty("resourceThumb", served ? thumb : null);
        res.addProperty("resourceUrl", req.server().fileUrl(key));
        res.addProperty("resourceThumbUrl", served ? req.server().fileUrl(thumb) : null);
        JsonArray labels = new JsonArray();
        for (int i = 0; i < 4; i++) {
            labels.add(req.field("labels[" + i + "]"));
        }
        res.add("labels", labels);
        res.addProperty("requestId", intOf(req.field("requestId")));
        res.addProperty("createdAt", now());
        req.store().insert("lessonResources", res);
        JsonObject o = Reply.envelope(200, "Uploaded.");
        o.addProperty("status", true);
        for (String k : new String[]{"id", "resource", "resourceThumb", "resourceUrl", "resourceThumbUrl"}) {
            o.add(k, res.get(k));
        }
        return Reply.json(o);
    }

    private static JsonObject video(Req req, String name, String thumb, String type, JsonElement labels) {
        JsonObject v = new JsonObject();
        int max = 0;
        for (JsonElement r : req.store().table("lessonRequests")) {
            for (JsonElement old : r.getAsJsonObject().getAsJsonArray("videos")) {
                max = Math.max(max, id(old.getAsJsonObject()));
            }
        }
        v.addProperty("id", max + 1);
        v.addProperty("videoName", name);
        v.addProperty("videoThumbName", thumb);
        v.addProperty("video", req.server().fileUrl(name));
        v.addProperty("videoThumb", thumb == null ? "" : req.server().fileUrl(thumb));
        v.addProperty("mediaType", "image".equalsIgnoreCase(type) ? 1 : 2);
        String[] keys = {"cameraView", "clubUsed", "ballFlight", "ballTrajectory"};
        JsonArray l = labels != null && labels.isJsonArray() ? labels.getAsJsonArray() : new JsonArray();
        for (int i = 0; i < keys.length; i++) {
            v.add(keys[i], i < l.size() ? l.get(i) : null);
        }
        v.add("instructorResponse", new JsonArray());
        return v;
    }

    /** CreateLessonRequest -> a new request; goal and a first video are required, and the paywall applies. */
    private Reply create(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.json();
        String goal = req.field("goal");
        if (goal == null || goal.trim().isEmpty()) {
            return Reply.error(422, "goal", "The goal field is required.");
        }
        String first = req.field("firstVideo");
        if (first == null || first.trim().isEmpty()) {
            return Reply.error(422, "firstVideo", "Add a video to the request.");
        }
        int lessonId = intOf(req.field("lesson"));
        if (lessonId != 0 && lesson(req, lessonId) == null) {
            return Reply.error(422, "lesson", "No such lesson.");
        }
        if (settings(req).get("enablePaywall").getAsBoolean() && usageCount(req, id(user)) <= 0) {
            return Reply.error(402, "Buy a lesson package to send another request.");
        }
        JsonArray videos = new JsonArray();
        videos.add(video(req, first, req.field("firstVideoThumb"), req.field("firstVideoType"), body.get("firstVideoLabels")));
        String second = req.field("secondVideo");
        if (second != null && !second.trim().isEmpty()) {
            videos.add(video(req, second, req.field("secondVideoThumb"), req.field("secondVideoType"), body.get("secondVideoLabels")));
        }
        JsonObject r = new JsonObject();
        r.addProperty("studentId", id(user));
        r.addProperty("golfLessonId", lessonId);
        r.addProperty("goal", goal.trim());
        r.addProperty("requestDescription", req.field("description") == null ? "" : req.field("description"));
        r.addProperty("studentReadStatus", 1);
        r.addProperty("status", 0);
        r.addProperty("instructorId", 0);
        r.addProperty("coachName", "");
        r.addProperty("createdAt", now());
        r.addProperty("updatedAt", now());
        r.add("videos", videos);
        req.store().insert("lessonRequests", r);
        JsonObject o = Reply.envelope(200, "Your lesson request has been sent.");
        JsonArray rows = new JsonArray();
        rows.add(row(req, r, user));
        o.add("requests", rows);
        return Reply.json(o);
    }

    /** -> {labels: [category {id, name, labels: [...]}]} */
    private Reply labels(Req req) {
        req.user();
        JsonObject o = Reply.envelope(200, "Labels.");
        o.add("labels", req.store().table("lessonLabels").deepCopy());
        return Reply.json(o);
    }

    /** -> {subscriptionPackage: [{id, packageId, count, price, actualPrice, offerLabel, stripePackage}]} */
    private Reply packages(Req req) {
        req.user();
        JsonObject o = Reply.envelope(200, "Lesson packages.");
        o.add("subscriptionPackage", req.store().table("lessonPackages").deepCopy());
        return Reply.json(o);
    }

    /** EphemeralKeyData {api_version} -> a customer key for Stripe's CustomerSession, in Stripe's own form (lessons and series alike). */
    private Reply ephemeralKey(Req req) {
        JsonObject user = req.user();
        // Stripe creates a real ephemeral key through its own API for an existing customer. This
        // stub instead makes the id and secret up locally from random UUIDs, names the customer
        // cus_ plus the user id, and ignores the api_version field.
        long created = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("id", "ephkey_" + UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("object", "ephemeral_key");
        JsonArray objects = new JsonArray();
        JsonObject customer = new JsonObject();
        customer.addProperty("id", "cus_" + id(user));
        customer.addProperty("type", "customer");
        objects.add(customer);
        o.add("associated_objects", objects);
        o.addProperty("created", created);
        o.addProperty("expires", created + 3600);
        o.addProperty("livemode", false);
        o.addProperty("secret", "ek_test_" + UUID.randomUUID().toString().replace("-", ""));
        return Reply.json(200, o);
    }

    private static JsonObject pkg(Req req, String packageId) {
        JsonObject p = req.store().find("lessonPackages", "packageId", packageId == null ? "" : packageId);
        if (p == null) {
            throw new Reply.Halt(Reply.error(422, "package_id", "No such lesson package."));
        }
        return p;
    }

    /** The coupon with that code, or a 422 reply when no coupon has it. */
    private static JsonObject coupon(Req req, String code) {
        JsonObject c = req.store().find("lessonCoupons", "code", code == null ? "" : code.trim());
        if (c == null) {
            throw new Reply.Halt(Reply.error(422, "couponCode", "Invalid coupon code."));
        }
        return c;
    }

    private static boolean expired(JsonObject coupon) {
        return str(coupon, "expiresAt").compareTo(now()) < 0;
    }

    /** CouponRequest {couponCode, productSku} -> result {name, type, discount, adjustmentDetails {type, value, valid}}. */
    private Reply validateCoupon(Req req) {
        req.user();
        JsonObject c = coupon(req, req.field("couponCode"));
        pkg(req, req.field("productSku"));
        boolean valid = !expired(c);
        JsonObject adjustment = new JsonObject();
        adjustment.addProperty("type", str(c, "type"));
        adjustment.addProperty("value", str(c, "value"));
        adjustment.addProperty("valid", valid);
        JsonObject result = new JsonObject();
        result.addProperty("name", str(c, "name"));
        result.addProperty("type", str(c, "type"));
        result.addProperty("discount", str(c, "value"));
        result.add("adjustmentDetails", adjustment);
        return Reply.ok(valid ? "Coupon applied." : "This coupon has expired.", result);
    }

    /** The price in cents after the coupon ("percent": that share off, "amount": that much off). */
    private static long amount(JsonObject pkg, JsonObject coupon) {
        double price = Double.parseDouble(str(pkg, "price"));
        if (coupon != null) {
            double value = Double.parseDouble(str(coupon, "value"));
            price = "percent".equals(str(coupon, "type")) ? price * (100 - value) / 100 : price - value;
        }
        return Math.round(Math.max(0, price) * 100);
    }

    /** SubscriptionValidationRequest {package_id, payment_method, couponCode} -> a payment intent awaiting payment: result {clientSecret}. */
    private Reply paymentIntent(Req req) {
        JsonObject user = req.user();
        JsonObject p = pkg(req, req.field("package_id"));
        String method = req.field("payment_method");
        if (method == null || method.isEmpty()) {
            return Reply.error(422, "payment_method", "Choose a card.");
        }
        String code = req.field("couponCode");
        JsonObject c = code == null || code.isEmpty() ? null : coupon(req, code);
        if (c != null && expired(c)) {
            return Reply.error(422, "couponCode", "This coupon has expired.");
        }
        // Stripe is never called here, so no real PaymentIntent is created. The id and client
        // secret are random strings kept only in this store, and the payment_method is recorded
        // but never charged. Only validatePurchase moves the intent past requires_confirmation.
        String intentId = "pi_" + UUID.randomUUID().toString().replace("-", "");
        JsonObject intent = new JsonObject();
        intent.addProperty("intentId", intentId);
        intent.addProperty("userId", id(user));
        intent.addProperty("packageId", str(p, "packageId"));
        intent.addProperty("amount", amount(p, c));
        intent.addProperty("couponCode", c == null ? null : str(c, "code"));
        intent.addProperty("paymentMethod", method);
        intent.addProperty("status", "requires_confirmation");
        req.store().insert("lessonPaymentIntents", intent);
        JsonObject result = new JsonObject();
        result.addProperty("clientSecret", intentId + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        return Reply.ok("Payment intent created.", result);
    }

    /**
     * SubscriptionValidationRequest {package_id, paymentIntentId} -> the package is the student's
     * once a succeeded payment of the intent's amount is held in "lessonPayments"; 402 otherwise.
     */
    private Reply validatePurchase(Req req) {
        JsonObject user = req.user();
        JsonObject p = pkg(req, req.field("package_id"));
        String intentId = req.field("paymentIntentId");
        JsonObject intent = req.store().find("lessonPaymentIntents", "intentId", intentId == null ? "" : intentId);
        if (intent == null || intent.get("userId").getAsInt() != id(user) || !str(p, "packageId").equals(str(intent, "packageId"))) {
            return Reply.error(422, "paymentIntentId", "No such payment for this package.");
        }
        JsonObject payment = req.store().find("lessonPayments", "paymentIntentId", intentId);
        if (payment == null || !"succeeded".equals(str(payment, "status"))
                || payment.get("amount").getAsLong() != intent.get("amount").getAsLong()) {
            return Reply.error(402, "The payment has not been completed.");
        }
        if (req.store().find("lessonPurchases", "paymentIntentId", intentId) == null) {
            intent.addProperty("status", "succeeded");
            JsonObject purchase = new JsonObject();
            purchase.addProperty("userId", id(user));
            purchase.addProperty("packageId", str(p, "packageId"));
            purchase.addProperty("count", p.get("count").getAsInt());
            purchase.addProperty("paymentIntentId", intentId);
            purchase.addProperty("createdAt", now());
            req.store().insert("lessonPurchases", purchase);
        }
        return Reply.ok("Your lesson package is active.", null);
    }
}
