package com.melnelio.dwjx.util;

import android.graphics.Color;

import java.util.Locale;
import java.util.Map;

/**
 * Colour helpers of the category pages.
 */
public final class CommUtils {
    /** Used when a colour string cannot be parsed (the default category colour "#ae8dd6"). */
    public static final int DEFAULT_COLOR = 0xFFAE8DD6;

    private CommUtils() {
    }

    /**
     * Resource drawn for a colour.
     *
     * @param table        one of the {@link com.melnelio.dwjx.constant.CategoryColorKeys} tables
     * @param rgb          the category colour, e.g. "#ff7a5c" (case and surrounding blanks ignored)
     * @param defaultColor colour whose resource is used when rgb is not in the table
     * @return the resource id, or 0 when neither colour is in the table
     */
    public static int getRes(Map<String, Integer> table, String rgb, String defaultColor) {
        if (table == null) {
            return 0;
        }
        Integer res = table.get(normalize(rgb));
        if (res == null) {
            res = table.get(normalize(defaultColor));
        }
        return res == null ? 0 : res;
    }

    /**
     * {@link Color#parseColor(String)} that never throws: a null, empty or malformed colour gives
     * {@link #DEFAULT_COLOR}.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    private static String normalize(String rgb) {
        return rgb == null ? "" : rgb.trim().toUpperCase(Locale.ROOT);
    }
}
