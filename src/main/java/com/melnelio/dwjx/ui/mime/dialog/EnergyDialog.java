/*
 * Shows the user's energy count in a themed, animated dialog that closes when its container view
 * is tapped. The count travels through the arguments bundle: newInstance puts an empty bundle in
 * place, setEnergy writes to it, onCreate reads it back, and onViewCreated puts it on screen.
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
import com.melnelio.dwjx.base.server.UserManager;

public class EnergyDialog extends DialogFragment{

    /**
     * setEnergy also keeps it in the arguments bundle, so a dialog rebuilt after a rotation shows
     * it too; if never set it shows 0.
     */
    int energy;

    /**
     * The empty bundle lets setEnergy and onCreate call getArguments() without a null check, so
     * instances should be created only this way.
     */
    public static EnergyDialog newInstance() {
        EnergyDialog dialog = new EnergyDialog();
        dialog.setArguments(new Bundle());
        return dialog;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        // This runs before the view exists, so the field is ready when onViewCreated formats it.
        energy = getArguments().getInt("energy");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_energy, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View v = view.findViewById(R.id.ll_container);
        v.setOnClickListener(EnergyDismissListener.of(this));

        // Energy is shown only for a user whose uid is above 0; otherwise the text view keeps
        // whatever text its layout defines.
        if(UserManager.getUser().uid>0) {
            TextView tv_energy = view.findViewById(R.id.tv_energy);
            tv_energy.setText(String.valueOf(energy));
        }
    }

    /**
     * If this is called after the view is built, the field and bundle change but the text already
     * on screen does not.
     */
    public void setEnergy(int energy) {
        this.energy = energy;
        getArguments().putInt("energy", energy);
    }
}
