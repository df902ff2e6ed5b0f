package com.melnelio.dwjx.base.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * @param placeholder a drawable resource id (Integer), a Drawable, or null for none
     */
    public static void load(RequestManager requestManager, String url, ImageView imageView, Object placeholder) {
        DrawableRequestBuilder<String> request = requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (placeholder instanceof Integer) {
            request = request.placeholder((Integer) placeholder);
        } else if (placeholder instanceof Drawable) {
            request = request.placeholder((Drawable) placeholder);
        }
        request.into(imageView);
    }

    /**
     * Loads a user's avatar, cropped to fill the view.
     */
    public static void loadAvatar(RequestManager requestManager, String url, ImageView imageView) {
        requestManager.load(url).centerCrop().dontAnimate().into(imageView);
    }
}
