/*
 * Full-screen, title-less dialog fragment that inflates the splash layout and closes itself when
 * its enter button is tapped.
 */
package com.melnelio.dwjx.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.R;

/**
 * The one-page guide shown on the first launch; its button closes it.
 */
public class SplashDialog extends DialogFragment {

    public static SplashDialog newInstance() {
        return new SplashDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built from it, so the light
        // full-screen theme without a title bar applies.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_splash, container, false);
        // Allowing state loss lets the tap close the dialog even after the host's state was saved.
        view.findViewById(R.id.btn_splash_enter).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
