/*
 * Configurable message dialog: a caller chains the setters on a fresh instance and then shows it.
 * The values sit in plain fields that onCreateDialog and onCreateView read when the framework
 * builds the dialog and its view. Both buttons share one click handler that tells them apart by
 * view identity. The dismiss listener is forwarded from onDismiss, so it fires whether a button, a
 * back press or a tap outside closed the dialog.
 */
package com.melnelio.dwjx.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.R;

/**
 * A message with up to two buttons; each button closes the dialog, then runs its listener, so the
 * listener may show the dialog again.
 */
public class TipsDialog extends DialogFragment {

    private String msg;
    private String btnLeftText;
    private String btnRightText;
    private boolean onlyRightBtn;
    private boolean onlyMsg;
    /**
     * Defaults to true, so a tap outside closes the dialog unless a caller turns it off.
     */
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

    public TipsDialog setOnlyRightBtn(boolean onlyRightBtn) {
        this.onlyRightBtn = onlyRightBtn;
        return this;
    }

    public TipsDialog setOnlyMsg(boolean onlyMsg) {
        this.onlyMsg = onlyMsg;
        return this;
    }

    public TipsDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog, so the no-title style
        // applies to this dialog.
        setStyle(STYLE_NO_TITLE, 0);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_tips, container, false);
        TextView btnLeft = root.findViewById(R.id.btn_tips_left);
        TextView btnRight = root.findViewById(R.id.btn_tips_right);
        ((TextView) root.findViewById(R.id.tv_tips_msg)).setText(msg);
        // A null text keeps whatever label the layout gives the button.
        if (btnLeftText != null) {
            btnLeft.setText(btnLeftText);
        }
        if (btnRightText != null) {
            btnRight.setText(btnRightText);
        }
        // onlyMsg hides the whole button row and so wins over onlyRightBtn, which hides just the
        // left button.
        root.findViewById(R.id.ll_tips_buttons).setVisibility(onlyMsg ? View.GONE : View.VISIBLE);
        btnLeft.setVisibility(onlyRightBtn ? View.GONE : View.VISIBLE);
        View.OnClickListener click = v -> {
            dismissAllowingStateLoss();
            // A button with no listener set still closes the dialog and does nothing else.
            if (v == btnLeft && onClickLeftBtnListener != null) {
                onClickLeftBtnListener.onClick(v);
            } else if (v == btnRight && onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(v);
            }
        };
        btnLeft.setOnClickListener(click);
        btnRight.setOnClickListener(click);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs after the fragment's own handling, on every dismissal
        // whatever caused it.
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
