/*
 * Serializes objects with one shared default Gson, safe to share across threads; no custom date
 * adapter is registered.
 */
package cn.dorlalor.app.rest.utils;

import com.google.gson.Gson;

/**
 * JSON工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
