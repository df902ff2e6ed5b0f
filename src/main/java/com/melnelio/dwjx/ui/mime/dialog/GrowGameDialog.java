/*
 * Shows the grow game layout in a themed, animated dialog that closes when its container view is
 * tapped, and it carries no data of its own.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melnelio.dwjx.R;

public class GrowGameDialog extends DialogFragment{

    /**
     * No arguments bundle is set here, unlike the other dialogs, so getArguments() returns null
     * for this fragment.
     */
    public static GrowGameDialog newInstance() {
        return new GrowGameDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The MineDialog theme styles the dialog and DialogMineAnim sets its window animations;
        // getWindow() may return null, which is why the check is there.
        Dialog dialog = new Dialog(getActivity(), R.style.MineDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogMineAnim);
        }
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_grow_game, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View v = view.findViewById(R.id.ll_container);
        v.setOnClickListener(GrowGameDismissListener.of(this));
    }
}
