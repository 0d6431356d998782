/*
 * Looks up resource ids by name in the context's package at run time.
 */
package com.lib.jsmaster.utils;

import android.content.Context;

/**
 * Finds resources by name, so the code works whatever package the game's R is built in.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no such resource exists, so callers must treat 0 as not
        // found.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
