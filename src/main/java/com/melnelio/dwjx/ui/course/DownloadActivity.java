/*
 * Downloads the media files a course needs before it opens. It fetches the course detail, builds
 * one FileDownloader task for each course-page URL not yet in the cache, and runs them as a queue.
 * When all finish, or none were needed, it opens CourseDetailActivity after 2000 ms and finishes.
 * The shared fields tasks, taskQueue and downloadListener link buildTasks, startQueue and
 * pauseTasks, and the network state decides when the queue starts. The flags pendingStart and
 * pendingLoad hold actions whose dialog could not be shown until onResume.
 */
package com.melnelio.dwjx.ui.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.rey.material.widget.ProgressView;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.base.util.SystemUtil;
import com.melnelio.dwjx.base.util.XLTToast;
import com.melnelio.dwjx.base.widget.LoadingViewHolder;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.ui.course.listener.DownloadTaskListener;
import com.melnelio.dwjx.util.MTAUtils;
import com.melnelio.dwjx.util.ScreenUtils;
import com.melnelio.dwjx.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  课程资源下载页，下载完成后进入课程详情
 */


public class DownloadActivity extends BaseCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_file_reload)
    Button mReload;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.loading_container)
    View mLoadingView;
    @BindView(R.id.pv)
    ProgressView mProgressView;
    @BindView(R.id.layout_download_fail)
    LinearLayout mFail;


    /**
     * mobileTipShown stops the mobile-data dialog from being shown twice, and its dismiss listener
     * clears it.
     */
    TipsDialog mobileTipsDialog;
    boolean mobileTipShown;
    TipsDialog loadFailDialog;


    /**
     * Set in onPause so that onResume rebuilds the task list and restarts the downloads.
     */
    private boolean paused;


    /**
     * Stays null until the detail request succeeds, and buildTasks does nothing while it is null.
     */
    com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail courseDetail;


    /**
     * One list is kept for the whole activity: buildTasks clears and refills it, and the download
     * listener is given this same list.
     */
    List<BaseDownloadTask> tasks = new ArrayList<>();

    /**
     * Extras that a start method leaves out take the defaults in readIntentAndLoad: id 0,
     * positions and course type -1, flags false, and fromPage FROM_PAGE_OTHER.
     */
    public static void startCourse(Context context, long courseId, int position, int courseType) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("position", position);
        intent.putExtra("course_type", courseType);
        context.startActivity(intent);
    }

    public static void startCourseById(Context context, long courseId) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        context.startActivity(intent);
    }

    public static void startReviewCourse(Context context, long courseId, int position, int courseType, boolean isReviewCourse) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("position", position);
        intent.putExtra("course_type", courseType);
        intent.putExtra("is_review_course", isReviewCourse);
        // from_page is only set for a review course; otherwise it stays at FROM_PAGE_OTHER.
        if (isReviewCourse) {
            intent.putExtra("from_page", MTAUtils.FROM_PAGE_REVIEW);
        }
        context.startActivity(intent);
    }

    public static void startFromPage(Context context, long courseId, int from_page) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("from_page", from_page);
        context.startActivity(intent);
    }

    public static void startFromCategory(Context context, long courseId, int category_position, int position, int courseType, int from_page) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("category_position", category_position);
        intent.putExtra("position", position);
        intent.putExtra("course_type", courseType);
        intent.putExtra("from_page", from_page);
        context.startActivity(intent);
    }

    public static void startTry(Context context, long courseId, boolean tryCourse) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("try", tryCourse);
        context.startActivity(intent);
    }

    /**
     * If courseDetail is still null, as it can be in onCreate before the detail arrives,
     * buildTasks returns at once and the empty list makes startQueue do nothing.
     */
    private void startDownloads() {
        buildTasks();
        startQueue(tasks);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        pauseTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred download start is handled first, then a deferred detail load, then the
        // restart after a pause.
        if (pendingStart) {
            pendingStart = false;
            startDownloads();
        }
        if (pendingLoad) {
            pendingLoad = false;
            loadCourseDetail(courseId);
        }
        // After a pause the list is rebuilt, and files that reached the cache in the meantime get
        // no new task.
        if (paused) {
            startDownloads();
            paused = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setOrientationLandscape(this);
        setContentView(R.layout.activity_download);
        // This activity is the holder's click listener, so its reload buttons go to onClick.
        loadingHolder = new LoadingViewHolder(mLlContent, mLoadingView, this, this);
        mReload.setOnClickListener(this);
        readIntentAndLoad();

        registerNetworkReceiver();
        startDownloads();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver requires the given permission from senders and only acts once a download
        // queue exists.
        registerReceiver(networkReceiver, filter, "com.younkeeyounkee.broadcast", null);
    }

    @Override
    protected void onDestroy() {
        // Unfinished tasks are paused, and the handler is cleared so a pending navigateLater
        // cannot open the detail screen after destroy.
        pauseTasks();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void pauseTasks() {
        if (tasks != null && !tasks.isEmpty()) {
            for (BaseDownloadTask task : tasks) {
                int status = task.getStatus();
                // 跳过已完成的任务
                if (status != FileDownloadStatus.completed) {
                    task.pause();
                }
            }
        }
    }

    LoadingViewHolder loadingHolder;

    FileDownloadListener downloadListener;
    FileDownloadQueueSet taskQueue;

    long courseId;
    int categoryPosition;
    int position;
    int courseType;
    boolean isReviewCourse;
    boolean tryCourse;
    int fromPage;

    private void readIntentAndLoad() {
        courseId = getIntent().getLongExtra("id", 0);
        position = getIntent().getIntExtra("position", -1);
        categoryPosition = getIntent().getIntExtra("category_position", -1);
        courseType = getIntent().getIntExtra("course_type", -1);
        isReviewCourse = getIntent().getBooleanExtra("is_review_course", false);
        tryCourse = getIntent().getBooleanExtra("try", false);
        fromPage = getIntent().getIntExtra("from_page", MTAUtils.FROM_PAGE_OTHER);
        // Captures the Wi-Fi state at load time; networkReceiver uses it to decide whether a
        // connectivity change should restart downloads.
        wifiConnected = SystemUtil.isWifiConnected();
        loadCourseDetail(courseId);
    }

    private void loadCourseDetail(long id) {
        // The callback does nothing unless loadingHolder is set. On error, one dialog is built and
        // reused: its right button retries the same id and its left button finishes.
        CourseApi.getCourseDetail(new ReqCourseDetail(id), (detail, error) -> {
            if (error == null) {
                if (loadingHolder != null) {
                    onCourseDetailLoaded(detail, 1);
                }
            } else if (loadingHolder != null) {
                if (loadFailDialog == null) {
                    loadFailDialog = TipsDialog.newInstance();
                    loadFailDialog.setMsg("课程获取失败,点击重试")
                            .setBtnLeftText("取消").setBtnRightText("确定")
                            .setOnClickLeftBtnListener(v -> finish())
                            .setOnClickRightBtnListener(v -> loadCourseDetail(id));
                }
                try {
                    loadFailDialog.show(getSupportFragmentManager(), "tip_dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingLoad = true;
                }
            }
        });
    }


    private void onCourseDetailLoaded(RspCourseDetail bean, int netType) {

        // A null detail or one with no pages shows a toast and closes the activity; the retry
        // button also comes here with the stored detail.
        if (bean == null || bean.getList().size() == 0) {
            XLTToast.makeText(this, R.string.course_not_exist).show();
            finish();
            return;
        }


        courseDetail = bean;

        buildTasks();

        // When every file is already cached, no queue is built and the detail screen opens after
        // the delay.
        if (tasks.size() == 0) {
            navigateLater();
        } else {
            startQueue(tasks);
        }

    }

    /**
     * Tasks are added page by page in this order: the answering URL, the address URL, the question
     * audio, then each choice's audio. Comment and task-complete pages are skipped, as are empty
     * or already cached URLs. Tags count up from 1 in that order; for example, a page with an
     * uncached answering URL and address URL gives tags 1 and 2, and the next page's first
     * uncached choice audio gives 3.
     */
    private void buildTasks() {

        if (courseDetail == null) return;

        // Old tasks are paused before the list is cleared, so a rebuild does not leave the
        // previous tasks running.
        if (! tasks.isEmpty() ) {
            pauseTasks();
            tasks.clear();
        }
        int i = 1;

        for (int j = 0; j < courseDetail.getList().size(); j++) {
            CoursePageBean coursePage = courseDetail.getList().get(j);

             if (coursePage.getType() == CoursePageBean.TYPE_COMMENT|| coursePage.getType() == CoursePageBean.TYPE_TASK_COMPLETE) continue;
            if (!TextUtils.isEmpty(coursePage.getAnsweringUrl()) &&
                    !FileUtil.haveCacheDownloadFileByUrl(this, coursePage.getAnsweringUrl())) {
                BaseDownloadTask task = FileDownloader.getImpl().create(coursePage.getAnsweringUrl()).setTag(i);
                tasks.add(task);
                i++;
            }

            CoursePageBean.AddressParam addressParam = coursePage.getAddressParam();
            CoursePageBean.ShowParam showParam = coursePage.getShowParam();

            String url = null;
            // url is assigned inside the condition, so because of short-circuiting it is only read
            // when addressParam is not null.
            if (addressParam != null && !TextUtils.isEmpty(url = addressParam.url) &&
                    !FileUtil.haveCacheDownloadFileByUrl(this, url)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(url).setTag(i);
                tasks.add(task);
                i++;
            }
            if (showParam != null) {
                 if (showParam.question != null && !TextUtils.isEmpty(url = showParam.question.audioUrl) &&
                        !FileUtil.haveCacheDownloadFileByUrl(this, url)) {
                    BaseDownloadTask task = FileDownloader.getImpl().create(url).setTag(i);
                    tasks.add(task);
                    i++;
                }
                if (showParam.choiceDatas != null) {
                    for (CoursePageBean.ChoiceItem item : showParam.choiceDatas) {// 选择题
                        if (!TextUtils.isEmpty(url = item.audioUrl) &&
                                !FileUtil.haveCacheDownloadFileByUrl(this, url)) {
                            BaseDownloadTask task = FileDownloader.getImpl().create(url).setTag(i);
                            tasks.add(task);
                            i++;
                        }
                    }
                }
            }


        }
    }




    /**
     * Runs the delayed navigation and is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    private void startQueue(List<BaseDownloadTask> downloadTasks) {
        if (downloadTasks != null && !downloadTasks.isEmpty()) {
            if (downloadListener == null) {
                // The listener is built only on the first call and then reused; every caller
                // passes the tasks field, so it keeps the same list that buildTasks refills.
                downloadListener = new DownloadTaskListener(this, downloadTasks) {
                    @Override
                    public void onTotalProgress(BaseDownloadTask baseTask, float value, int type) {
                        if (mProgressView != null)
                            mProgressView.setProgress(value);
                    }

                    @Override
                    public void onAllCompleted(BaseDownloadTask task) {
                        if (mProgressView != null) {
                            mProgressView.setProgress(1.0f);
                            // Navigation depends on the progress view still being bound.
                            navigateLater();//跳转
                        }

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // Shows the failure layout, whose btn_file_reload button rebuilds the
                        // tasks from the stored detail.
                        if (mFail != null)
                            mFail.setVisibility(View.VISIBLE);
                    }
                };
            }
            // A new queue is made on every call. It retries each task up to 3 times, saves into
            // the download cache directory, and runs the tasks together.
            taskQueue = new FileDownloadQueueSet(downloadListener);
            taskQueue.setAutoRetryTimes(3);
            String path = FileUtil.getCacheDownloadFileDir(this).getAbsolutePath();
            taskQueue.setDirectory(path);
            taskQueue.downloadTogether(downloadTasks);
            // taskQueue.start() is called at once only on Wi-Fi. On mobile data it waits for the
            // dialog's right button, and with no network it is not called.
            if (! SystemUtil.isNetworkConnected()) {
                showMessage(getString(R.string.main_disable_network));

            } else  if (!SystemUtil.isWifiConnected()) {
                showMobileTips();
            } else
                taskQueue.start();
        }
    }

    private void navigateLater() {
        // After 2000 ms, passes the detail and the intent's position, type, review and from-page
        // values to CourseDetailActivity, then closes this screen.
        handler.postDelayed(() -> {
            CourseDetailActivity.start(this, courseDetail, categoryPosition, position, courseType, isReviewCourse, fromPage);
            finish();
        }, 2000);
    }


    private void showMobileTips() {
        if (mobileTipsDialog == null) {
            // Built once. The right button starts whatever queue taskQueue holds when it is
            // clicked, so after a rebuild it starts the newest queue.
            mobileTipsDialog = TipsDialog.newInstance()
                    .setMsg("当前使用的网络为移动网络,是否继续下载?")
                    .setOnDismissListener(dialog -> mobileTipShown = false)
                    .setCanceledOnTouchOutside(false)
                    .setOnClickLeftBtnListener(v -> finish())
                    .setOnClickRightBtnListener(v -> taskQueue.start());
        }
        if (!mobileTipShown) {
            try {
                mobileTipsDialog.show(getSupportFragmentManager(), "tips");
                mobileTipShown = true;
            } catch (Exception e) {
                // If showing the dialog throws, onResume rebuilds and restarts the downloads,
                // which on mobile data reaches this dialog again.
                pendingStart = true;
                e.printStackTrace();
            }

        }
    }

    boolean pendingStart;
    boolean pendingLoad;

    @Override
    public void onClick(View v) {
        // empty_action and btn_reload re-read the intent and fetch the detail again;
        // btn_file_reload rebuilds the tasks from the detail already loaded and hides the failure
        // layout.
        switch (v.getId()) {
            case R.id.empty_action:
            case R.id.btn_reload:
                readIntentAndLoad();
                break;
            case R.id.btn_file_reload:
                onCourseDetailLoaded(courseDetail, 0);
                mFail.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.btn_back)
    public void clickBack(View view) {
        finish();
    }

    boolean wifiConnected;

    /**
     * Losing the network clears wifiConnected and shows a message. Any connection while
     * wifiConnected is false restarts downloads, then sets it true even on mobile data. For
     * example, a start on mobile data leaves it false, so the first broadcast with a connection
     * restarts downloads, and later ones do not.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (taskQueue != null) {
                if (!SystemUtil.isNetworkConnected()) {
                    wifiConnected = false;
                    showMessage(getString(R.string.main_disable_network));
                } else {
                    if (!wifiConnected) {
                        startDownloads();
                    }
                    wifiConnected = true;
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
