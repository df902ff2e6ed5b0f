package com.melnelio.dwjx.ui.course.listener;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

/**
 * One listener for a queue of download tasks: reports the queue's total progress and calls
 * {@link #onAllCompleted} once every task has completed. The list is read live, so a caller may
 * refill it and queue it again with this listener; callbacks of tasks no longer in it (an earlier
 * queue's) do not count.
 */
public abstract class DownloadTaskListener extends FileDownloadListener {

    private final List<BaseDownloadTask> tasks;
    private boolean allCompletedNotified;

    public DownloadTaskListener(Context context, List<BaseDownloadTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * @param value share of the queue done, 0..1
     * @param type  the {@link FileDownloadStatus} of the callback (progress or completed)
     */
    public abstract void onTotalProgress(BaseDownloadTask task, float value, int type);

    public abstract void onAllCompleted(BaseDownloadTask task);

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        allCompletedNotified = false;
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (tasks.contains(task)) {
            onTotalProgress(task, totalProgress(), FileDownloadStatus.progress);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (tasks.contains(task)) {
            onTotalProgress(task, totalProgress(), FileDownloadStatus.completed);
            checkAllCompleted(task);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    /**
     * Another task of the queue downloads the same file; this one counts as done with it.
     */
    @Override
    protected void warn(BaseDownloadTask task) {
        if (tasks.contains(task)) {
            checkAllCompleted(task);
        }
    }

    /**
     * Bytes done over all bytes; while a size is unknown, the share of tasks done.
     */
    private float totalProgress() {
        if (tasks.isEmpty()) {
            return 0f;
        }
        long soFar = 0;
        long total = 0;
        int done = 0;
        boolean sized = true;
        for (BaseDownloadTask t : tasks) {
            long size = t.getLargeFileTotalBytes();
            done += isDone(t) ? 1 : 0;
            sized &= size > 0;
            soFar += t.getStatus() == FileDownloadStatus.completed ? size : t.getLargeFileSoFarBytes();
            total += size;
        }
        return sized ? Math.min(1f, (float) soFar / total) : (float) done / tasks.size();
    }

    private void checkAllCompleted(BaseDownloadTask last) {
        for (BaseDownloadTask t : tasks) {
            if (!isDone(t)) {
                return;
            }
        }
        if (!allCompletedNotified) {
            allCompletedNotified = true;
            onAllCompleted(last);
        }
    }

    /**
     * Completed, or warned as a duplicate of a completed task of the queue.
     */
    private boolean isDone(BaseDownloadTask task) {
        if (task.getStatus() == FileDownloadStatus.warn) {
            for (BaseDownloadTask t : tasks) {
                if (t.getId() == task.getId() && t.getStatus() == FileDownloadStatus.completed) {
                    return true;
                }
            }
        }
        return task.getStatus() == FileDownloadStatus.completed;
    }
}
