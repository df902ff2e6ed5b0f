/*
 * Shows a speaker dialog and plays an assets file with a new MediaPlayer, one sound at a time. The
 * dialog is the handle: dismissing it releases the player, and completion or any failure dismisses
 * it. Starting a new play dismisses the previous dialog first. The OnDismissListener set
 * beforehand is handed to the next play only and then cleared.
 */
package com.melnelio.dwjx.ui.course.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.ui.course.callback.ErrorCallback;

/**
 * Plays an mp3 of the assets while a speaker dialog shows. The dialog closes when the sound ends
 * or fails; closing it stops the sound.
 */
public class AudioPlayer {

    /**
     * Created on first use and never reset.
     */
    private static AudioPlayer instance;

    private Dialog dialog;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Called when the dialog of the next play closes.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void play(Activity activity, String tag, String assetFile, ErrorCallback errorCallback) {
        playWithCompletion(activity, tag, assetFile, mp -> {
        }, errorCallback);
    }

    /**
     * Stops an earlier sound, then plays assets/assetFile; tag names the play in the log.
     */
    public void playWithCompletion(Activity activity, String tag, String assetFile,
                                   MediaPlayer.OnCompletionListener completionListener, ErrorCallback errorCallback) {
        // Taken by this play and cleared, so a listener fires for one dialog only.
        OnDismissListener dismissListener = onDismissListener;
        onDismissListener = null;
        if (dialog != null) {
            // Dismissing the previous dialog releases its player and runs its own dismiss
            // listener.
            dialog.dismiss();
        }
        AppLogger.d("AudioPlayer " + tag + " => " + assetFile);
        MediaPlayer player = new MediaPlayer();
        Dialog shown = new AlertDialog.Builder(activity).setView(R.layout.dialog_audio_player).create();
        shown.setOnDismissListener(d -> {
            player.release();
            // Clears the field only if it still points at this dialog, so dismissing an older
            // dialog cannot clear a newer one.
            if (dialog == d) {
                dialog = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        dialog = shown;
        shown.show();
        try (AssetFileDescriptor fd = activity.getAssets().openFd(assetFile)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(mp -> {
                completionListener.onCompletion(mp);
                shown.dismiss();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                errorCallback.onError(new Exception("audio error " + what + ": " + assetFile));
                shown.dismiss();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Covers a missing asset and a failed prepare; dismissing the dialog still releases
            // the player.
            errorCallback.onError(e);
            shown.dismiss();
        }
    }
}
