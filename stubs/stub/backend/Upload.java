// Part of the backend stand-in (the app's own server is not available): the Upyun stand-in. Signs
// upload policies for /v1/upyun/getSignData and stores files posted to /upload/<bucket> when the
// policy and signature check out; stored files are served from /files/<save-key>.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Upload {

    static final String OPERATOR = "standin";

    static final class Result {
        int status;
        JsonObject json;
    }

    private Upload() {
    }

    /** The policy (base64 JSON) for one upload of saveKey's file name into dir of bucket. */
    static String policy(String bucket, String saveKey, String contentMd5, long now) {
        JsonObject p = new JsonObject();
        p.addProperty("bucket", bucket);
        p.addProperty("save-key", saveKey);
        p.addProperty("expiration", now / 1000 + 1800);
        if (contentMd5 != null && !contentMd5.isEmpty()) {
            p.addProperty("content-md5", contentMd5);
        }
        return Base64.getEncoder().encodeToString(BackendServer.GSON.toJson(p).getBytes(StandardCharsets.UTF_8));
    }

    static String sign(State s, String method, String uri, String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s.signSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal((method + "&" + uri + "&" + policy).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(raw);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Result store(State s, String bucket, String policy, String authorization, byte[] body, String base, long now) {
        if (s.uploadRefusal != null) {
            return fail(403, s.uploadRefusal);
        }
        if (policy == null || policy.isEmpty()) {
            return fail(401, "need policy");
        }
        JsonObject p;
        try {
            p = new JsonParser().parse(new String(Base64.getDecoder().decode(policy.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(400, "policy is not valid");
        }
        String expected = "UPYUN " + OPERATOR + ":" + sign(s, "POST", "/" + bucket, policy.trim());
        if (!expected.equals(authorization)) {
            return fail(401, "sign error");
        }
        if (!p.has("bucket") || !bucket.equals(p.get("bucket").getAsString())) {
            return fail(400, "bucket does not match the policy");
        }
        if (!p.has("expiration") || p.get("expiration").getAsLong() < now / 1000) {
            return fail(401, "policy expired");
        }
        if (p.has("content-md5") && !p.get("content-md5").getAsString().equalsIgnoreCase(md5(body))) {
            return fail(400, "content md5 does not match");
        }
        String key = p.get("save-key").getAsString();
        String type = contentType(key);
        s.putFile(key, body, type);
        Result r = new Result();
        r.status = 200;
        r.json = new JsonObject();
        r.json.addProperty("code", 200);
        r.json.addProperty("message", "ok");
        r.json.addProperty("url", base + "/files" + key);
        r.json.addProperty("time", now / 1000);
        r.json.addProperty("mimetype", type);
        r.json.addProperty("file_size", body.length);
        return r;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".aac")) return "audio/aac";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        return "application/octet-stream";
    }

    static String md5(byte[] data) {
        try {
            return State.hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Result fail(int status, String message) {
        Result r = new Result();
        r.status = status;
        r.json = new JsonObject();
        r.json.addProperty("code", status);
        r.json.addProperty("message", message);
        return r;
    }
}
