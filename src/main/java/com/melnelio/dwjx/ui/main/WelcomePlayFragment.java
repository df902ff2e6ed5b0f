/*
 * Fills the welcome screen's play area with one fixed welcome picture.
 */
package com.melnelio.dwjx.ui.main;

import android.os.Bundle;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code with no layout file, and the ImageView itself is the
        // fragment's root view.
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(R.mipmap.welcome_advertisement);
        return image;
    }
}
