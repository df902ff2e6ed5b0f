package com.bilibili.boxing;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the Boxing media picker library's Boxing entry point. The picker itself (its
 * activities, albums and cropping) is not rebuilt: the app only receives a picked image, and it
 * reads it with {@link #getResult(Intent)} from the result intent, which carries the picked media
 * as a Serializable {@code ArrayList<BaseMedia>} under {@link #EXTRA_RESULT}.
 */
public final class Boxing {

    /** Result-intent extra holding the picked media (an {@code ArrayList<BaseMedia>}). */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private Boxing() {
    }

    /** The media picked, or null when the intent carries none. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        Serializable result = data.getSerializableExtra(EXTRA_RESULT);
        return result instanceof ArrayList ? (ArrayList<BaseMedia>) result : null;
    }
}
