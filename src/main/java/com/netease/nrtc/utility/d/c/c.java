package com.netease.nrtc.utility.d.c;

import unnamed.JsonException;
import unnamed.JsonObject2;

/**
 * json操作会抛出异常(比如去不存在的key), 这里统一捕获异常, 失败时返回默认值。
 */
public class c {

    /**
     * Parses a JSON string and returns null instead of throwing when the text does not parse.
     */
    public static final JsonObject2 a(String info) {
        try {
            return new JsonObject2(info);
        } catch (JsonException e) {

        }
        return null;
    }

    /**
     * Returns 0 when the lookup throws, so a stored 0 and a missing key look the same to callers.
     */
    public static final int a(JsonObject2 json, String key) {
        try {
            return json.getInt(key);
        } catch (JsonException e) {

        }
        return 0;
    }

    public static final long b(JsonObject2 json, String key) {
        try {
            return json.getLong(key);
        } catch (JsonException e) {

        }
        return 0;
    }

    /**
     * Returns null rather than throwing when the key cannot be read as a string.
     */
    public static final String c(JsonObject2 json, String key) {
        try {
            return json.getString(key);
        } catch (JsonException e) {

        }
        return null;
    }

    /**
     * A put that throws is ignored, leaving the object without that key.
     */
    public static final void a(JsonObject2 json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JsonException e) {

        }
    }

    public static final void a(JsonObject2 json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JsonException e) {

        }
    }

    public static final void a(JsonObject2 json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JsonException e) {

        }
    }
}
