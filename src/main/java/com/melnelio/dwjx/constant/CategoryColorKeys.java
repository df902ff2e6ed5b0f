package com.melnelio.dwjx.constant;

import com.melnelio.dwjx.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Colour tables of the course categories: each maps a category colour ("rgb1" or "rgb2" of a
 * category, upper-case "#RRGGBB") to the drawable or mipmap drawn for that colour. Look them up
 * through {@link com.melnelio.dwjx.util.CommUtils#getRes(Map, String, String)}, which also falls
 * back to a default colour. Several tables share the same art.
 */
public final class CategoryColorKeys {
    /**
     * The colours the tables know: four category colours, the default rgb1 "#AE8DD6" and the
     * default rgb2 "#7958A0". Declared first, as the tables below are built from it.
     */
    private static final String[] COLORS = {"#FF7A5C", "#4CB3F0", "#7BC96F", "#B07CE8", "#AE8DD6", "#7958A0"};

    /** Background of the coloured block of a category card on the find tab. */
    public static final Map<String, Integer> BACKGROUNDS = table(
            R.drawable.find_cat_bg_ff7a5c, R.drawable.find_cat_bg_4cb3f0, R.drawable.find_cat_bg_7bc96f,
            R.drawable.find_cat_bg_b07ce8, R.drawable.find_cat_bg_ae8dd6, R.drawable.find_cat_bg_7958a0);
    /** Cover picture of a category card on the find tab. */
    public static final Map<String, Integer> COVERS = table(
            R.mipmap.find_cat_cover_ff7a5c, R.mipmap.find_cat_cover_4cb3f0, R.mipmap.find_cat_cover_7bc96f,
            R.mipmap.find_cat_cover_b07ce8, R.mipmap.find_cat_cover_ae8dd6, R.mipmap.find_cat_cover_ae8dd6);
    /** Play icon of a category card on the find tab (one icon serves every colour). */
    public static final Map<String, Integer> PLAY_ICONS = table(
            R.mipmap.find_cat_play, R.mipmap.find_cat_play, R.mipmap.find_cat_play,
            R.mipmap.find_cat_play, R.mipmap.find_cat_play, R.mipmap.find_cat_play);
    /** Icon in the header of the category detail page. */
    public static final Map<String, Integer> COVER_ICONS = COVERS;
    /** Round mark behind the number of a studied course. */
    public static final Map<String, Integer> POINT_BACKGROUNDS = BACKGROUNDS;
    /** Number badge of a studied course (looked up with rgb1). */
    public static final Map<String, Integer> STUDIED_NUMBER_BACKGROUNDS = BACKGROUNDS;
    /** Number badge of a playable course (looked up with rgb2). */
    public static final Map<String, Integer> NUMBER_BACKGROUNDS = BACKGROUNDS;
    /** Status block of a studied course (looked up with rgb1). */
    public static final Map<String, Integer> STUDIED_STATUS_BACKGROUNDS = BACKGROUNDS;
    /** Status block of a playable course (looked up with rgb2). */
    public static final Map<String, Integer> STATUS_BACKGROUNDS = BACKGROUNDS;

    private CategoryColorKeys() {
    }

    /** Builds one table, in the colour order of {@link #COLORS}. */
    private static Map<String, Integer> table(int... resIds) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < COLORS.length; i++) {
            map.put(COLORS[i], resIds[i]);
        }
        return Collections.unmodifiableMap(map);
    }
}
