/*
 * Shows the user's total power count in a themed, animated dialog that closes when its container
 * is tapped. setPower stores the count in the arguments bundle that newInstance creates, onCreate
 * reads it back, and onViewCreated puts it on screen only for a user with a positive uid.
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

public class IntegralDialog extends DialogFragment{

    /**
     * A long, so totals past the int range display intact, e.g. 3000000000. setPower also keeps
     * it in the arguments, so a dialog rebuilt after a rotation shows it too.
     */
    long power;

    /**
     * setPower and onCreate write to and read from this empty bundle; an instance made with the
     * plain constructor would have no bundle at all.
     */
    public static IntegralDialog newInstance() {
        IntegralDialog dialog = new IntegralDialog();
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
        // getLong returns 0 when setPower was never called.
        power = getArguments().getLong("power");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_integral, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View v = view.findViewById(R.id.ll_container);
        v.setOnClickListener(IntegralDismissListener.of(this));

        // For a uid of 0 or less, the text view keeps its layout text whatever power holds.
        if(UserManager.getUser().uid>0) {
            TextView tv_integral = view.findViewById(R.id.tv_total_power);
            tv_integral.setText(String.valueOf(power));
        }
    }

    /**
     * If this is called after onViewCreated, the bundle is updated but the displayed text stays as
     * it was.
     */
    public void setPower(long power) {
        this.power = power;
        getArguments().putLong("power", power);
    }
}
