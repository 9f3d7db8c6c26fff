/*
 * Holds an upload token with its bucket, object key, expiry, scene and file expiry, and converts
 * it to and from a JSON string. Reading goes from d(String) through the safe parser into
 * a(JSONObject); writing goes through b(d) into a(d). Both directions use the helpers in the other
 * c class, so missing keys become null strings or zero numbers rather than errors.
 */
package com.netease.nrtc.utility.d.d;

import org.json.JSONObject;

/**
 * object存储接口返回信息
 */
public class d {

	/**
	 * 文件上传token信息
	 */
	private String b;

	// json键 "bucket"
	private String c_3;

	// json键 "obj"
	private String a;

	// json键 "expire"
	private int d;

	// json键 "scene"
	private String e;

	// json键 "file_expire"
	private long f;

	public String a() {
		return b;
	}

	public void a(String token) {
		this.b = token;
	}

	public String b() {
		return c_3;
	}

	public void b(String bucket) {
		this.c_3 = bucket;
	}

	public void a(int expire) {
		this.d = expire;
	}

	public String c() {
		return a;
	}

	public void c(String objectKey) {
		this.a = objectKey;
	}

	/**
	 * The token must be non-null: b(d) returns null for null, and toString() would then throw.
	 */
	public static String a(d token) {
		return b(token).toString();
	}

	/**
	 * Unparseable text gives a null JSONObject, which a(JSONObject) turns into a null result
	 * rather than an exception.
	 */
	public static d d(String data) {
		return a(com.netease.nrtc.utility.d.c.c.a(data));
	}

	/**
	 * Returns null for a null token. The keys written here must match those in a(JSONObject) for
	 * a round trip to keep every field.
	 */
	private static JSONObject b(d token) {
		if (token == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		com.netease.nrtc.utility.d.c.c.a(json, "bucket", token.c_3);
		com.netease.nrtc.utility.d.c.c.a(json, "token", token.b);
		com.netease.nrtc.utility.d.c.c.a(json, "obj", token.a);
		com.netease.nrtc.utility.d.c.c.a(json, "expire", token.d);
		com.netease.nrtc.utility.d.c.c.a(json, "scene", token.e);
		com.netease.nrtc.utility.d.c.c.a(json, "file_expire", token.f);
		return json;
	}

	/**
	 * Each field is read independently, so a payload without "expire" still fills the strings and
	 * leaves expire at 0.
	 */
	private static d a(JSONObject json) {
		if (json == null) {
			return null;
		}
		d token = new d();
		token.c_3 = com.netease.nrtc.utility.d.c.c.c(json, "bucket");
		token.b = com.netease.nrtc.utility.d.c.c.c(json, "token");
		token.a = com.netease.nrtc.utility.d.c.c.c(json, "obj");
		token.d = com.netease.nrtc.utility.d.c.c.a(json, "expire");
		token.e = com.netease.nrtc.utility.d.c.c.c(json, "scene");
		token.f = com.netease.nrtc.utility.d.c.c.b(json, "file_expire");
		return token;
	}
}
