/*
 * Loads the comments of the course id passed in its arguments and shows them in a RecyclerView
 * inside a SwipeRefreshLayout. The static refresh turns the spinner on and asks CourseApi for the
 * comments. handleResponse stops the spinner, then either shows the error as a toast or replaces
 * the adapter's rows, showing the empty text when there are none. onViewCreated starts the first
 * load.
 */
package com.melnelio.dwjx.ui.course;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseComment;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean.CommentBean;

import java.util.ArrayList;

/** The comments of one course ("aid"): user, stars and text per row, pull to reload. */
public class CommListFragment extends BaseCompatFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Read from the arguments in onCreate, so the fragment must come from newInstance, or
     * getArguments is null.
     */
    long aid;
    CommentAdapter mAdapter;

    public static CommListFragment newInstance(long aid) {
        CommListFragment fragment = new CommListFragment();
        Bundle args = new Bundle();
        args.putLong("aid", aid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getArguments().getLong("aid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_comm_list, container, false);
        super.onCreateView(inflater, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new CommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(CommentListRefreshTask.create(this)::run);
        // The first load starts only after the adapter and the refresh listener are set, so a
        // response always finds the adapter.
        refresh(this);
    }

    static void refresh(CommListFragment fragment) {
        fragment.mSwipeRefresh.setRefreshing(true);
        CourseApi.getCourseComments(new ReqCourseComment(fragment.aid), CommentListResponseCallback.create(fragment));
    }

    static void handleResponse(CommListFragment fragment, RspCourseCommentBean data, ServerError error) {
        // A reply that arrives after the view is destroyed is dropped, since the bound views are
        // no longer valid.
        if (fragment.getView() == null) {
            return;
        }
        fragment.mSwipeRefresh.setRefreshing(false);
        if (error != null) {
            fragment.showToast(error.getMessage());
            return;
        }
        // setNewData replaces all rows instead of appending them, so each refresh shows only the
        // page just received.
        fragment.mAdapter.setNewData(data.list);
        fragment.mTvEmpty.setVisibility(data.list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static void handleCompletion(CommListFragment fragment, MediaPlayer player) {
        // Frees the player once its sound has ended.
        player.release();
    }

    static void handleError(CommListFragment fragment, Exception e) {
        // Shows the exception's message after a fixed prefix in a toast.
        fragment.showToast("音频播放失败: " + e.getMessage());
    }

    static final class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
        CommentAdapter() {
            // Starts with an empty list, so nothing is drawn before the first response.
            super(R.layout.item_comment, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentBean item) {
            // Binds the user name and the text, then sets the bar to the rating; for example, 4.0
            // fills four stars.
            helper.setText(R.id.tv_user, item.username).setText(R.id.tv_content, item.content);
            ((RatingBar) helper.getView(R.id.rb_rating)).setRating(item.rating);
        }
    }
}
