package com.talvirio.overseas.center.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者参数 (developer_xianyu.properties). A null map gives an empty set of parameters.
 */
public class XianYuParams {

    private final Map<String, String> params = new HashMap<>();

    public XianYuParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /**
     * Missing or empty gives 0; text that is not a number throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = params.get(key);
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    /**
     * Null when the key is missing.
     */
    public String getString(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
