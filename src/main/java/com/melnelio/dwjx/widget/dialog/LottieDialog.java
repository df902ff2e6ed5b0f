/*
 * Frameless dialog fragment that plays one animation from the assets and dismisses itself when the
 * animation ends. The asset path travels through the fragment arguments under the key "asset":
 * newInstance writes it and onCreateView reads it back.
 */
package com.melnelio.dwjx.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.melnelio.dwjx.R;

/**
 * Plays a Lottie animation of the assets once over the screen, then closes.
 */
public class LottieDialog extends DialogFragment {

    /**
     * @param assetJson the animation's path in the assets, e.g. "lottie/praise.json"
     */
    public static LottieDialog newInstance(String assetJson) {
        LottieDialog dialog = new LottieDialog();
        Bundle args = new Bundle();
        args.putString("asset", assetJson);
        dialog.setArguments(args);
        // STYLE_NO_FRAME is set on the new instance, so the dialog is built without the usual
        // frame around the animation view.
        dialog.setStyle(STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LottieAnimationView view = (LottieAnimationView) inflater.inflate(R.layout.dialog_lottie, container, false);
        // The end listener is attached before playAnimation, so the end of the single run is
        // caught and closes the dialog; allowing state loss lets it close after the host saved its
        // state.
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissAllowingStateLoss();
            }
        });
        view.setAnimation(getArguments().getString("asset"));
        view.playAnimation();
        return view;
    }
}
