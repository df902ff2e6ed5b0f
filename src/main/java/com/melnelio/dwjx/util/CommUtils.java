package com.melnelio.dwjx.util;

import android.graphics.Color;

import java.util.Locale;
import java.util.Map;

/**
 * Colour helpers of the category pages.
 */
public final class CommUtils {

    private CommUtils() {
    }

    /** The table's resource for rgb (case and blanks ignored), else for defaultColor, else 0. */
    public static int getRes(Map<String, Integer> table, String rgb, String defaultColor) {
        Integer res = table.get(normalize(rgb));
        if (res == null) {
            res = table.get(normalize(defaultColor));
        }
        return res == null ? 0 : res;
    }

    /** Color.parseColor, with the default category colour for a missing or malformed colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return 0xFFAE8DD6;
        }
    }

    private static String normalize(String rgb) {
        return rgb == null ? "" : rgb.trim().toUpperCase(Locale.ROOT);
    }
}
