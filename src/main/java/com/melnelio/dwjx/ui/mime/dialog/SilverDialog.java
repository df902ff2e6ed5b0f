/*
 * Shows the user's silver balance, a tips text and an exchange button in a themed, animated
 * dialog. setSilver stores the balance in the arguments bundle from newInstance, and onCreate
 * reads it back. onViewCreated then fills the views and wires two listeners: a tap on the
 * container dismisses the dialog, and the button goes to SilverExchangeListener along with the
 * system clipboard service.
 */
package com.melnelio.dwjx.ui.mime.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.UserManager;

public class SilverDialog extends DialogFragment{

    /**
     * A float, so String.valueOf always adds a decimal part: 12 shows as "12.0". Set through
     * setSilver, which also keeps it in the arguments for a dialog rebuilt after a rotation.
     */
    float silver;

    public static SilverDialog newInstance() {
        SilverDialog dialog = new SilverDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This falls back to 0 when setSilver was never called, which displays as "0.0".
        silver = getArguments().getFloat("silver");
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_silver, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View v = view.findViewById(R.id.ll_container);
        v.setOnClickListener(SilverDismissListener.of(this));

        // The clipboard service is looked up through the host activity and handed to the exchange
        // listener below.
        Context context = getActivity();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Only a user with a uid above 0 sees the balance; otherwise tv_silver keeps its layout
        // text.
        if(UserManager.getUser().uid>0) {
            TextView tv_silver = view.findViewById(R.id.tv_silver);
            tv_silver.setText(String.valueOf(silver));
        }

        TextView tv_invite_tips = view.findViewById(R.id.tv_invite_tips);
        // getText keeps any styling in the string resource, which getString would drop.
        tv_invite_tips.setText(getResources().getText(R.string.mine_silver_dialog_tips));


        Button btn_exchange= view.findViewById(R.id.btn);
        // The label set here replaces any text the layout gives the button.
        btn_exchange.setText("兑换");
        btn_exchange.setOnClickListener(SilverExchangeListener.of(this,cm));

    }

    public void setSilver(float silver) {
        this.silver = silver;
        getArguments().putFloat("silver", silver);
    }
}
