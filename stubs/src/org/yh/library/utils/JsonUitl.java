// Stand-in for the ShunQing library's JsonUitl (private module, not served): JSON to object through Gson, null when it does not parse.
package org.yh.library.utils;

import com.google.gson.Gson;

public class JsonUitl {
    private static final Gson gson = new Gson();

    public static <T> T stringToTObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
