/*
 * Collects a star rating and optional comment text for one target id and exposes them to its host
 * through getEditText, getRating and getRatingHint; it sends nothing itself. The id, and whether
 * the text input row is shown, come from the arguments set by newInstance. Each rating change
 * picks one of five fixed hint strings.
 */
package com.melnelio.dwjx.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseComment;
import com.melnelio.dwjx.util.ScreenUtils;

public class CommentFragment extends BaseCompatFragment {
    @BindView(R.id.et_content)
    EditText mEtComment;
    @BindView(R.id.ll_input_content)
    LinearLayout mInputContent;
    @BindView(R.id.rating_bar)
    SimpleRatingBar mRatingBar;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    long targetId;
    boolean showInput;
    ReqCourseComment request;
    /**
     * Starts as the 3-star hint, so a host that reads it before any rating change gets that text.
     */
    String ratingHint = "还行吧";

    public static CommentFragment newInstance(long targetId, boolean showInput) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putLong("aid", targetId);
        args.putBoolean("is_show_input_content", showInput);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_comment, container, false);
        super.onCreateView(inflater, view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            targetId = getArguments().getLong("aid", 0L);
            showInput = getArguments().getBoolean("is_show_input_content", false);
        }
        // Built after the arguments are read, so it carries the target id, or 0 without arguments.
        request = new ReqCourseComment(targetId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // When the input is not wanted, the whole input row is hidden.
        if(!showInput) mInputContent.setVisibility(View.GONE);
        // Pick the hint text that matches the chosen star count
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The rating is cast to int, so 0 and 1 share the lowest hint and 2.5 counts as 2;
            // values outside 0 to 5 keep the previous hint.
            switch ((int) rating) {
                case 0:
                case 1:
                    ratingHint = "很差哦";
                    break;
                case 2:
                    ratingHint = "继续改进";
                    break;
                case 3:
                    ratingHint = "还行吧";
                    break;
                case 4:
                    ratingHint = "不错不错";
                    break;
                case 5:
                    ratingHint = "很棒耶";
                    break;
                default:
                    break;
            }
        });
        // Keeps the screen on while the text field is shown.
        mEtComment.setKeepScreenOn(true);
        mEtComment.setOnEditorActionListener((textView, actionId, event) -> {
            // Returning false leaves the Done action to the default handling; the navigation bar
            // is hidden again first.
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                ScreenUtils.hideNavigationBar(getActivity());
            }
            return false;
        });
    }

    public EditText getEditText() {
        return mEtComment;
    }

    public float getRating() {
        // Returns 0 while the rating bar is not bound.
        return mRatingBar != null ? mRatingBar.getRating() : 0f;
    }

    public String getRatingHint() {
        return ratingHint;
    }
}
