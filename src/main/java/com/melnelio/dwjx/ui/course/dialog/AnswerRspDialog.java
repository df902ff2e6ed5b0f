package com.melnelio.dwjx.ui.course.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.R;

import java.text.DecimalFormat;

/**
 * Shows the reward the server granted (silver coins and its message). Confirming or closing it
 * completes the action through OnAnswerCompleteListener.
 */
public class AnswerRspDialog extends DialogFragment {

    private static final String ARG_CASH = "cash";
    private static final String ARG_MSG = "msg";

    private OnAnswerCompleteListener onAnswerCompleteListener;
    private boolean completed;

    public interface OnAnswerCompleteListener {
        void onAnswerComplete();
    }

    public static AnswerRspDialog newInstance(float cash, String msg) {
        AnswerRspDialog dialog = new AnswerRspDialog();
        Bundle args = new Bundle();
        args.putFloat(ARG_CASH, cash);
        args.putString(ARG_MSG, msg);
        dialog.setArguments(args);
        return dialog;
    }

    public AnswerRspDialog setOnAnswerCompleteListener(OnAnswerCompleteListener listener) {
        this.onAnswerCompleteListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_answer_rsp, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView reward = view.findViewById(R.id.tv_reward);
        reward.setText(getString(R.string.answer_rsp_reward, new DecimalFormat("0.##").format(args.getFloat(ARG_CASH))));
        TextView msg = view.findViewById(R.id.tv_msg);
        String text = args.getString(ARG_MSG);
        msg.setText(text);
        msg.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog torn down for a configuration change is not a completed answer.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        if (!completed && onAnswerCompleteListener != null) {
            completed = true;
            onAnswerCompleteListener.onAnswerComplete();
        }
    }
}
