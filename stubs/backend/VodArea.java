/*
 * Serves the video-on-demand routes from the store's vod tables: register wires each path to
 * BackendServer and seeds a sample media name for every video and series. The list calls pass
 * through filtered, which narrows by category subtrees and search and sorts newest first, then
 * through feedPage, which cuts ten a page and shapes each video. A purchase runs in order:
 * packages, validateCoupon, createPaymentIntent (which records the intent with its price after the
 * coupon), then validateSubscription. That last step adds the vodSubscriptions row that later home
 * and series calls read to unlock episodes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The video-on-demand paths of com.galtelio.vod's AuthWebServices: home feed and categories,
 * video list with paging, search and category filter, saved (favourite) list, series details with
 * episode locks, and the series purchase (packages, coupons, payment intent,
 * validation). Data: data/vod.json (vodCategories, vodVideos, vodSeries, vodPackages, vodCoupons).
 * Kept at run time: vodFavourites, vodPaymentIntents, vodPayments, vodSubscriptions.
 * A purchase is validated only when table vodPayments holds a succeeded payment for its payment
 * intent; this area never writes that table (Stripe confirms payments, and no Stripe is reached
 * here).
 */
final class VodArea implements Area {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer s) {
        s.post("student/featured-vod-and-categories", this::home);
        s.get("student/category-list", this::categoryList);
        s.post("student/vod", this::videoList);
        s.post("student/favourite-list-vod", this::favouriteList);
        s.post("student/add-favourite-list", this::addFavourite);
        s.post("student/delete-favourite-list", this::deleteFavourite);
        s.get("student/series/info", this::seriesInfo);
        s.get("student/series/subscription-packages", this::packages);
        s.post("student/validate-coupon", this::validateCoupon);
        s.post("student/create_payment_intent", this::createPaymentIntent);
        s.post("student/series/validate-subscription", this::validateSubscription);
        s.page("GET", "/vod/cta/", this::ctaPage);
        // The media and thumbnails that the answers name under files/vod/.
        for (JsonElement e : s.store().table("vodVideos")) {
            s.store().putSample("vod/" + str(e.getAsJsonObject(), "media"));
            s.store().putSample("vod/thumb-" + e.getAsJsonObject().get("id").getAsInt() + ".jpg");
        }
        for (JsonElement e : s.store().table("vodSeries")) {
            s.store().putSample("vod/series-" + e.getAsJsonObject().get("id").getAsInt() + ".jpg");
        }
    }

    /** The page a video's call-to-action link opens (its ctaDestination). */
    private Reply ctaPage(Req req) {
        JsonObject v = req.store().find("vodVideos", "ctaDestination", req.path.substring(1));
        if (v == null) {
            return Reply.error(404, "No such page.");
        }
        return Reply.html("<html><body><h1>" + str(v, "ctaTitle") + "</h1><p>" + str(v, "name") + "</p></body></html>");
    }

    // ---- home and categories

    /** VodListRequest {parentCategory, timzone} -> {feeds {mediaType, allSeriesSubscriptions, media}, categories}. */
    private Reply home(Req req) {
        JsonObject user = req.user();
        int module = intOf(req.field("parentCategory"));
        JsonObject root = req.store().byId("vodCategories", module);
        if (root == null) {
            return Reply.error(404, "parentCategory", "No such category.");
        }
        JsonObject feeds = new JsonObject();
        JsonArray media = new JsonArray();
        JsonArray allSeries = new JsonArray();
        String type = str(root, "mediaType");
        if ("series".equals(type)) {
            for (JsonObject series : req.store().where("vodSeries", r -> r.get("category").getAsInt() == module)) {
                media.add(seriesItem(req, series, user, true));
            }
            // "Unlock all" is offered until the caller holds the all-series subscription.
            if (subscribed(req, user, -1) == 0) {
                for (JsonObject p : req.store().where("vodPackages", r -> "all".equals(str(r, "series")))) {
                    allSeries.add(packageView(p));
                }
            }
        } else {
            for (JsonObject v : videosUnder(req, module)) {
                if (v.get("featured").getAsInt() == 1) {
                    media.add(videoItem(req, v, user));
                }
            }
        }
        feeds.addProperty("mediaType", "series".equals(type) ? "series" : "videos");
        feeds.add("allSeriesSubscriptions", allSeries);
        feeds.add("media", media);
        JsonObject o = Reply.envelope(200, "Home feed.");
        o.add("feeds", feeds);
        o.add("categories", children(req, module));
        return Reply.json(o);
    }

    /** ?category_id -> CategoryResponse {categories: the module's categories with their sub-categories}. */
    private Reply categoryList(Req req) {
        req.user();
        JsonObject o = Reply.envelope(200, "Categories.");
        o.add("categories", children(req, intOf(req.query("category_id"))));
        return Reply.json(o);
    }

    /** Categories below parent, each with subCategory, subCategoriesId and videoCount (videos in it or below). */
    private JsonArray children(Req req, int parent) {
        JsonArray list = new JsonArray();
        for (JsonObject c : req.store().where("vodCategories", r -> r.get("parent").getAsInt() == parent)) {
            JsonObject v = new JsonObject();
            int id = c.get("id").getAsInt();
            v.addProperty("id", id);
            v.addProperty("category", str(c, "category"));
            v.addProperty("level", c.get("level").getAsInt());
            v.addProperty("displayorder", c.get("displayorder").getAsInt());
            v.addProperty("newOrder", String.valueOf(c.get("displayorder").getAsInt()));
            v.addProperty("isDisable", 0);
            v.addProperty("videoCount", videosUnder(req, id).size());
            JsonArray sub = children(req, id);
            JsonArray ids = new JsonArray();
            for (JsonElement e : sub) {
                ids.add(e.getAsJsonObject().get("id").getAsInt());
            }
            v.add("subCategory", sub);
            v.add("subCategoriesId", ids);
            list.add(v);
        }
        return list;
    }

    /** The category and every category below it. */
    private Set<Integer> subtree(Req req, int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : req.store().table("vodCategories")) {
                JsonObject c = e.getAsJsonObject();
                if (ids.contains(c.get("parent").getAsInt()) && ids.add(c.get("id").getAsInt())) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    private List<JsonObject> videosUnder(Req req, int category) {
        Set<Integer> ids = subtree(req, category);
        return req.store().where("vodVideos", v -> inAny(v, ids));
    }

    private static boolean inAny(JsonObject video, Set<Integer> ids) {
        for (JsonElement e : video.getAsJsonArray("categories")) {
            if (ids.contains(e.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    // ---- video lists and favourites

    /**
     * VodListRequest {page, search, categories[], parentCategory} -> FeedsResponse {feeds}: videos
     * under parentCategory (when given) and under any of categories, matching search in subject,
     * details or instructor name; newest first, 10 a page.
     */
    private Reply videoList(Req req) {
        JsonObject user = req.user();
        List<JsonObject> found = filtered(req, req.store().table("vodVideos"));
        return feedPage(req, user, found);
    }

    /** VodListRequest {page, parentCategory, categories[], type} -> the caller's saved videos, filtered the same way. */
    private Reply favouriteList(Req req) {
        JsonObject user = req.user();
        int uid = user.get("id").getAsInt();
        JsonArray saved = new JsonArray();
        for (JsonObject f : req.store().where("vodFavourites", r -> r.get("userId").getAsInt() == uid)) {
            JsonObject v = req.store().byId("vodVideos", f.get("videoId").getAsInt());
            if (v != null) {
                saved.add(v);
            }
        }
        return feedPage(req, user, filtered(req, saved));
    }

    private List<JsonObject> filtered(Req req, JsonArray videos) {
        String parent = req.field("parentCategory");
        Set<Integer> inParent = parent == null || parent.isEmpty() || "0".equals(parent) ? null : subtree(req, intOf(parent));
        Set<Integer> inCategories = null;
        JsonElement cats = req.json().get("categories");
        if (cats != null && cats.isJsonArray() && cats.getAsJsonArray().size() > 0) {
            inCategories = new HashSet<>();
            for (JsonElement e : cats.getAsJsonArray()) {
                inCategories.addAll(subtree(req, e.getAsInt()));
            }
        }
        String search = req.field("search");
        String q = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            if (inParent != null && !inAny(v, inParent)) continue;
            if (inCategories != null && !inAny(v, inCategories)) continue;
            if (!q.isEmpty() && !(str(v, "topicSubject") + " " + str(v, "topicDetails") + " " + str(v, "name"))
                    .toLowerCase(Locale.ROOT).contains(q)) continue;
            list.add(v);
        }
        list.sort((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt")));
        return list;
    }

    private Reply feedPage(Req req, JsonObject user, List<JsonObject> videos) {
        int page = Math.max(1, intOf(req.field("page")));
        JsonArray feeds = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
            feeds.add(feedData(req, videos.get(i), user));
        }
        JsonObject o = Reply.envelope(200, "Videos.");
        o.add("feeds", feeds);
        o.addProperty("total", videos.size());
        return Reply.json(o);
    }

    /** AddFavouriteData {videoId, type} -> the video is in the caller's saved list. */
    private Reply addFavourite(Req req) {
        int uid = req.user().get("id").getAsInt();
        int videoId = videoOf(req);
        if (favourite(req, uid, videoId) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", uid);
            f.addProperty("videoId", videoId);
            f.addProperty("type", req.field("type"));
            req.store().insert("vodFavourites", f);
        }
        return Reply.ok("Added to your saved videos.", null);
    }

    private Reply deleteFavourite(Req req) {
        int uid = req.user().get("id").getAsInt();
        JsonObject f = favourite(req, uid, videoOf(req));
        if (f == null) {
            return Reply.error(404, "videoId", "The video is not in your saved videos.");
        }
        req.store().delete("vodFavourites", f.get("id").getAsInt());
        return Reply.ok("Removed from your saved videos.", null);
    }

    private int videoOf(Req req) {
        int id = intOf(req.field("videoId"));
        if (req.store().byId("vodVideos", id) == null) {
            throw new Reply.Halt(Reply.error(404, "videoId", "No such video."));
        }
        return id;
    }

    private static JsonObject favourite(Req req, int uid, int videoId) {
        List<JsonObject> f = req.store().where("vodFavourites",
                r -> r.get("userId").getAsInt() == uid && r.get("videoId").getAsInt() == videoId);
        return f.isEmpty() ? null : f.get(0);
    }

    // ---- series

    /** ?seriesId -> SeriesDetailsResponse {result: the series with its topics (episodes) and locks}. */
    private Reply seriesInfo(Req req) {
        JsonObject user = req.user();
        JsonObject series = req.store().byId("vodSeries", intOf(req.query("seriesId")));
        if (series == null) {
            return Reply.error(404, "seriesId", "No such series.");
        }
        return Reply.ok("Series.", seriesItem(req, series, user, false));
    }

    /** 1 when the caller holds a validated subscription for the series or for all series. */
    private static int subscribed(Req req, JsonObject user, int seriesId) {
        int uid = user.get("id").getAsInt();
        return req.store().where("vodSubscriptions", r -> r.get("userId").getAsInt() == uid
                && ("all".equals(str(r, "series")) || String.valueOf(seriesId).equals(str(r, "series")))).isEmpty() ? 0 : 1;
    }

    /**
     * A series as the home feed (nested medias, Gson) or the details call (flat topics, Jackson)
     * reads it. A locked episode (series and episode not free, no subscription) carries no media URL.
     */
    private JsonObject seriesItem(Req req, JsonObject series, JsonObject user, boolean home) {
        int id = series.get("id").getAsInt();
        int isSubscribed = subscribed(req, user, id);
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("seriesname", str(series, "seriesname"));
        s.addProperty("instructorId", series.get("instructorId").getAsInt());
        s.addProperty("instructorName", str(series, "instructorName"));
        s.addProperty("instructorProfilePic", "");
        s.addProperty("free", series.get("free").getAsInt());
        s.addProperty("isSubscribed", isSubscribed);
        s.addProperty("subscriptionPackageId", series.get("subscriptionPackageId").getAsInt());
        s.addProperty("topicsCount", series.getAsJsonArray("topics").size());
        s.addProperty("thumbUrl", req.server().rootUrl() + "files/vod/series-" + id + ".jpg");
        s.addProperty("createdAt", str(series, "createdAt"));
        s.addProperty("updatedAt", str(series, "createdAt"));
        JsonArray topics = new JsonArray();
        for (JsonElement e : series.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject v = req.store().byId("vodVideos", t.get("videoId").getAsInt());
            int free = series.get("free").getAsInt() == 1 ? 1 : t.get("free").getAsInt();
            boolean open = free == 1 || isSubscribed == 1;
            JsonObject topic = new JsonObject();
            topic.addProperty("id", v.get("id").getAsInt());
            topic.addProperty("topicSubject", str(v, "topicSubject"));
            topic.addProperty("topicDetails", str(v, "topicDetails"));
            topic.addProperty("free", free);
            topic.addProperty("instructorId", v.get("instructorId").getAsInt());
            topic.addProperty("instructorName", str(v, "name"));
            topic.addProperty("instructorProfilePic", "");
            topic.addProperty("mfDisplayName", str(v, "mfDisplayName"));
            topic.addProperty("ctaTitle", str(v, "ctaTitle"));
            topic.addProperty("ctaDestination", cta(req, v));
            topic.addProperty("createdAt", str(v, "createdAt"));
            topic.addProperty("updatedAt", str(v, "createdAt"));
            JsonObject pivot = new JsonObject();
            pivot.addProperty("fkSeries", String.valueOf(id));
            pivot.addProperty("fkTopic", String.valueOf(v.get("id").getAsInt()));
            topic.add("pivot", pivot);
            String url = open ? mediaUrl(req, v) : "";
            String thumb = req.server().rootUrl() + "files/vod/thumb-" + v.get("id").getAsInt() + ".jpg";
            if (home) {
                JsonObject m = new JsonObject();
                m.addProperty("id", v.get("id").getAsInt());
                m.addProperty("s3mediaUrl", url);
                m.addProperty("thumbUrl", thumb);
                m.addProperty("videoDuration", str(v, "videoDuration"));
                JsonArray medias = new JsonArray();
                medias.add(m);
                topic.add("medias", medias);
            } else {
                topic.addProperty("isSubscribed", isSubscribed);
                topic.addProperty("fkTopic", v.get("id").getAsInt());
                topic.addProperty("s3mediaUrl", url);
                topic.addProperty("thumbUrl", thumb);
                topic.addProperty("videoDuration", str(v, "videoDuration"));
            }
            topics.add(topic);
        }
        s.add("topics", topics);
        return s;
    }

    // ---- video views

    /** A video as the list calls (FeedData, Jackson) read it. */
    private JsonObject feedData(Req req, JsonObject v, JsonObject user) {
        JsonObject f = common(req, v, user);
        f.addProperty("id", String.valueOf(v.get("id").getAsInt()));
        f.addProperty("category", categoryName(req, v));
        return f;
    }

    /** A video as the home feed (vodResponse.MediaItem, Gson) reads it. */
    private JsonObject videoItem(Req req, JsonObject v, JsonObject user) {
        JsonObject f = common(req, v, user);
        f.addProperty("id", v.get("id").getAsInt());
        f.addProperty("category", categoryName(req, v));
        return f;
    }

    private JsonObject common(Req req, JsonObject v, JsonObject user) {
        int id = v.get("id").getAsInt();
        JsonObject f = new JsonObject();
        f.addProperty("topicSubject", str(v, "topicSubject"));
        f.addProperty("topicDetails", str(v, "topicDetails"));
        f.addProperty("name", str(v, "name"));
        f.addProperty("instructorId", v.get("instructorId").getAsInt());
        f.addProperty("mfDisplayName", str(v, "mfDisplayName"));
        f.addProperty("profilePic", "");
        f.addProperty("videoDuration", str(v, "videoDuration"));
        f.addProperty("s3mediaUrl", mediaUrl(req, v));
        f.addProperty("thumbUrl", req.server().rootUrl() + "files/vod/thumb-" + id + ".jpg");
        f.addProperty("ctaTitle", str(v, "ctaTitle"));
        f.addProperty("ctaDestination", cta(req, v));
        f.addProperty("createdAt", str(v, "createdAt"));
        f.addProperty("isFavourite", favourite(req, user.get("id").getAsInt(), id) != null ? "Y" : "N");
        JsonArray labels = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("categories")) {
            JsonObject c = req.store().byId("vodCategories", e.getAsInt());
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("topicId", id);
            l.addProperty("level", c.get("level").getAsInt());
            l.addProperty("category", str(c, "category"));
            l.addProperty("categoryId", c.get("id").getAsInt());
            l.addProperty("parentCategory", c.get("parent").getAsInt());
            labels.add(l);
        }
        f.add("topicCategory", labels);
        return f;
    }

    private static String categoryName(Req req, JsonObject v) {
        JsonObject c = req.store().byId("vodCategories", v.getAsJsonArray("categories").get(0).getAsInt());
        return str(c, "category");
    }

    private static String mediaUrl(Req req, JsonObject v) {
        return req.server().rootUrl() + "files/vod/" + str(v, "media");
    }

    /** The CTA page of a video, on this server; empty when it has none. */
    private static String cta(Req req, JsonObject v) {
        String d = str(v, "ctaDestination");
        return d.isEmpty() ? "" : req.server().rootUrl() + d;
    }

    // ---- purchase

    /** ?seriesId = a series id or "all" -> SubscriptionPackages {result: packages}. */
    private Reply packages(Req req) {
        req.user();
        String series = req.query("seriesId");
        JsonArray list = new JsonArray();
        for (JsonObject p : req.store().where("vodPackages", r -> str(r, "series").equals(series))) {
            list.add(packageView(p));
        }
        return Reply.ok("Packages.", list);
    }

    private static JsonObject packageView(JsonObject p) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "packageId", "packageName", "count", "price", "actualPrice", "offerLabel", "stripePackage"}) {
            v.add(k, p.get(k));
        }
        return v;
    }

    /**
     * CouponRequest {couponCode, productSku (packageId)} -> CouponResponse {result {type, name,
     * discount, adjustmentDetails {type, value (the price after the coupon), valid}}}. Kinds:
     * "percent" and "amount"; an unknown code is 404; an expired one is answered with valid false
     * and the price unchanged.
     */
    private Reply validateCoupon(Req req) {
        req.user();
        JsonObject coupon = coupon(req, req.field("couponCode"));
        JsonObject pkg = req.store().find("vodPackages", "packageId", String.valueOf(req.field("productSku")));
        if (pkg == null) {
            return Reply.error(404, "productSku", "No such package.");
        }
        boolean valid = coupon.get("valid").getAsBoolean();
        JsonObject result = new JsonObject();
        result.addProperty("type", str(coupon, "type"));
        result.addProperty("name", str(coupon, "name"));
        result.addProperty("discount", str(coupon, "discount"));
        JsonObject adj = new JsonObject();
        adj.addProperty("type", str(coupon, "type"));
        adj.addProperty("value", priceAfter(pkg, valid ? coupon : null).toPlainString());
        adj.addProperty("valid", valid);
        result.add("adjustmentDetails", adj);
        return Reply.ok(valid ? "Coupon applied." : "This coupon has expired.", result);
    }

    private static JsonObject coupon(Req req, String code) {
        JsonObject coupon = code == null ? null : req.store().find("vodCoupons", "couponCode", code.trim());
        if (coupon == null) {
            throw new Reply.Halt(Reply.error(404, "couponCode", "Invalid coupon code."));
        }
        return coupon;
    }

    private static BigDecimal priceAfter(JsonObject pkg, JsonObject coupon) {
        BigDecimal price = new BigDecimal(str(pkg, "price"));
        if (coupon == null) {
            return price;
        }
        BigDecimal discount = new BigDecimal(str(coupon, "discount"));
        BigDecimal after = "percent".equals(str(coupon, "type"))
                ? price.subtract(price.multiply(discount).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP))
                : price.subtract(discount);
        return after.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * SubscriptionValidationRequest {package_id, payment_method, couponCode, seriesId} -> a payment
     * intent for the package's price (after the coupon) -> StripeSecretKeyResponse {result {clientSecret}}.
     */
    private Reply createPaymentIntent(Req req) {
        JsonObject user = req.user();
        JsonObject pkg = pkg(req);
        String couponCode = req.field("couponCode");
        JsonObject coupon = couponCode == null || couponCode.isEmpty() ? null : coupon(req, couponCode);
        if (coupon != null && !coupon.get("valid").getAsBoolean()) {
            return Reply.error(422, "couponCode", "This coupon has expired.");
        }
        String id = "pi_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JsonObject intent = new JsonObject();
        intent.addProperty("paymentIntentId", id);
        intent.addProperty("clientSecret", id + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        intent.addProperty("userId", user.get("id").getAsInt());
        intent.addProperty("packageId", str(pkg, "packageId"));
        intent.addProperty("amount", priceAfter(pkg, coupon).toPlainString());
        intent.addProperty("paymentMethod", req.field("payment_method"));
        req.store().insert("vodPaymentIntents", intent);
        JsonObject result = new JsonObject();
        result.addProperty("clientSecret", str(intent, "clientSecret"));
        return Reply.ok("Payment intent created.", result);
    }

    /**
     * SubscriptionValidationRequest {package_id, paymentIntentId, seriesId} -> the subscription is
     * granted only when vodPayments holds a succeeded payment of the caller for that intent and
     * package; otherwise 402 and nothing changes.
     */
    private Reply validateSubscription(Req req) {
        JsonObject user = req.user();
        int uid = user.get("id").getAsInt();
        JsonObject pkg = pkg(req);
        String intentId = req.field("paymentIntentId");
        List<JsonObject> paid = req.store().where("vodPayments", r -> r.get("userId").getAsInt() == uid
                && str(r, "paymentIntentId").equals(intentId) && str(r, "packageId").equals(str(pkg, "packageId"))
                && "succeeded".equals(str(r, "status")));
        if (intentId == null || paid.isEmpty()) {
            return Reply.error(402, "paymentIntentId", "The payment has not been completed.");
        }
        if (req.store().find("vodSubscriptions", "paymentIntentId", intentId) == null) {
            JsonObject sub = new JsonObject();
            sub.addProperty("userId", uid);
            sub.addProperty("series", str(pkg, "series"));
            sub.addProperty("packageId", str(pkg, "packageId"));
            sub.addProperty("paymentIntentId", intentId);
            req.store().insert("vodSubscriptions", sub);
        }
        return Reply.ok("Subscription activated.", null);
    }

    private static JsonObject pkg(Req req) {
        JsonObject pkg = req.store().find("vodPackages", "packageId", String.valueOf(req.field("package_id")));
        if (pkg == null) {
            throw new Reply.Halt(Reply.error(404, "package_id", "No such package."));
        }
        return pkg;
    }

    // ---- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
