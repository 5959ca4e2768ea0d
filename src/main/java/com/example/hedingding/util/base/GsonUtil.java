/*
 * Keeps one static Gson instance for parsing JSON into a given class; a Gson instance can be
 * shared across threads.
 */
package com.example.hedingding.util.base;

import com.google.gson.Gson;

/**
 * 共用一个 Gson 解析 JSON
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
