package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the two AWS services groupmessaging's uploads reach through the AWS SDK, at the
 * "Endpoint" of res/raw/awsconfiguration.json ("../aws/" beside the API): Cognito Identity (POST
 * with X-Amz-Target GetId / GetCredentialsForIdentity, JSON 1.1) hands out temporary credentials,
 * and S3 (PUT /aws/{bucket}/{key}, path style) keeps the object when it is signed with one of
 * them. Identities and credentials live in tables "awsIdentities" and "awsCredentials"; each object
 * in "s3Objects" {bucket, key, storedKey}, its bytes among the server's files (served at
 * fileUrl(storedKey), the media URL of messages naming the key).
 */
final class AwsArea implements Area {

    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/,\\s]+)/");

    @Override
    public void register(BackendServer s) {
        s.page("POST", "/aws/", this::cognito);
        s.page("PUT", "/aws/", this::putObject);
    }

    private Reply cognito(Req req) {
        JsonObject body = JsonParser.parseString(new String(req.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        String target = String.valueOf(req.header("X-Amz-Target"));
        if (target.endsWith(".GetId") && body.has("IdentityPoolId")) {
            String pool = body.get("IdentityPoolId").getAsString();
            JsonObject identity = new JsonObject();
            identity.addProperty("identityId", pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID());
            identity.addProperty("poolId", pool);
            req.store().insert("awsIdentities", identity);
            JsonObject o = new JsonObject();
            o.add("IdentityId", identity.get("identityId"));
            return amzJson(200, o);
        }
        if (target.endsWith(".GetCredentialsForIdentity") && body.has("IdentityId")
                && req.store().find("awsIdentities", "identityId", body.get("IdentityId").getAsString()) != null) {
            JsonObject c = new JsonObject();
            c.addProperty("AccessKeyId", "ASIA" + random(16).toUpperCase());
            c.addProperty("SecretKey", random(40));
            c.addProperty("SessionToken", random(64));
            c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            JsonObject record = c.deepCopy();
            record.add("identityId", body.get("IdentityId"));
            req.store().insert("awsCredentials", record);
            JsonObject o = new JsonObject();
            o.add("IdentityId", body.get("IdentityId"));
            o.add("Credentials", c);
            return amzJson(200, o);
        }
        JsonObject error = new JsonObject();
        error.addProperty("__type", "ResourceNotFoundException");
        error.addProperty("message", "Unknown identity pool, identity or action: " + target);
        return amzJson(400, error);
    }

    /** PUT /aws/{bucket}/{key}, signed with handed-out credentials; body plain or aws-chunked. */
    private Reply putObject(Req req) throws Exception {
        String[] path = req.path.substring("/aws/".length()).split("/", 2);
        Matcher m = CREDENTIAL.matcher(String.valueOf(req.header("Authorization")));
        JsonObject credentials = m.find() ? req.store().find("awsCredentials", "AccessKeyId", m.group(1)) : null;
        if (path.length < 2 || path[1].isEmpty()) {
            return s3Error(400, "InvalidRequest", "A bucket and a key are required.");
        }
        // Only the key id taken from the Authorization header, the session token and the expiry
        // are checked here. Unlike S3, this stub never verifies the SigV4 signature itself or the
        // x-amz-content-sha256 payload hash.
        if (credentials == null || !credentials.get("SessionToken").getAsString().equals(req.header("x-amz-security-token"))
                || credentials.get("Expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            // Expired credentials also get 403 InvalidAccessKeyId here, whereas S3 reports an
            // expired session token as ExpiredToken.
            return s3Error(403, "InvalidAccessKeyId", "The credentials were not handed out here or have expired.");
        }
        String sha = String.valueOf(req.header("x-amz-content-sha256"));
        byte[] data = sha.startsWith("STREAMING-") ? unchunk(req.body()) : req.body();
        String key = java.net.URLDecoder.decode(path[1], "UTF-8");
        String storedKey = req.store().putFile(data, req.header("Content-Type"), key);
        // Objects are looked up by key alone, so the same key in two buckets shares one record. In
        // S3, keys are scoped to their bucket.
        JsonObject object = req.store().find("s3Objects", "key", key);
        if (object == null) {
            object = new JsonObject();
            object.addProperty("bucket", path[0]);
            object.addProperty("key", key);
            req.store().insert("s3Objects", object);
        }
        object.addProperty("storedKey", storedKey);
        object.addProperty("size", data.length);
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            etag.append(String.format("%02x", b));
        }
        return Reply.bytes("application/xml", new byte[0]).header("ETag", "\"" + etag + "\"");
    }

    /** The payload of an aws-chunked body: "hex-size;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = pos;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            // The chunk signature after the size is split off and ignored, whereas S3 checks each
            // chunk's signature.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static Reply amzJson(int status, JsonObject body) {
        return Reply.bytes(status, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply s3Error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>";
        return Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String random(int length) {
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            s.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return s.substring(0, length);
    }
}
