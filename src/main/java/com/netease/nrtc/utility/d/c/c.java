/*
 * Static helpers that wrap org.json reads and writes so that a JSONException is swallowed and a
 * default is returned instead. Parsing and string reads fall back to null, and number reads fall
 * back to 0. Puts that fail leave the object as it was. The JSONObject passed in must not be null,
 * because only JSONException is caught.
 */
package com.netease.nrtc.utility.d.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json操作会抛出异常(比如去不存在的key), 这里统一捕获异常, 失败时返回默认值。
 */
public class c {

    /**
     * Returns null when the text cannot be parsed, so callers must null-check before reading keys.
     */
    public static final JSONObject a(String info) {
        try {
            return new JSONObject(info);
        } catch (JSONException e) {

        }
        return null;
    }

    public static final int a(JSONObject json, String key) {
        try {
            // A missing key or a value that cannot be read as an int both give 0, so 0 cannot be
            // told apart from absence.
            return json.getInt(key);
        } catch (JSONException e) {

        }
        return 0;
    }

    public static final long b(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {

        }
        return 0;
    }

    public static final String c(JSONObject json, String key) {
        try {
            // A missing key yields null here, not an empty string.
            return json.getString(key);
        } catch (JSONException e) {

        }
        return null;
    }

    public static final void a(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {

        }
    }

    public static final void a(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {

        }
    }

    public static final void a(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {

        }
    }
}
