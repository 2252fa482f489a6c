/*
 * Wraps one shared Gson instance for turning objects into JSON strings and back.
 */
package com.pelterio.learn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 序列化与解析
 */
public class GsonBinder {

    private static final Gson gson = new Gson();

    public static String toJsonStr(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 解析失败返回 null（OkHttp 据此回调“数据错误”）
     */
    public static <T> T toObj(String json, Type type) {
        // Only JsonParseException is caught and turned into null; other exceptions reach the
        // caller.
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
