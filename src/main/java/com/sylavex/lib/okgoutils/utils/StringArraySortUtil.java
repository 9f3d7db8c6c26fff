/*
 * Sorts a map's entries by key and joins them into one query-style string.
 */
package com.sylavex.lib.okgoutils.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名串: the parameters in ascending key order, joined as key=value&key=value.
 */
public class StringArraySortUtil {

    public static String gtStitchingString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts keys in String order; e.g. {b=2, a=1, c=null} gives "a=1&b=2&c=",
        // and an empty map gives "".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
