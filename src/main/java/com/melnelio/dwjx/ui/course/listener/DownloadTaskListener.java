package com.melnelio.dwjx.ui.course.listener;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

/**
 * One listener for a queue of download tasks: reports the progress of the whole queue and calls
 * {@link #onAllCompleted} once every task has completed.
 * <p>
 * The task list is read live, so a caller that refills the same list and queues it again keeps
 * using this listener.
 */
public abstract class DownloadTaskListener extends FileDownloadListener {

    private static final String TAG = "DownloadTaskListener";

    private final List<BaseDownloadTask> tasks;

    private boolean allCompletedNotified;

    /**
     * @param context the host screen (callbacks arrive on its main thread)
     * @param tasks   the queued tasks, watched as a whole
     */
    public DownloadTaskListener(Context context, List<BaseDownloadTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * @param value share of the queue done, 0..1
     * @param type  the {@link FileDownloadStatus} of the callback that moved it (progress or completed)
     */
    public abstract void onTotalProgress(BaseDownloadTask task, float value, int type);

    /**
     * Called once when every queued task has completed; {@code task} is the last one.
     */
    public abstract void onAllCompleted(BaseDownloadTask task);

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // A queue (re)starts: it may complete again.
        allCompletedNotified = false;
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onTotalProgress(task, totalProgress(), FileDownloadStatus.progress);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        onTotalProgress(task, totalProgress(), FileDownloadStatus.completed);
        checkAllCompleted(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused " + task.getUrl());
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        Log.w(TAG, "download failed: " + task.getUrl(), e);
    }

    /**
     * The same file is already being downloaded by another task of the queue; this one ends here
     * and counts as done once that one completes.
     */
    @Override
    protected void warn(BaseDownloadTask task) {
        checkAllCompleted(task);
    }

    /**
     * Finished bytes over total bytes of all tasks; while a total is still unknown, the share of
     * completed tasks.
     */
    private float totalProgress() {
        if (tasks == null || tasks.isEmpty()) {
            return 0f;
        }
        long soFar = 0;
        long total = 0;
        int completed = 0;
        boolean totalsKnown = true;
        for (BaseDownloadTask t : tasks) {
            if (isDone(t)) {
                completed++;
            }
            long taskTotal = t.getLargeFileTotalBytes();
            if (taskTotal <= 0) {
                totalsKnown = false;
            } else {
                soFar += t.getStatus() == FileDownloadStatus.completed ? taskTotal : t.getLargeFileSoFarBytes();
                total += taskTotal;
            }
        }
        if (totalsKnown && total > 0) {
            return Math.min(1f, (float) soFar / total);
        }
        return (float) completed / tasks.size();
    }

    private void checkAllCompleted(BaseDownloadTask last) {
        if (allCompletedNotified || tasks == null) {
            return;
        }
        for (BaseDownloadTask t : tasks) {
            if (!isDone(t)) {
                return;
            }
        }
        allCompletedNotified = true;
        onAllCompleted(last);
    }

    /**
     * Completed, or a duplicate (warned) of a task of the queue that completed.
     */
    private boolean isDone(BaseDownloadTask task) {
        if (task.getStatus() == FileDownloadStatus.completed) {
            return true;
        }
        if (task.getStatus() == FileDownloadStatus.warn) {
            for (BaseDownloadTask t : tasks) {
                if (t != task && t.getId() == task.getId() && t.getStatus() == FileDownloadStatus.completed) {
                    return true;
                }
            }
        }
        return false;
    }
}
