/*
 * Lets the user share one item by QQ, WeChat or SMS, then reports the share to the server. The
 * item arrives as a Serializable Intent extra. When its title, text or link is empty, the screen
 * falls back to the app name, the title, and the image or web home. Each button calls reportShare
 * once it counts the share as done, and only a logged-in user's share is sent. onShareUpdateResult
 * takes the reply or error; on success it also plays a sound held in mediaPlayer.
 */
package com.melnelio.dwjx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.event.SilverChangeEvent;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.bean.main.ReportData;
import com.melnelio.dwjx.server.bean.main.ShareData;
import com.melnelio.dwjx.server.bean.main.rsp.RspShare;
import com.melnelio.dwjx.ui.course.dialog.AnswerRspDialog;
import com.melnelio.dwjx.ui.mime.share.ShareHelper;
import com.melnelio.dwjx.util.UIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a ShareData to QQ, WeChat or by SMS through ShareHelper and reports the share to the
 * server; its reply posts SilverChangeEvent and shows AnswerRspDialog with a sound, and closing
 * that dialog ends the screen.
 */
public class SocialActivity extends BaseCompatActivity {

    /**
     * Read once in onCreate; every getter dereferences it, so the screen must be opened through
     * start() with a non-null item.
     */
    ShareData shareData;
    ImageView shareImage;
    MediaPlayer mediaPlayer;

    public static void start(Context context, ShareData data) {
        context.startActivity(new Intent(context, SocialActivity.class).putExtra("share_data", data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        shareData = (ShareData) getIntent().getSerializableExtra("share_data");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.social_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_share_title)).setText(getShareTitle());
        ((TextView) findViewById(R.id.tv_share_content)).setText(getShareContent());
        shareImage = findViewById(R.id.iv_share_img);
        // The share is reported only when the QQ listener's onComplete fires. An error shows its
        // message, and a cancel only shows a note.
        findViewById(R.id.btn_share_qq).setOnClickListener(v -> ShareHelper.getInstance().shareToQq(this,
                getShareTitle(), getShareContent(), getShareUrl(), shareData.getImgUrl(), getString(R.string.app_name),
                new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        reportShare();
                    }

                    @Override
                    public void onError(UiError error) {
                        postError(new Exception(error.errorMessage));
                    }

                    @Override
                    public void onCancel() {
                        showMessage(getString(R.string.social_cancelled));
                    }
                }));
        findViewById(R.id.btn_share_wechat).setOnClickListener(v -> {
            // Reported only when WeChat took the share.
            if (ShareHelper.getInstance().shareToWeChat(getShareContent(), getShareUrl())) {
                reportShare();
            } else {
                postError(new Exception(getString(R.string.social_failed)));
            }
        });
        // The SMS path checks no result. The share is reported right after the text and link,
        // joined by a space, are handed over, whatever the user then does.
        findViewById(R.id.btn_share_sms).setOnClickListener(v -> {
            ShareHelper.getInstance().shareBySms(this, getShareContent() + " " + getShareUrl());
            reportShare();
        });
        // Queues the runnable from SocialRefreshRunnable on shareImage's message queue, so it runs
        // after onCreate returns instead of inside it.
        shareImage.post(SocialRefreshRunnable.create(this));
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private String getShareTitle() {
        return TextUtils.isEmpty(shareData.getTitle()) ? getString(R.string.app_name) : shareData.getTitle();
    }

    private String getShareContent() {
        // Falls back through getShareTitle, so an item with neither title nor content shows the
        // app name as both title and text.
        return TextUtils.isEmpty(shareData.getContent()) ? getShareTitle() : shareData.getContent();
    }

    /**
     * The share's url, else its image, else the app's web home.
     */
    private String getShareUrl() {
        // Example: url "" and image "a.png" gives "a.png"; when both are empty the result is
        // AppConfig.WEB_BASE_URL.
        String url = TextUtils.isEmpty(shareData.getUrl()) ? shareData.getImgUrl() : shareData.getUrl();
        return TextUtils.isEmpty(url) ? AppConfig.WEB_BASE_URL : url;
    }

    /**
     * Tells the server about the share; without a logged-in user the screen just ends.
     */
    void reportShare() {
        // Without a login nothing is sent and no reward dialog appears; postAnswerCompleted just
        // ends the screen.
        if (!isLoggedIn()) {
            postAnswerCompleted();
            return;
        }
        showLoading(getString(R.string.social_reporting));
        ApiClient.postShare(new ReportData(), ShareResponseListener.create(this));
    }

    void onShareUpdateResult(RspShare rsp, ServerError error) {
        hideLoading();
        // On error nothing is posted and the screen stays open, so the user can try another share
        // button.
        if (error != null) {
            postError(new Exception(error.getMessage()));
            return;
        }
        EventBus.getDefault().post(new SilverChangeEvent(rsp));
        // The dialog gets the silver from parseCash, which gives 0 when the server's text is
        // missing or not a number, together with rsp.msg.
        UIHelper.showDialogAllowingStateLoss(this, AnswerRspDialog.newInstance(rsp.parseCash(), rsp.msg)
                .setOnAnswerCompleteListener(AnswerDialogListener.create(this)), "social_answer_rsp");
        // The sound comes from the app's assets. The descriptor is closed when the block ends,
        // which is fine once setDataSource has returned.
        try (AssetFileDescriptor fd = getAssets().openFd("thank_you_encourage.mp3")) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(SocialCompletionListener.create(this));
            // The offset and length pick this one file out of the packed asset data.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure here, from a missing asset to a player error, goes to the listener built
            // by SocialErrorListener. The dialog is already showing either way.
            SocialErrorListener.create(this).onError(e);
        }
    }

    /**
     * The reward sound has ended.
     */
    void onCompletion(MediaPlayer player) {
        // Drops the field after releasing the player, so onDestroy does not release it a second
        // time.
        player.release();
        mediaPlayer = null;
    }

    /**
     * The reward dialog was closed: the share is done.
     */
    void postAnswerCompleted() {
        finish();
    }

    void postError(Exception e) {
        // A null or empty message falls back to the generic failure text.
        showMessage(TextUtils.isEmpty(e.getMessage()) ? getString(R.string.social_failed) : e.getMessage());
    }

    /**
     * Shows the shared image, if there is one.
     */
    void refreshImg() {
        if (!TextUtils.isEmpty(shareData.getImgUrl()) && !isFinishing()) {
            shareImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(shareData.getImgUrl()).into(shareImage);
        }
    }
}
