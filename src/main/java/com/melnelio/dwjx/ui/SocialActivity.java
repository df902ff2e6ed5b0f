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
import com.melnelio.dwjx.ui.course.callback.ErrorCallback;
import com.melnelio.dwjx.ui.course.dialog.AnswerRspDialog;
import com.melnelio.dwjx.ui.mime.share.ShareHelper;
import com.melnelio.dwjx.util.UIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Share screen: shows what is shared (title, text and, when there is one, the image) and shares
 * it to QQ, WeChat or by SMS through {@link ShareHelper}. A finished share is reported to the
 * server; its reply (the silver reward) is announced with {@link SilverChangeEvent}, shown in
 * {@link AnswerRspDialog} with a sound, and closing that dialog ends the screen.
 */
public class SocialActivity extends BaseCompatActivity {

    private static final String EXTRA_SHARE_DATA = "share_data";
    private static final String REWARD_SOUND = "thank_you_encourage.mp3";

    ShareData shareData;
    ImageView shareImage;
    MediaPlayer mediaPlayer;

    public static void start(Context context, ShareData data) {
        Intent intent = new Intent(context, SocialActivity.class);
        intent.putExtra(EXTRA_SHARE_DATA, data);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        shareData = (ShareData) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
        if (shareData == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.social_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_share_title)).setText(getShareTitle());
        ((TextView) findViewById(R.id.tv_share_content)).setText(getShareContent());
        shareImage = findViewById(R.id.iv_share_img);
        findViewById(R.id.btn_share_qq).setOnClickListener(v -> shareToQq());
        findViewById(R.id.btn_share_wechat).setOnClickListener(v -> shareToWeChat());
        findViewById(R.id.btn_share_sms).setOnClickListener(v -> shareBySms());
        shareImage.post(SocialRefreshRunnable.create(this));
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private String getShareTitle() {
        return TextUtils.isEmpty(shareData.getTitle()) ? getString(R.string.app_name) : shareData.getTitle();
    }

    private String getShareContent() {
        return TextUtils.isEmpty(shareData.getContent()) ? getShareTitle() : shareData.getContent();
    }

    /**
     * The shared address: the share's url, else its image, else the app's web home.
     */
    private String getShareUrl() {
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            return shareData.getUrl();
        }
        if (!TextUtils.isEmpty(shareData.getImgUrl())) {
            return shareData.getImgUrl();
        }
        return AppConfig.WEB_BASE_URL;
    }

    void shareToQq() {
        ShareHelper.getInstance().shareToQq(this, getShareTitle(), getShareContent(), getShareUrl(),
                shareData.getImgUrl(), getString(R.string.app_name), new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        reportShare();
                    }

                    @Override
                    public void onError(UiError error) {
                        postError(new Exception(error == null ? null : error.errorMessage));
                    }

                    @Override
                    public void onCancel() {
                        showMessage(getString(R.string.social_cancelled));
                    }
                });
    }

    void shareToWeChat() {
        try {
            ShareHelper.getInstance().shareToWeChat(getShareContent(), getShareUrl());
            reportShare();
        } catch (Exception e) {
            postError(e);
        }
    }

    void shareBySms() {
        try {
            ShareHelper.getInstance().shareBySms(this, getShareContent() + " " + getShareUrl());
            reportShare();
        } catch (Exception e) {
            postError(e);
        }
    }

    /**
     * Tells the server about the share; the reply comes to onShareUpdateResult. Without a
     * logged-in user there is nothing to report and the screen ends.
     */
    void reportShare() {
        if (!isLoggedIn()) {
            postAnswerCompleted();
            return;
        }
        showLoading(getString(R.string.social_reporting));
        ApiClient.postShare(new ReportData(), ShareResponseListener.create(this));
    }

    void onShareUpdateResult(RspShare rsp, ServerError error) {
        hideLoading();
        if (error != null) {
            postError(new Exception(error.getMessage()));
            return;
        }
        if (rsp == null) {
            postAnswerCompleted();
            return;
        }
        EventBus.getDefault().post(new SilverChangeEvent(rsp));
        AnswerRspDialog dialog = AnswerRspDialog.newInstance(rsp.parseCash(), rsp.msg)
                .setOnAnswerCompleteListener(AnswerDialogListener.create(this));
        UIHelper.showDialogAllowingStateLoss(this, dialog, "social_answer_rsp");
        playRewardSound();
    }

    private void playRewardSound() {
        releasePlayer();
        ErrorCallback errorCallback = SocialErrorListener.create(this);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            AssetFileDescriptor fd = getAssets().openFd(REWARD_SOUND);
            try {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
            player.setOnCompletionListener(SocialCompletionListener.create(this));
            player.setOnErrorListener((mp, what, extra) -> {
                errorCallback.onError(new Exception(getString(R.string.social_sound_error)));
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            releasePlayer();
            errorCallback.onError(e);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The reward sound has ended.
     */
    void onCompletion(MediaPlayer player) {
        releasePlayer();
    }

    /**
     * The reward dialog was closed: the share is done.
     */
    void postAnswerCompleted() {
        finish();
    }

    void postError(Exception e) {
        String msg = e == null ? null : e.getMessage();
        showMessage(TextUtils.isEmpty(msg) ? getString(R.string.social_failed) : msg);
    }

    /**
     * Shows the shared image, if the share has one.
     */
    void refreshImg() {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(shareData.getImgUrl())) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(shareData.getImgUrl()).into(shareImage);
        }
    }
}
