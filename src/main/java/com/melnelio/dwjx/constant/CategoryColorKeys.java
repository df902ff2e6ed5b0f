/*
 * Maps each of six category colour strings to a drawable or mipmap resource id; table() pairs them
 * with the COLORS array, and the extra names reuse the same map objects.
 */
package com.melnelio.dwjx.constant;

import com.melnelio.dwjx.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Category colour ("rgb1"/"rgb2", "#RRGGBB") → the art drawn for it; look up with CommUtils.getRes.
 */
public final class CategoryColorKeys {
    /**
     * Must stay declared above the maps, because static fields initialise in order and table()
     * reads this array. Keys match exactly, so a different letter case or an unlisted colour gets
     * null.
     */
    private static final String[] COLORS = {"#FF7A5C", "#4CB3F0", "#7BC96F", "#B07CE8", "#AE8DD6", "#7958A0"};

    public static final Map<String, Integer> BACKGROUNDS = table(
            R.drawable.find_cat_bg_ff7a5c, R.drawable.find_cat_bg_4cb3f0, R.drawable.find_cat_bg_7bc96f,
            R.drawable.find_cat_bg_b07ce8, R.drawable.find_cat_bg_ae8dd6, R.drawable.find_cat_bg_7958a0);
    public static final Map<String, Integer> COVERS = table(
            R.mipmap.find_cat_cover_ff7a5c, R.mipmap.find_cat_cover_4cb3f0, R.mipmap.find_cat_cover_7bc96f,
            R.mipmap.find_cat_cover_b07ce8, R.mipmap.find_cat_cover_ae8dd6, R.mipmap.find_cat_cover_ae8dd6);
    public static final Map<String, Integer> PLAY_ICONS = table(
            R.mipmap.find_cat_play, R.mipmap.find_cat_play, R.mipmap.find_cat_play,
            R.mipmap.find_cat_play, R.mipmap.find_cat_play, R.mipmap.find_cat_play);
    /**
     * These names hold references to COVERS and BACKGROUNDS, not copies, so a change to one map
     * shows in every name that points to it.
     */
    public static final Map<String, Integer> COVER_ICONS = COVERS, POINT_BACKGROUNDS = BACKGROUNDS,
            STUDIED_NUMBER_BACKGROUNDS = BACKGROUNDS, NUMBER_BACKGROUNDS = BACKGROUNDS,
            STUDIED_STATUS_BACKGROUNDS = BACKGROUNDS, STATUS_BACKGROUNDS = BACKGROUNDS;

    private CategoryColorKeys() {
    }

    /**
     * Pairs resIds[i] with COLORS[i]; it needs at least six ids, and any extras are ignored.
     */
    private static Map<String, Integer> table(int... resIds) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < COLORS.length; i++) {
            map.put(COLORS[i], resIds[i]);
        }
        return map;
    }
}
