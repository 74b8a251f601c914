package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * Part of the stand-in for the app's REST backend (see BackendServer).
 * The user paths every area rests on, for both login flows: the shell's com.network.ApiInterface
 * (registerUser, login, forgetPasswordMail, logout, student/profile, v2/config; Gson, read as
 * JsonObject by SignUpActivity) and swingbyswing's AuthWebServices (student/signup, login,
 * student/logout, student/profile, student/create-profile; Jackson LoginResponse/ProfileResponse).
 * Users live in table "users" (data/users.json), the remote config in settings "config"
 * (data/config.json). A sign-up or login that sends the purchaseToken of a Play purchase made
 * before an account gets that purchase (PaywallArea.claimPurchase).
 */
final class UserArea implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer s) {
        s.post("registerUser", this::registerUser);
        s.post("student/signup", this::studentSignUp);
        s.post("login", this::login);
        s.post("forgetPasswordMail", this::forgetPassword);
        s.post("logout", this::logout);
        s.post("student/logout", this::logout);
        s.get("student/profile", this::profile);
        s.post("student/create-profile", this::createProfile);
        s.get("v2/config", this::config);
    }

    /** The user as replies show it: the record without its password. */
    static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        return v;
    }

    /** SignUpRequest {name, email, password, image (base64 JPEG), ...} -> {result: user}. */
    private Reply registerUser(Req req) {
        JsonObject user = newUser(req, req.field("name"));
        return Reply.ok("Registered successfully.", view(user));
    }

    /** LoginRequest {email, password, type, ...} -> LoginResponse: the new user, logged in. */
    private Reply studentSignUp(Req req) {
        JsonObject user = newUser(req, "");
        return loggedIn(req, user, "Signed up successfully.");
    }

    /**
     * LoginRequest {email, password, type, deviceToken, appTier, ...} -> result: user with
     * userToken (SignUpActivity.cacheUserDetails), accessToken and isFirstLogin (sbs LoginResponse).
     */
    private Reply login(Req req) {
        String email = required(req, "email");
        String password = required(req, "password");
        JsonObject user = req.store().find("users", "email", email.trim());
        if (user == null || !password.equals(user.get("password").getAsString())) {
            return Reply.error(400, "email", "These credentials do not match our records.");
        }
        PaywallArea.claimPurchase(req, user);
        return loggedIn(req, user, "Logged in successfully.");
    }

    /** {email} -> a reset request is recorded for a known email. */
    private Reply forgetPassword(Req req) {
        String email = required(req, "email");
        if (req.store().find("users", "email", email.trim()) == null) {
            return Reply.error(422, "email", "We can't find a user with that email address.");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", email.trim());
        reset.addProperty("createdAt", now());
        req.store().insert("passwordResets", reset);
        return Reply.ok("We have emailed your password reset link.", null);
    }

    /** logout (header accessToken) and student/logout (LogoutRequest): forgets the token. */
    private Reply logout(Req req) {
        req.user();
        req.store().revokeToken(req.token());
        return Reply.ok("Logged out successfully.", null);
    }

    /** -> {result: user}, which sbs reads as LoginResponse (getProfileData). */
    private Reply profile(Req req) {
        return Reply.ok("Profile details.", view(req.user()));
    }

    /**
     * ProfileRequest {profilePic (base64), fullName, zipCode, handicap, roundsPlay, age} ->
     * ProfileResponse {response: ProfileResponseData, trialAvailed}.
     */
    private Reply createProfile(Req req) {
        JsonObject user = req.user();
        copy(req, "fullName", user, "name");
        copy(req, "zipCode", user, "zipcode");
        copy(req, "handicap", user, "handicap");
        copy(req, "roundsPlay", user, "roundsPlay");
        copy(req, "age", user, "age");
        String pic = req.field("profilePic");
        if (pic != null && !pic.isEmpty()) {
            String url = savePhoto(req, pic);
            user.addProperty("profilePic", url);
            user.addProperty("image", url);
        }
        JsonObject o = Reply.envelope(200, "Profile updated successfully.");
        o.add("response", view(user));
        o.add("trialAvailed", user.get("trialAvailed"));
        return Reply.json(o);
    }

    /** -> ConfigResponse: the settings of data/config.json at the top level, with the envelope keys. */
    private Reply config(Req req) {
        JsonObject o = req.store().settings("config").deepCopy();
        // A page of this server named by its path gets this server's address.
        for (String list : new String[]{"modules", "more_options_list"}) {
            for (JsonElement e : o.getAsJsonArray(list)) {
                JsonObject m = e.getAsJsonObject();
                String url = m.has("page_url") && !m.get("page_url").isJsonNull() ? m.get("page_url").getAsString() : "";
                if (!url.isEmpty() && !url.startsWith("http")) {
                    m.addProperty("page_url", req.server().rootUrl() + url);
                }
            }
        }
        Reply.envelope(200, "Config fetched.").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return Reply.json(o);
    }

    private Reply loggedIn(Req req, JsonObject user, String message) {
        boolean first = !user.has("lastLogin") || user.get("lastLogin").isJsonNull();
        user.addProperty("lastLogin", now());
        copy(req, "deviceToken", user, "deviceToken");
        copy(req, "appTier", user, "appTier");
        String token = req.store().issueToken(user.get("id").getAsInt());
        JsonObject result = view(user);
        result.addProperty("userToken", token);
        JsonObject o = Reply.envelope(200, message);
        o.add("result", result);
        o.addProperty("accessToken", token);
        o.addProperty("isFirstLogin", first ? "1" : "0");
        return Reply.json(o);
    }

    private JsonObject newUser(Req req, String name) {
        String email = required(req, "email").trim();
        String password = required(req, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Reply.Halt(Reply.error(422, "email", "The email must be a valid email address."));
        }
        if (req.store().find("users", "email", email) != null) {
            throw new Reply.Halt(Reply.error(422, "email", "The email has already been taken."));
        }
        JsonObject user = new JsonObject();
        user.addProperty("name", name == null ? "" : name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        String image = req.field("image");
        user.addProperty("image", image == null || image.isEmpty() ? "" : savePhoto(req, image));
        user.addProperty("profilePic", user.get("image").getAsString());
        for (String key : new String[]{"zipcode", "handicap", "roundsPlay", "age", "stripeKey"}) {
            user.addProperty(key, "");
        }
        user.addProperty("userType", 3);
        user.addProperty("status", 1);
        user.addProperty("resetPassword", 0);
        user.addProperty("isSubscribed", 0);
        user.addProperty("isPremiumPlusSubscribed", 0);
        user.addProperty("trialAvailed", 0);
        user.add("userSites", new JsonArray());
        user.addProperty("createdAt", now());
        req.store().insert("users", user);
        PaywallArea.claimPurchase(req, user);
        return user;
    }

    private static String savePhoto(Req req, String base64) {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        return req.server().fileUrl(req.store().putFile(data, "image/jpeg", "photo.jpg"));
    }

    private static String required(Req req, String name) {
        String value = req.field(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply.Halt(Reply.error(422, name, "The " + name + " field is required."));
        }
        return value;
    }

    private static void copy(Req req, String field, JsonObject user, String key) {
        String value = req.field(field);
        if (value != null) {
            user.addProperty(key, value);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
