/*
 * Shows five study scores, for concentration, reading, safety, thinking and games, in a themed,
 * animated dialog that closes when its container is tapped. The caller sets each score through its
 * setter between newInstance and the building of the view, and onViewCreated then writes every
 * score into its text view as a plain integer.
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
import android.widget.TextView;

import com.melnelio.dwjx.R;

public class StudiedDialog extends DialogFragment{

    /**
     * The scores are kept only in fields, not in an arguments bundle, so a fragment rebuilt by the
     * system, for example after a rotation, shows 0 for each.
     */
    private int concentration;
    private int read;
    private int safety;
    private int thinking;
    private int game;

    public static StudiedDialog newInstance() {
        return new StudiedDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MineDialog);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogMineAnim);
        }
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_studied, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View v = view.findViewById(R.id.ll_container);
        v.setOnClickListener(StudiedDismissListener.of(this));
        // Unlike the other dialogs here, the scores are shown whatever the user's uid, and a score
        // that was never set shows as "0".
        TextView tv = view.findViewById(R.id.tv_concentration);
        tv.setText(String.valueOf(concentration));

        tv = view.findViewById(R.id.tv_read);
        tv.setText(String.valueOf(read));

        tv = view.findViewById(R.id.tv_safety);
        tv.setText(String.valueOf(safety));


        tv = view.findViewById(R.id.tv_thinking);
        tv.setText(String.valueOf(thinking));

        tv = view.findViewById(R.id.tv_game);
        tv.setText(String.valueOf(game));

    }

    /**
     * Each setter changes only its field; for example, setRead(5) called after onViewCreated
     * leaves the old value on screen until the view is built again.
     */
    public void setConcentration(int concentration) {
        this.concentration = concentration;
    }


    public void setRead(int read) {
        this.read = read;
    }


    public void setSafety(int safety) {
        this.safety = safety;
    }


    public void setThinking(int thinking) {
        this.thinking = thinking;
    }


    public void setGame(int game) {
        this.game = game;
    }
}
