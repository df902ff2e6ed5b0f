/*
 * Builds the tips dialogs shown after a quiz answer. The correct and wrong variants both go
 * through showDialog, which gives a single right button and hides the navigation bar on dismiss.
 * The wrong variant lists the right and chosen answers as letters through formatAnswers, and
 * showMessageDialog builds a message-only dialog with no buttons.
 */
package com.melnelio.dwjx.ui.course.helper;

import android.app.Activity;

import com.melnelio.dwjx.base.util.FormatUtil;
import com.melnelio.dwjx.widget.dialog.TipsDialog;

import java.util.Collections;
import java.util.List;

/**
 * 答题结果弹窗帮助类
 */
public class AnswerResultDialogs {

    public static TipsDialog showCorrectAnswerDialog(Activity activity, TipsDialog.OnClickRightBtnListener listener) {
        return showDialog(activity, "恭喜你答对了", listener);
    }

    public static TipsDialog showWrongAnswerDialog(Activity activity, List<Integer> rightAnswers, List<Integer> selectedAnswers, TipsDialog.OnClickRightBtnListener listener) {
        // The right answers are shifted down by one before conversion and the chosen ones are not.
        // So a right answer stored as 2 and a chosen answer stored as 1 both become
        // integerToLetter(1).
        String msg = "很遗憾答错了\n正确答案:" + formatAnswers(rightAnswers, true) + "\n你的答案:" + formatAnswers(selectedAnswers, false);
        return showDialog(activity, msg, listener);
    }

    /**
     * 格式化答案显示下标
     */
    private static String formatAnswers(List<Integer> answers, boolean needSubtractOne) {
        if (answers != null) {
            // Collections.sort reorders the caller's list in place, so after this call the passed
            // list stays sorted ascending.
            Collections.sort(answers, IntegerComparator.getInstance());
            StringBuilder sb = new StringBuilder();
            for (Integer index : answers) {
                // Null entries are left out of the text.
                if (index != null) {
                    if (needSubtractOne) {
                        sb.append(FormatUtil.integerToLetter(index - 1));
                    } else {
                        sb.append(FormatUtil.integerToLetter(index));
                    }
                }
            }
            return sb.toString();
        } else {
            // A null list prints as nothing after the label.
            return "";
        }

    }

    public static TipsDialog showDialog(Activity activity, String msg, TipsDialog.OnClickRightBtnListener listener) {
        // The dialog can only be closed with its right button, because touching outside it is
        // disabled.
        return TipsDialog.newInstance()
                .setMsg(msg)
                .setOnlyRightBtn(true)
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(ActivityDismissHideNavListener.create(activity))
                .setOnClickRightBtnListener(listener);
    }

    public static TipsDialog showMessageDialog(Activity activity, String msg) {
        // With setOnlyMsg the dialog shows just the text, and like the others it hides the
        // navigation bar when dismissed.
        return TipsDialog.newInstance()
                .setOnDismissListener(DialogDismissHideNavListener.create(activity))
                .setMsg(msg)
                .setOnlyMsg(true)
                .setCanceledOnTouchOutside(false);
    }


}
