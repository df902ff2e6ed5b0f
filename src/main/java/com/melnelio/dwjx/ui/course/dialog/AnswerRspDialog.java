/*
 * Shows the reward and message of a share reply. Both values travel in the arguments bundle, so
 * they survive recreation.
 */
package com.melnelio.dwjx.ui.course.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.R;

import java.text.DecimalFormat;

/**
 * Shows the server's reply to a share: the user's silver and its message. Closing it completes the
 * share through OnAnswerCompleteListener.
 */
public class AnswerRspDialog extends DialogFragment {

    private OnAnswerCompleteListener onAnswerCompleteListener;

    public interface OnAnswerCompleteListener {
        void onAnswerComplete();
    }

    public static AnswerRspDialog newInstance(float cash, String msg) {
        AnswerRspDialog dialog = new AnswerRspDialog();
        Bundle args = new Bundle();
        args.putFloat("cash", cash);
        args.putString("msg", msg);
        dialog.setArguments(args);
        return dialog;
    }

    public AnswerRspDialog setOnAnswerCompleteListener(OnAnswerCompleteListener listener) {
        onAnswerCompleteListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_answer_rsp, container, false);
        // Keeps at most two decimals and drops trailing zeros: 12.5 shows as 12.5, 3.0 as 3 and
        // 0.456 as 0.46.
        String cash = new DecimalFormat("0.##").format(getArguments().getFloat("cash"));
        ((TextView) view.findViewById(R.id.tv_reward)).setText(getString(R.string.answer_rsp_reward, cash));
        ((TextView) view.findViewById(R.id.tv_msg)).setText(getArguments().getString("msg"));
        // OK only dismisses; onDismiss then calls the listener.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog torn down for a rotation has not been answered.
        if (onAnswerCompleteListener != null && !getActivity().isChangingConfigurations()) {
            onAnswerCompleteListener.onAnswerComplete();
        }
    }
}
