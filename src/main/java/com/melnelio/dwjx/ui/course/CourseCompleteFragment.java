package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.util.UIHelper;
import com.melnelio.dwjx.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * The page after the course's last page: reports what was achieved, shows the reply and asks
 * whether to study the course again or finish. A reported course is marked studied in the lists
 * through {@link ItemUpdateEvent}.
 */
public class CourseCompleteFragment extends BaseCompatFragment {

    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.tv_power)
    TextView mTvPower;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    CourseDetailActivity mHost;

    private boolean mReported;

    public static CourseCompleteFragment newInstance() {
        return new CourseCompleteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof CourseDetailActivity)) {
            throw new RuntimeException(context.toString() + " must be CourseDetailActivity");
        }
        mHost = (CourseDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_course_complete, container, false);
        super.onCreateView(inflater, root, savedInstanceState);
        mTvCourseName.setText(mHost.getCourse().getTitle());
        if (!mReported) {
            mReported = true;
            postAchievement();
        }
        return root;
    }

    /**
     * Reports the course with its collected scores and actions; without a signed-in user there is
     * nobody to report for, and only the closing dialog is shown.
     */
    private void postAchievement() {
        if (!isLoggedIn()) {
            mTvPower.setText(null);
            showTipsDialog();
            return;
        }
        RspCourseDetail course = mHost.getCourse();
        ReqPostAchievement req = new ReqPostAchievement();
        req.aid = course.getAid();
        req.catId = course.getCatId();
        req.catName = course.getCatName();
        req.courseName = course.getTitle();
        req.pointNum = mHost.getTotalScore();
        req.powerValue = mHost.getTotalScore();
        req.actionType = new ArrayList<>(mHost.getActions());
        req.videoTime = mHost.countPages(CoursePageBean.TYPE_VIDEO);
        req.gameCount = mHost.getGameCount();
        req.interactiveCount = mHost.countPages(CoursePageBean.TYPE_INFORMATION);
        CourseApi.postAchievement(req, CourseCompleteResponseCallback.create(this));
    }

    /**
     * The achievement reply: shows the power won and the server's text, tells the lists the course
     * is studied, then asks what next.
     */
    static void handleResponse(CourseCompleteFragment fragment, RspAchievement rsp, ServerError error) {
        if (fragment.mHost == null || !fragment.isAdded()) {
            return;
        }
        if (error != null || rsp == null) {
            fragment.mTvPower.setText(R.string.course_complete_failed);
            if (error != null) {
                fragment.mTvMsg.setText(error.getMessage());
            }
        } else {
            fragment.mTvPower.setText(fragment.getString(R.string.course_complete_power,
                    String.valueOf(rsp.power_value)));
            fragment.mTvMsg.setText(rsp.msg);
            CourseDetailActivity host = fragment.mHost;
            EventBus.getDefault().post(new ItemUpdateEvent(host.getCategoryPosition(), host.getPosition(),
                    host.getCourse()));
        }
        fragment.showTipsDialog();
    }

    private void showTipsDialog() {
        TipsDialog dialog = TipsDialog.newInstance()
                .setMsg(getString(R.string.course_complete_tips))
                .setBtnLeftText(getString(R.string.course_complete_review))
                .setBtnRightText(getString(R.string.course_complete_finish))
                .setCanceledOnTouchOutside(false)
                .setOnClickLeftBtnListener(CourseCompleteLeftBtnListener.create(this))
                .setOnClickRightBtnListener(CourseCompleteRightBtnListener.create(this));
        // The reply may arrive after the activity saved its state.
        UIHelper.showDialogAllowingStateLoss(mHost, dialog, "course_complete");
    }

    /**
     * Left button: study the course again from its first page.
     */
    static void handleLeftClick(CourseCompleteFragment fragment, View view) {
        if (fragment.mHost != null) {
            fragment.mHost.goToPage(0);
        }
    }

    /**
     * Right button: the course is done, close it.
     */
    static void handleRightClick(CourseCompleteFragment fragment, View view) {
        if (fragment.mHost != null) {
            fragment.mHost.finish();
        }
    }
}
