package com.bilibili.boxing.model.config;

import android.net.Uri;

/**
 * Stand-in for the Boxing media picker library's BoxingCropOption: how a picked image is to be
 * cropped (where the result goes, its aspect ratio and its largest size). The picker and its
 * cropper are not rebuilt, so this only holds the options.
 */
public class BoxingCropOption {

    private final Uri destination;
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxWidth;
    private int maxHeight;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public BoxingCropOption withMaxResultSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public Uri getDestination() {
        return destination;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
