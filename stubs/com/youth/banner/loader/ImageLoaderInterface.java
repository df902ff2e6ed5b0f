package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the youth Banner library's ImageLoaderInterface: makes the view of one banner page
 * and loads an image into it.
 */
public interface ImageLoaderInterface<T extends View> {

    /** Loads the image given as {@code path} (whatever the banner's images are) into the view. */
    void displayImage(Context context, Object path, T imageView);

    /** Makes the view of one page. */
    T createImageView(Context context);
}
