/*
 * Dialog that loads the first cached home advertisement picture into its image, with a placeholder
 * until it arrives. A tap on the picture or on the close text closes it.
 */
package com.melnelio.dwjx.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.util.CacheManager;

/**
 * Shows the first stored home advertisement's picture; a click closes it.
 */
public class HomeAdvertisementDialog extends DialogFragment {

    public static HomeAdvertisementDialog newInstance() {
        return new HomeAdvertisementDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar. Theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_advertisement, container, false);
        ImageView image = view.findViewById(R.id.iv_home_ad);
        // Needs at least one stored advertisement: with none, the cache returns an empty list and
        // get(0) throws IndexOutOfBoundsException. Glide.with(this) ties the load to this
        // fragment's lifecycle.
        GlideImageLoader.load(Glide.with(this), CacheManager.getInstance().getHomeAdvertisement().get(0).pic,
                image, R.mipmap.home_ad_placeholder);
        // dismissAllowingStateLoss does not throw when the tap lands after the activity's state is
        // saved.
        image.setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_home_ad_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
