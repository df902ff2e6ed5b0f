package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for the youth Banner library's ImageLoaderInterface: makes a page view and loads an image into it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
