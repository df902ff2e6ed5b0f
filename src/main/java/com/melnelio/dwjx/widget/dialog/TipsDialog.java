package com.melnelio.dwjx.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.R;

/**
 * A message with up to two buttons (left and right). Each button runs its listener and then
 * closes the dialog. Built with the fluent setters, shown with {@link #show}.
 */
public class TipsDialog extends DialogFragment {

    private String msg;
    private String btnLeftText;
    private String btnRightText;
    private boolean onlyRightBtn;
    private boolean onlyMsg;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnClickLeftBtnListener onClickLeftBtnListener;
    private OnClickRightBtnListener onClickRightBtnListener;

    public static TipsDialog newInstance() {
        return new TipsDialog();
    }

    public TipsDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public TipsDialog setBtnLeftText(String text) {
        this.btnLeftText = text;
        return this;
    }

    public TipsDialog setBtnRightText(String text) {
        this.btnRightText = text;
        return this;
    }

    /**
     * Hides the left button.
     */
    public TipsDialog setOnlyRightBtn(boolean onlyRightBtn) {
        this.onlyRightBtn = onlyRightBtn;
        return this;
    }

    /**
     * Hides both buttons.
     */
    public TipsDialog setOnlyMsg(boolean onlyMsg) {
        this.onlyMsg = onlyMsg;
        return this;
    }

    public TipsDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public TipsDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public TipsDialog setOnClickLeftBtnListener(OnClickLeftBtnListener listener) {
        this.onClickLeftBtnListener = listener;
        return this;
    }

    public TipsDialog setOnClickRightBtnListener(OnClickRightBtnListener listener) {
        this.onClickRightBtnListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_tips, container, false);
        TextView tvMsg = root.findViewById(R.id.tv_tips_msg);
        TextView btnLeft = root.findViewById(R.id.btn_tips_left);
        TextView btnRight = root.findViewById(R.id.btn_tips_right);
        tvMsg.setText(msg);
        if (btnLeftText != null) {
            btnLeft.setText(btnLeftText);
        }
        if (btnRightText != null) {
            btnRight.setText(btnRightText);
        }
        if (onlyMsg) {
            root.findViewById(R.id.ll_tips_buttons).setVisibility(View.GONE);
        } else if (onlyRightBtn) {
            btnLeft.setVisibility(View.GONE);
        }
        btnLeft.setOnClickListener(v -> {
            if (onClickLeftBtnListener != null) {
                onClickLeftBtnListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        btnRight.setOnClickListener(v -> {
            if (onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public interface OnClickLeftBtnListener {
        void onClick(View v);
    }

    public interface OnClickRightBtnListener {
        void onClick(View v);
    }
}
