/*
 * Converts between JSON text and Java objects with Gson: maps become JSON strings, and strings
 * become a bean or a list of beans. Parse failures are swallowed, so callers get null for a bean
 * and an empty list for a list. The map and bean helpers share one lazily built Gson, while the
 * list helper makes new instances of its own.
 */
package com.sylavex.lib.netRequestUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class DataAnalysisUtil {

    /**
     * json字符串转换为 ArrayList<Bean>
     *
     * @param json  json数据
     * @param clazz Bean.class 转成Gson.class实例
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        try {
            // Parses in two passes: first into generic JsonObjects, then each object into clazz.
            // Any exception, such as malformed text or array elements that are not objects, yields
            // an empty list rather than null.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

            ArrayList<T> arrayList = new ArrayList<>();
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(new Gson().fromJson(jsonObject, clazz));
            }
            return arrayList;
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    /*
    Gson类
     */
    public static Gson sGson;
    /**
     * Builds the shared instance once under the class lock; the second null check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static Gson getGson() {
        if (sGson == null) {
            synchronized (DataAnalysisUtil.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().create();
                }
            }
        }
        return sGson;
    }
    /*
    map-->json字符串
     */
    public static final String map2Json(Map<String,String> map){
        return getGson().toJson(map);
    }
    /*
    map-->json字符串
     */
    public static final String mapToJson(Map<String, Object> map) {
        String jsonString = getGson().toJson(map);
        return jsonString;
    }

    /**
     * json 转换为Bean类对象
     *
     * @param clazz Bean.class 转成Bean.class实例
     */
    public static final <V> V jsonToBean(String json, Class<V> clazz) {
        // Returns null when parsing throws; Gson itself also yields null for null or empty input,
        // so callers must null-check in either case.
        V v;
        try {
            v = getGson().fromJson(json, clazz);

        } catch (Exception e) {
            v = null;
        }
        return v;
    }
}
