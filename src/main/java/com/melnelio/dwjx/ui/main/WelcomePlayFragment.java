package com.melnelio.dwjx.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnelio.dwjx.R;

/**
 * The welcome screen's play content: the welcome picture.
 */
public class WelcomePlayFragment extends Fragment {

    public static WelcomePlayFragment newInstance() {
        return new WelcomePlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.mipmap.welcome_advertisement);
        return image;
    }
}
