package com.sylavex.lib.okgoutils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Holds one shared Gson with default settings, created lazily on first use.
 */
public class GsonFactory {
    public static Gson sGson;

    /**
     * 获取Gson,使用DoubleCheck的获取单例
     *
     * @return
     */
    public static Gson getGson() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson==null) {
                    sGson = new GsonBuilder().create();
                }
            }
        }
        return sGson;
    }
    /**
     * 把map 转json集合格式
     * @param map
     * @return
     */
    public final static String map2Json(Map<String, String> map) {
        return getGson().toJson(map);
    }
    /**
     * 把map 转json集合格式
     * @param map
     * @return
     */
    public final static String mapToJson(Map<String, Object> map) {
        return getGson().toJson(map);
    }


    /**
     * 把Json字符串解析成为对应的对象,如果有错处,则返回null
     *
     * @param json string
     * @param clazz 解析的bean
     * @param <V>   类型
     * @return v
     */
    public final static <V> V fromJson(String json, Class<V> clazz) {
        try {
            return getGson().fromJson(json, clazz);
        }catch (Exception e){
            return null;
        }
    }


}
