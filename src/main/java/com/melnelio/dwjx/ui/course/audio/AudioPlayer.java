package com.melnelio.dwjx.ui.course.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.ui.course.callback.ErrorCallback;

/**
 * Plays one mp3 from the app's assets while a small dialog with a speaker is shown. The dialog
 * closes when the sound ends or fails; closing it early stops the sound. A dismiss listener set
 * before a play belongs to that play only.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private AudioPlayer() {
    }

    /**
     * Called when the dialog of the next play closes (after completion, failure or by the user).
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void play(Activity activity, String tag, String assetFile, ErrorCallback errorCallback) {
        playWithCompletion(activity, tag, assetFile, null, errorCallback);
    }

    /**
     * Stops any earlier sound, shows the dialog and plays assets/assetFile.
     *
     * @param tag names the play in logs, e.g. "today_course_dialog"
     */
    public void playWithCompletion(Activity activity, String tag, String assetFile,
                                   MediaPlayer.OnCompletionListener completionListener,
                                   ErrorCallback errorCallback) {
        final OnDismissListener dismissListener = onDismissListener;
        onDismissListener = null;
        stop();
        if (activity == null || activity.isFinishing()) {
            onError(errorCallback, new IllegalStateException("no activity to play " + assetFile));
            return;
        }
        AppLogger.d("AudioPlayer " + tag + " => " + assetFile);

        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_audio_player, null);
        final Dialog shown = new AlertDialog.Builder(activity).setView(content).create();
        shown.setCanceledOnTouchOutside(true);
        shown.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
                releasePlayer();
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        dialog = shown;
        shown.show();

        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            AssetFileDescriptor fd = activity.getAssets().openFd(assetFile);
            try {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
            player.setOnCompletionListener(mp -> {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                shown.dismiss();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                onError(errorCallback, new Exception("audio error " + what + "/" + extra + ": " + assetFile));
                shown.dismiss();
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            onError(errorCallback, e);
            shown.dismiss();
        }
    }

    /**
     * Stops the sound and closes its dialog (its dismiss listener still runs).
     */
    private void stop() {
        Dialog current = dialog;
        dialog = null;
        releasePlayer();
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void onError(ErrorCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
