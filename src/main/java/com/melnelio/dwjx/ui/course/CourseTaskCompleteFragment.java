/*
 * Shows the task-complete screen and, 2000 ms after scheduling, tells the host activity through
 * CourseFragmentListener.onTaskComplete(). The host must implement that interface, or onAttach
 * throws. The lazy_load argument decides whether the delay starts in onCreateView or later in
 * onLazyLoad. Each start also switches the activity to landscape, and onDestroy drops any pending
 * message.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.ui.course.listener.CourseFragmentListener;
import com.melnelio.dwjx.util.ScreenUtils;

/**
 * 任务完成页
 */

public class CourseTaskCompleteFragment extends BaseCompatFragment {

    /**
     * The message code checked in handleMessage; the delay is the 2000 ms in scheduleLoad().
     */
    public static final int MSG_TASK_COMPLETE = 1000;

    /**
     * Set in onAttach and called from the handler, so it must be attached before the delayed
     * message arrives.
     */
    CourseFragmentListener listener;

    /**
     * The flag is stored in the arguments and read back into mLazyLoad in onCreate.
     */
    public static CourseTaskCompleteFragment newInstance(boolean lazyLoad) {
        CourseTaskCompleteFragment fragment = new CourseTaskCompleteFragment();
        Bundle args = new Bundle();
        args.putBoolean("lazy_load", lazyLoad);
        fragment.setArguments(args);
        return fragment;
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message other than MSG_TASK_COMPLETE is ignored.
            if (msg.what == MSG_TASK_COMPLETE) {
                listener.onTaskComplete();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CourseFragmentListener) {
            listener = (CourseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CourseFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, the fragment is treated as not lazy.
        mLazyLoad = getArguments() != null && getArguments().getBoolean("lazy_load", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_course_task_complete, container, false);
        super.onCreateView(inflater, root, savedInstanceState);
        // Without lazy loading, the completion timer starts as soon as the view exists; otherwise
        // onLazyLoad() starts it.
        if (!mLazyLoad) {
            scheduleLoad();
        }
        return root;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        scheduleLoad();
    }

    private void scheduleLoad() {
        // Each call queues its own message, so every call gives one onTaskComplete 2000 ms later.
        handler.sendEmptyMessageDelayed(MSG_TASK_COMPLETE, 2000);
        ScreenUtils.setOrientationLandscape(getActivity());
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending message, so the listener is not called after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
