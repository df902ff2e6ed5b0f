package com.melnelio.dwjx.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.melnelio.dwjx.R;

/**
 * Plays a Lottie animation from the assets once over the screen, then closes itself.
 */
public class LottieDialog extends DialogFragment {

    private static final String ARG_ASSET = "asset";

    /**
     * @param assetJson path of the animation inside assets, e.g. "lottie/praise.json"
     */
    public static LottieDialog newInstance(String assetJson) {
        LottieDialog dialog = new LottieDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET, assetJson);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lottie, container, false);
        LottieAnimationView animationView = view.findViewById(R.id.lottie_view);
        String asset = getArguments() != null ? getArguments().getString(ARG_ASSET) : null;
        if (asset == null) {
            view.post(this::dismissAllowingStateLoss);
            return view;
        }
        animationView.setRepeatCount(0);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        animationView.setAnimation(asset);
        animationView.playAnimation();
        return view;
    }
}
