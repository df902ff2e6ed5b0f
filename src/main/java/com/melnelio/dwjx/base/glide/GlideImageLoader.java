/*
 * Wraps Glide requests for plain images, with an optional resource placeholder, and for avatars,
 * which are center-cropped and shown without animation.
 */
package com.melnelio.dwjx.base.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images into views with Glide.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView) {
        load(Glide.with(context), url, imageView, null);
    }

    /**
     * @param placeholder a drawable resource id (Integer), or null for none
     */
    public static void load(RequestManager requestManager, String url, ImageView imageView, Object placeholder) {
        // SOURCE keeps the downloaded original on disk rather than resized copies.
        DrawableRequestBuilder<String> request = requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (placeholder != null) {
            // The placeholder must be an Integer; any other type fails with ClassCastException.
            request.placeholder((Integer) placeholder);
        }
        request.into(imageView);
    }

    public static void loadAvatar(RequestManager requestManager, String url, ImageView imageView) {
        // Avatars keep Glide's default disk caching.
        requestManager.load(url).centerCrop().dontAnimate().into(imageView);
    }
}
