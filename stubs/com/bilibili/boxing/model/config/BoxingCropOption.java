package com.bilibili.boxing.model.config;

import android.net.Uri;

/** Stand-in for the Boxing media picker's BoxingCropOption; the cropper is not rebuilt, so the options are not kept. */
public class BoxingCropOption {
    public BoxingCropOption(Uri destination) {
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        return this;
    }

    public BoxingCropOption withMaxResultSize(int width, int height) {
        return this;
    }
}
