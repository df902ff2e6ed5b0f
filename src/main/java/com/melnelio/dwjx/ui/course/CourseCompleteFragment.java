/*
 * Builds an achievement report from what CourseDetailActivity collected while the pages played,
 * sends it, and turns the outcome into the power text, the message and a closing dialog.
 * onCreateView reads the host's course, scores, actions and gamePages, so the fragment must sit in
 * that activity; the cast in onAttach sets mHost before they are read. The callback made in
 * onCreateView receives the reply. handleResponse is also called directly, with neither a reply
 * nor an error, when the user isn't logged in, which shows the failed text and an empty message.
 * In the dialog, the left button restarts the course at page 0 and the right one closes the
 * activity.
 */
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

import butterknife.BindView;

/**
 * The page after the course's last page: reports the achievement, shows the reply (a reported
 * course is marked studied in the lists through {@link ItemUpdateEvent}) and offers to study the
 * course again or finish.
 */
public class CourseCompleteFragment extends BaseCompatFragment {

    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.tv_power)
    TextView mTvPower;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    CourseDetailActivity mHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        mHost = (CourseDetailActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_course_complete, container, false);
        super.onCreateView(inflater, root, savedInstanceState);
        mTvCourseName.setText(mHost.course.getTitle());
        if (!isLoggedIn()) {
            handleResponse(this, null, null);
            return root;
        }
        RspCourseDetail course = mHost.course;
        ReqPostAchievement req = new ReqPostAchievement();
        req.aid = course.getAid();
        req.catId = course.getCatId();
        req.catName = course.getCatName();
        req.courseName = course.getTitle();
        // Each page's latest score counts once, since scores is keyed by page index. Scores of 10
        // and 20 add 30 to pointNum, and powerValue copies the sum.
        for (int score : mHost.scores.values()) {
            req.pointNum += score;
        }
        req.powerValue = req.pointNum;
        req.actionType = mHost.actions;
        req.gameCount = mHost.gamePages.size();
        // videoTime counts video pages and interactiveCount counts information pages, one per page
        // in the course list, whatever was played. gameCount counts the distinct pages that
        // reported type 1.
        for (CoursePageBean page : course.getList()) {
            if (page.getType() == CoursePageBean.TYPE_VIDEO) {
                req.videoTime++;
            } else if (page.getType() == CoursePageBean.TYPE_INFORMATION) {
                req.interactiveCount++;
            }
        }
        CourseApi.postAchievement(req, CourseCompleteResponseCallback.create(this));
        return root;
    }

    static void handleResponse(CourseCompleteFragment fragment, RspAchievement rsp, ServerError error) {
        // The reply can arrive after the fragment has left its activity, when its views and
        // getString can no longer be used.
        if (!fragment.isAdded()) {
            return;
        }
        CourseDetailActivity host = fragment.mHost;
        if (rsp == null) {
            fragment.mTvPower.setText(R.string.course_complete_failed);
            fragment.mTvMsg.setText(error == null ? null : error.getMessage());
        } else {
            fragment.mTvPower.setText(fragment.getString(R.string.course_complete_power, rsp.power_value));
            fragment.mTvMsg.setText(rsp.msg);
            // Only a successful report posts the update. It carries the list positions the
            // activity was started with, which are -1 when the caller gave none.
            EventBus.getDefault().post(new ItemUpdateEvent(host.categoryPosition, host.position, host.course));
        }
        // The reply may arrive after the activity saved its state.
        UIHelper.showDialogAllowingStateLoss(host, TipsDialog.newInstance()
                .setMsg(fragment.getString(R.string.course_complete_tips))
                .setBtnLeftText(fragment.getString(R.string.course_complete_review))
                .setBtnRightText(fragment.getString(R.string.course_complete_finish))
                .setCanceledOnTouchOutside(false)
                .setOnClickLeftBtnListener(CourseCompleteLeftBtnListener.create(fragment))
                .setOnClickRightBtnListener(CourseCompleteRightBtnListener.create(fragment)), "course_complete");
    }

    /**
     * Left button: study the course again from its first page.
     */
    static void handleLeftClick(CourseCompleteFragment fragment, View view) {
        fragment.mHost.goToPage(0);
    }

    /**
     * Closes the course screen; nothing more is sent.
     */
    static void handleRightClick(CourseCompleteFragment fragment, View view) {
        fragment.mHost.finish();
    }
}
