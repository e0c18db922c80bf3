package com.talvirio.common;

import com.google.gson.Gson;

/**
 * Gson 解析
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Null for null or empty text; a JsonSyntaxException for malformed text.
     */
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
