package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Stand-in for the youth Banner library's ImageLoader: pages are centre-cropped ImageViews. */
public abstract class ImageLoader implements ImageLoaderInterface<View> {
    @Override
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
