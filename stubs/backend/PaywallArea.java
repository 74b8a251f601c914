/*
 * Maps the passcode, paywall and legal-page routes to handlers that read settings and tables from
 * the request's store and answer in the Reply envelope. Purchase state lives in the store records
 * themselves: subscribe marks the user as subscribed and stamps the purchase with that user's id.
 * Both androidSubscription (which answers status 2) and claimPurchase (which skips) test for that
 * stamp. claimPurchase only takes an unstamped purchase, while androidSubscription with a known
 * user stamps the purchase again for that user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The shell's launch and paywall paths (com.network.ApiInterface): the sign-up passcode gate
 * (passcode-enabled, passcode), the paywall's payment terms and subscription packages, the Play
 * purchase check (student/subscription/android) and the legal web pages the paywall links to.
 * Records: settings "passcodeSettings", "paymentTerms", "legalPages"; tables "passcodes",
 * "subscriptionPackages" (data/paywall.json) and "playPurchases", which the data file never fills:
 * a Play purchase token is known only when a test puts it there. A purchase made before an account
 * is linked to the user whose sign-up or login sends its token (claimPurchase).
 */
final class PaywallArea implements Area {

    @Override
    public void register(BackendServer s) {
        s.get("passcode-enabled", this::passcodeEnabled);
        s.get("passcode", this::passcode);
        s.get("payment-terms", this::paymentTerms);
        s.post("student/subscription-packages", this::packages);
        s.post("student/subscription/android", this::androidSubscription);
        for (String page : new String[]{"privacy-policy", "terms-of-service", "Eula"}) {
            s.page("GET", "/" + page + "/", req -> legalPage(req, page));
        }
    }

    /** -> {result: {enabled}} */
    private Reply passcodeEnabled(Req req) {
        JsonObject result = new JsonObject();
        result.add("enabled", req.store().settings("passcodeSettings").get("enabled"));
        return Reply.ok("Passcode status.", result);
    }

    /** ?digits&app-tier -> {result: {isPasscodeValid}}: a known, active passcode of that tier. */
    private Reply passcode(Req req) {
        String digits = req.query("digits");
        String tier = req.query("app-tier");
        boolean valid = !req.store().where("passcodes", p -> p.get("digits").getAsString().equals(digits)
                && p.get("appTier").getAsString().equalsIgnoreCase(String.valueOf(tier))
                && p.get("active").getAsBoolean()).isEmpty();
        JsonObject result = new JsonObject();
        result.addProperty("isPasscodeValid", valid);
        return Reply.ok(valid ? "Passcode is valid." : "Passcode is not valid.", result);
    }

    /** -> PaymentTerms {result: {paymentTerms: html}} */
    private Reply paymentTerms(Req req) {
        JsonObject result = new JsonObject();
        result.add("paymentTerms", req.store().settings("paymentTerms").get("html"));
        return Reply.ok("Payment terms.", result);
    }

    /** -> SubscriptionResponse {subscriptionPackage: [...]}, by display order. */
    private Reply packages(Req req) {
        JsonArray list = new JsonArray();
        req.store().where("subscriptionPackages", p -> p.get("active").getAsBoolean()).stream()
                .sorted((a, b) -> a.get("displayorder").getAsInt() - b.get("displayorder").getAsInt())
                .forEach(list::add);
        JsonObject o = Reply.envelope(200, "Subscription packages.");
        o.add("subscriptionPackage", list);
        return Reply.json(o);
    }

    /**
     * {purchaseToken, orderId, productId, deviceToken, userId} -> {status: 0 refused, 1 accepted,
     * 2 accepted and already linked to an account (the app then asks for login)}. Only a token held
     * in "playPurchases" for that product is accepted; a known user gets the subscription.
     */
    private Reply androidSubscription(Req req) {
        String productId = req.field("productId");
        JsonObject purchase = purchase(req);
        JsonObject o = Reply.envelope(200, "");
        if (purchase == null || !purchase.get("productId").getAsString().equals(productId)) {
            o.addProperty("status", 0);
            o.addProperty("message", "The purchase could not be verified.");
            return Reply.json(o);
        }
        JsonObject user = req.userOrNull();
        if (user == null && req.field("userId") != null) {
            user = req.store().byId("users", Integer.parseInt(req.field("userId")));
        }
        boolean linked = purchase.has("userId");
        if (user != null) {
            subscribe(purchase, user);
        }
        o.addProperty("status", user == null && linked ? 2 : 1);
        o.addProperty("message", "Subscription saved.");
        return Reply.json(o);
    }

    /** Sign-up and login: the Play purchase of the request's purchaseToken that no user has yet becomes the user's. */
    static void claimPurchase(Req req, JsonObject user) {
        JsonObject purchase = purchase(req);
        if (purchase != null && !purchase.has("userId")) {
            subscribe(purchase, user);
        }
    }

    /** The purchase held in "playPurchases" for the request's purchaseToken; null if none. */
    private static JsonObject purchase(Req req) {
        String token = req.field("purchaseToken");
        return token == null ? null : req.store().find("playPurchases", "purchaseToken", token);
    }

    private static void subscribe(JsonObject purchase, JsonObject user) {
        user.addProperty("isSubscribed", 1);
        purchase.addProperty("userId", user.get("id").getAsInt());
    }

    private Reply legalPage(Req req, String page) {
        JsonElement text = req.store().settings("legalPages").get(page);
        return text == null ? Reply.error(404, "No such page.")
                : Reply.html("<html><body><h1>" + page + "</h1><p>" + text.getAsString() + "</p></body></html>");
    }
}
