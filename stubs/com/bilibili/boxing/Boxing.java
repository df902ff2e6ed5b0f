package com.bilibili.boxing;

import android.content.Intent;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Stand-in for the Boxing media picker's entry point; the picker is not rebuilt. A picker's result
 * intent carries the picked media as an {@code ArrayList<BaseMedia>} under {@link #EXTRA_RESULT}.
 */
public final class Boxing {
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    /** The media picked, or null. */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
