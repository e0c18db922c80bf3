package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.common.Logger;

import java.lang.reflect.Field;

/**
 * Finds resources by name at run time (the SDK never uses R directly). A name that is not found
 * gives 0 (or null / "") and an error log; nothing here throws.
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            Logger.e("resource not found: " + type + "/" + name);
        }
        return id;
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Every caller passes the result to getStringArray, so this resolves an array resource.
     */
    public static int getAttrId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    /**
     * Styleables are not a resource type, so they are read from the package's R$styleable class.
     * Returns null when the styleable does not exist.
     */
    public static int[] getStyleableArrayId(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    /**
     * Index of an attribute inside its styleable. Takes the full field name (e.g.
     * "RatioRelativeLayout_ratio") or just the attribute name ("ratio"). 0 when not found.
     */
    public static int getStyleableId(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable", true,
                    context.getClassLoader());
            Field[] fields = styleable.getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return field.get(null);
                }
            }
            for (Field field : fields) {
                if (field.getName().endsWith("_" + name) && field.getType() == int.class) {
                    return field.get(null);
                }
            }
        } catch (Throwable e) {
            Logger.e("styleable lookup failed: " + name + " " + e);
        }
        Logger.e("styleable not found: " + name);
        return null;
    }

    /**
     * The string's text, or "" when the name is unknown.
     */
    public static String getValueStringByResId(Context context, String name) {
        int id = getStringId(context, name);
        if (id == 0) {
            return "";
        }
        try {
            return context.getResources().getString(id);
        } catch (Exception e) {
            Logger.e("string not readable: " + name);
            return "";
        }
    }
}
