/*
 * Splits a comma-separated string into a fixed-size list, e.g. "1,2,3" gives ["1","2","3"]; null
 * input returns null.
 */
package com.sylavex.lib.util;

import java.util.Arrays;
import java.util.List;

/**
 * 将格式 "1,2,3" 转成 List<String>
 */

public class DataFormatUtil {
    public static List<String> jsonToList(String str) {
        try {
            String[] newSt = str.split(",");
            return Arrays.asList(newSt);
        }catch (Exception e) {
            return null;
        }
    }
}
