package com.melnelio.dwjx.ui.course;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.List;

/**
 * The comments of one course (id "aid"): user, stars and text per row, pull to reload.
 * The server calls and their replies go through the kept wrappers
 * ({@link CommentListResponseCallback}, {@link CommentListRefreshTask}).
 */
public class CommListFragment extends BaseCompatFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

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
        if (getArguments() != null) {
            aid = getArguments().getLong("aid", 0L);
        }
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
        refresh(this);
    }

    /**
     * (Re)loads the comments of the course.
     */
    static void refresh(CommListFragment fragment) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.mSwipeRefresh.setRefreshing(true);
        CourseApi.getCourseComments(new ReqCourseComment(fragment.aid), CommentListResponseCallback.create(fragment));
    }

    /**
     * Shows the comments of the reply, or toasts the error.
     */
    static void handleResponse(CommListFragment fragment, RspCourseCommentBean data, ServerError error) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.mSwipeRefresh.setRefreshing(false);
        if (error != null) {
            fragment.showToast(error.getMessage());
            return;
        }
        List<CommentBean> items = data != null && data.list != null ? data.list : new ArrayList<>();
        fragment.mAdapter.setNewData(items);
        fragment.mTvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A comment's audio finished: its player is released.
     */
    static void handleCompletion(CommListFragment fragment, MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /**
     * A comment's audio failed: the error is shown.
     */
    static void handleError(CommListFragment fragment, Exception e) {
        if (fragment.getContext() == null) {
            return;
        }
        String message = fragment.getString(R.string.page_audio_error);
        fragment.showToast(e != null && !TextUtils.isEmpty(e.getMessage()) ? message + ": " + e.getMessage() : message);
    }

    static final class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
        CommentAdapter() {
            super(R.layout.item_comment, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentBean item) {
            helper.setText(R.id.tv_user, TextUtils.isEmpty(item.username)
                    ? mContext.getString(R.string.page_comment_anonymous) : item.username);
            helper.setText(R.id.tv_content, item.content);
            ((RatingBar) helper.getView(R.id.rb_rating)).setRating(item.rating);
        }
    }
}
