/*
 * Parses a JSON array into an ArrayList of cls in two passes: first into generic JsonObjects, then
 * each object into cls. Any exception, such as non-array input or a field type mismatch, yields
 * null instead of a partial list.
 */
package com.sylavex.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataUtil {

    public static <T> ArrayList<T>  jsonToArrayList(String s, Class<T> cls){
        try {
            Type type = new TypeToken< ArrayList<JsonObject>>() {}.getType();
            ArrayList<JsonObject> jsonObjects = new Gson().fromJson(s, type);

            ArrayList<T> arrayList = new ArrayList<>();
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(new Gson().fromJson(jsonObject, cls));
            }
            return arrayList;
        }catch (Exception e){
            return null;
        }

    }



}
