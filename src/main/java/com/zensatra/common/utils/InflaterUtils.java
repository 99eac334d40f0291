/*
 * Looks up resource ids by type and name in the app's own package, for layouts, views and
 * drawables.
 */
package com.zensatra.common.utils;

import android.content.Context;

/**
 * 按名称查找本包的资源id
 */
public class InflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches, so callers get 0 instead of an
        // exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }
}
