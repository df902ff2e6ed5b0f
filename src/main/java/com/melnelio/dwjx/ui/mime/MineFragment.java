/*
 * Shows the signed-in user's personal page: profile, study, energy, silver and integral counters,
 * VIP renewal state, three rank progress rings, and rows that open other screens. onViewCreated
 * first fills the views from the cached UserManager user and then binds the click listeners.
 * refreshData fetches fresh page data through ApiClient, copies some of it back into the cached
 * user and rebinds the views. It runs on pull-to-refresh, when the fragment is unhidden, and on a
 * UserChangeEvent. EventBus subscriptions keep the name, silver count and whole user in sync, and
 * a hidden approval entry unlocks after five quick taps and stays unlocked through Preference.
 */
package com.melnelio.dwjx.ui.mime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.base.util.Preference;
import com.melnelio.dwjx.event.AvatarChangeEvent;
import com.melnelio.dwjx.event.SilverChangeEvent;
import com.melnelio.dwjx.event.UserChangeEvent;
import com.melnelio.dwjx.event.UserNameChangeEvent;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseList;
import com.melnelio.dwjx.server.bean.course.rsp.RspMineData;
import com.melnelio.dwjx.server.bean.mine.req.UploadImgReq;
import com.melnelio.dwjx.ui.RenewDialogFragment;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.CourseListActivity;
import com.melnelio.dwjx.ui.custom.AchievementActivity;
import com.melnelio.dwjx.ui.mime.dialog.EnergyDialog;
import com.melnelio.dwjx.ui.mime.dialog.GrowGameDialog;
import com.melnelio.dwjx.ui.mime.dialog.IntegralDialog;
import com.melnelio.dwjx.ui.mime.dialog.SilverDialog;
import com.melnelio.dwjx.ui.mime.dialog.StudiedDialog;
import com.melnelio.dwjx.ui.pay.ShowCouponActivity;
import com.melnelio.dwjx.ui.user.InvitedFriendActivity;
import com.melnelio.dwjx.ui.user.OrderActivity;
import com.melnelio.dwjx.ui.user.RankActivity;
import com.melnelio.dwjx.util.ScreenUtils;
import com.melnelio.dwjx.util.ToastUtil;
import com.melnelio.dwjx.util.UIHelper;
import com.melnelio.dwjx.widget.CirclePercentView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MineFragment extends BaseCompatFragment {

    @BindView(R.id.rl_achievement)
    RelativeLayout rlAchievement;

    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;

    @BindView(R.id.rl_invited)
    RelativeLayout rlInvited;

    @BindView(R.id.rl_link)
    RelativeLayout rlLink;

    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;

    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;

    @BindView(R.id.rl_vip_introduce)
    RelativeLayout rlVipIntroduce;

    @BindView(R.id.rl_know)
    RelativeLayout rlKnow;

    @BindView(R.id.tv_silver_coin)
    TextView tvSilverCoin;

    @BindView(R.id.tv_energy)
    TextView tvEnergy;

    @BindView(R.id.rl_studied)
    RelativeLayout rlStudied;

    @BindView(R.id.rl_energy)
    RelativeLayout rlEnergy;

    @BindView(R.id.rl_silver)
    RelativeLayout rlSilver;

    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;

    @BindView(R.id.tv_studied)
    TextView tvStudied;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_total_power)
    TextView tvIntegral;

    @BindView(R.id.tv_main_user_renew)
    TextView userRenew;

    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @BindView(R.id.tv_vip)
    TextView tvVip;

    @BindView(R.id.tv_role)
    TextView tvRole;

    @BindView(R.id.tv_time)
    TextView tvVipTime;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.cv_ranking)
    CardView cvRanking;


    @BindView(R.id.rl_grow_game_content)
    RelativeLayout mRlGrowGameContent;

    @BindView(R.id.cpv_integral)
    CirclePercentView cpvIntegral;

    @BindView(R.id.cpv_comment)
    CirclePercentView cpvComment;

    @BindView(R.id.cpv_share)
    CirclePercentView cpvShare;

    @BindView(R.id.tv_percent_integral)
    TextView mTvPercentIntegral;
    @BindView(R.id.tv_percent_comment)
    TextView mTvPercentComment;
    @BindView(R.id.tv_percent_share)
    TextView mTvPercentShare;

    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;

    @BindView(R.id.layout_share)
    LinearLayout layoutShare;

    @BindView(R.id.layout_integral)
    LinearLayout layoutIntegral;

    @BindView(R.id.rl_approval_course)
    RelativeLayout rlApprovalCourse;

    @BindView(R.id.bt_show_approval)
    Button btShowApproval;

    @BindView(R.id.rl_approval_rank)
    RelativeLayout rlApprovalRank;

    @BindView(R.id.approval_course_line)
    View approvalDividing;
    @BindView(R.id.approval_rank_line)
    View approvalRankDividing;

    /**
     * Created on the first tap of the renew button and reused for every later tap.
     */
    RenewDialogFragment renewDialog;

    /**
     * 用户学习
     */
    StudiedDialog studiedDialog;

    /**
     * 能量豆
     */
    EnergyDialog energyDialog;

    /**
     * 银币
     */
    SilverDialog silverDialog;

    /**
     * 积分
     */
    IntegralDialog integralDialog;

    /**
     * 成长
     */
    GrowGameDialog growGameDialog;

    /**
     * Serves only as a timer: no message is ever handled, and only whether one is still pending is
     * checked.
     */
    Handler handler = new Handler();

    /**
     * The what-code of the delayed message whose pending presence marks an open tap window.
     */
    static int approvalCheckMsg = 0x3e9;// 审批隐藏控制
    private BoxingConfig boxingConfig;
    /**
     * Matched in onActivityResult to treat the returned Intent as a Boxing picker result.
     */
    public static final int requestCodeAvatar = 1000;

    /**
     * Kept so refreshUserInfo can look up divider views that have no bound field.
     */
    private View rootView;

    /**
     * Counts taps on the approval button inside the current two-second window; reset to 1 when a
     * tap finds no pending message.
     */
    int approvalTapCount;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscriptions span the fragment's
        // whole life, not just its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_mine, container, false);
        super.onCreateView(inflater, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before refreshUserInfo, which calls findViewById on it.
        rootView = view;

        // Only cached values are shown here; no network fetch runs until a refresh, an unhide or a
        // user change.
        refreshUserInfo();
        bindClickListeners();

    }


    // fragment 重新显示时刷新数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on a change of hidden state, so the first display relies on the cached values
        // set in onViewCreated.
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Reads every value from UserManager.getUser() and can run again on a UserChangeEvent, so each
     * visibility is set in both branches rather than assumed.
     */
    private void refreshUserInfo() {
        GlideImageLoader.loadAvatar(Glide.with(this), UserManager.getUser().avartar, ivHeader);
        tvName.setText(UserManager.getUser().getUserNameOrRealName());
        tvStudied.setText(String.valueOf(UserManager.getUser().studycount));
        tvEnergy.setText(formatFloatCount(UserManager.getUser().power_value));
        tvSilverCoin.setText(formatFloatCount(UserManager.getUser().cash));
        tvIntegral.setText(String.valueOf(UserManager.getUser().credits));

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The end offset is 24dp converted to pixels, e.g. 72px on a screen with density 3.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // These rows and their dividers are hidden on every run, whatever the user state.
        rlInvited.setVisibility(View.GONE);
        rlDiscount.setVisibility(View.GONE);
        rlOrder.setVisibility(View.GONE);


        rootView.findViewById(R.id.discount_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_invited).setVisibility(View.GONE);
        rootView.findViewById(R.id.order_line).setVisibility(View.GONE);

        // A uid of zero or less hides the renew button, a signed-in user gets it back. INVISIBLE
        // keeps its space in the layout.
        if (UserManager.getUser().uid <= 0) {
            userRenew.setVisibility(View.INVISIBLE);
        } else {
            userRenew.setVisibility(View.VISIBLE);
        }

        // The VIP badge shows for VIP users only; a user change hides it again.
        if (UserManager.getUser().isVip()) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.GONE);
        }

        // An expired or current VIP sees the renewal label; anyone else sees the open-membership
        // label.
        if (UserManager.getUser().isVipExpire() || UserManager.getUser().isVip()) {
            userRenew.setText("会员续费");
        } else {
            userRenew.setText("开通会员");
        }

        tvVipTime.setText(UserManager.getUser().pay_notice);
    }

    private void bindClickListeners() {
        // Pull-to-refresh goes through the same refreshData used on unhide and on user change.
        mSwipeRefreshLayout.setOnRefreshListener(() ->
        {
            refreshData();
        });
        mRlGrowGameContent.setOnClickListener(v ->
        {
            if (growGameDialog == null) {
                growGameDialog = new GrowGameDialog();
            }
            // The same dialog instance is shown again under one tag on each tap.
            growGameDialog.show(getFragmentManager(), "grow_game_dialog");
        });


        rlVipIntroduce.setOnClickListener(v ->
        {
            String chargeUrl = UserManager.getUser().charge_h5url;
            // A null charge URL is passed on as an empty string.
            WebViewActivity.startPage(getContext(), chargeUrl == null ? "" : chargeUrl);
        });

        rlDiscount.setOnClickListener(v ->
        {
            ShowCouponActivity.start(getContext());
        });

        rlSetting.setOnClickListener(v ->
        {
            SettingActivity.start(getContext());
        });
        rlLink.setOnClickListener(v ->
        {
            // Both web rows build their page URL from AppConfig.WEB_BASE_URL plus a fixed path.
            WebViewActivity.start(getContext(), AppConfig.WEB_BASE_URL + "contactUs/index.html", false);
        });

        rlInvited.setOnClickListener(v ->
        {
            InvitedFriendActivity.start(getContext());
        });

        rlOrder.setOnClickListener(v ->
        {
            OrderActivity.start(getContext());
        });

        rlAchievement.setOnClickListener(v ->
        {
            AchievementActivity.start(getContext());
        });

        rlKnow.setOnClickListener(v ->
        {
            WebViewActivity.start(getContext(), AppConfig.WEB_BASE_URL + "knowMore/index.html", false);
        });

        userRenew.setOnClickListener(v ->
        {
            if (renewDialog == null) {
                renewDialog = RenewDialogFragment.newInstance();
            }
            renewDialog.show(getFragmentManager(), "renew_dialog");
        });

        ivHeader.setOnClickListener(v -> {
        });
        tvVipTime.setOnClickListener(v -> {
            // Unlike the VIP-introduce row, this does nothing when the charge URL is empty or
            // null.
            if (!TextUtils.isEmpty(UserManager.getUser().charge_h5url)) {
                WebViewActivity.startPage(getContext(), UserManager.getUser().charge_h5url);
            }
        });


        // Once unlocked, the entries show at start and the tap listener is never attached.
        if (Preference.getInstance().IsOpenApprovalCourse()) {
            showApprovalEntries();
        } else {
            // 间隔两秒内连续点击满五次后开启评审入口
            btShowApproval.setOnClickListener(v -> {
                // Taps are ignored once the approval entries are visible.
                if (rlApprovalCourse.getVisibility() != View.VISIBLE) {
                    // Trace: the first tap finds no pending message, so the count is 1 and a 2s
                    // message is posted. Each further tap within 2s of a pending message adds one
                    // and posts another. On the fifth tap the count reaches 5 and the entries
                    // open. A pause longer than 2s lets every message expire and restarts the
                    // count at 1.
                    if (handler.hasMessages(approvalCheckMsg)) {
                        approvalTapCount++;
                    } else {
                        approvalTapCount = 1;
                    }
                    if (approvalTapCount >= 5) {
                        showApprovalEntries();
                        showToast("查看排行榜功能已开启");
                        // Persisted so later launches take the unlocked branch above.
                        Preference.getInstance().saveOpenApprovalCourse(true);
                    } else {
                        handler.sendEmptyMessageDelayed(approvalCheckMsg, 2000L);
                    }
                }
            });
        }

    }

    /**
     * Click listeners are rebound on each call and capture this mineData, so each dialog shows the
     * values from the latest refresh.
     */
    private void bindMineData(RspMineData mineData) {
        ToastUtil.cashHint((AppCompatActivity) getActivity(), mineData.getCash());
        // Name, VIP notice and role are read from the cached user, which refreshData updated just
        // before this call.
        tvName.setText(UserManager.getUser().getUserNameOrRealName());
        tvStudied.setText(String.valueOf(mineData.getTotal()));
        tvEnergy.setText(formatFloatCount(mineData.getPower_value()));
        tvSilverCoin.setText(formatFloatCount(mineData.getCash()));
        // Integral uses the long formatter, so values of 10000 or more lose their remainder.
        tvIntegral.setText(formatLongCount(mineData.getLg_points()));
        tvVipTime.setText(UserManager.getUser().pay_notice);
        tvRole.setText(UserManager.getUser().partname);

        rlStudied.setOnClickListener(v -> AchievementActivity.start(getContext()));
        rlEnergy.setOnClickListener(v -> {
            if (energyDialog == null) {
                energyDialog = EnergyDialog.newInstance();
            }
            energyDialog.setEnergy(mineData.getPower_value());
            UIHelper.showDialogAllowingStateLoss((AppCompatActivity) getActivity(), energyDialog, "energy_dialog");
        });
        rlSilver.setOnClickListener(v -> {
            if (silverDialog == null) {
                silverDialog = SilverDialog.newInstance();
            }
            silverDialog.setSilver(mineData.getCash());
            UIHelper.showDialogAllowingStateLoss((AppCompatActivity) getActivity(), silverDialog, "sliver_dialog");
        });

        rlIntegral.setOnClickListener(v -> {
            if (integralDialog == null) {
                integralDialog = IntegralDialog.newInstance();
            }
            integralDialog.setPower(mineData.getLg_points());
            UIHelper.showDialogAllowingStateLoss((AppCompatActivity) getActivity(), integralDialog,
                    "integral_dialog");
        });


        // Rank rings are redrawn from the same response.
        bindRankProgress(mineData);


    }

    final void refreshData() {
        // The spinner is turned on here and turned off in the callback on both the success and the
        // error path.
        mSwipeRefreshLayout.setRefreshing(true);
        ApiClient.getMineData((mineData, error) -> {
            // When the bound view is null the callback does nothing, so a late response neither
            // touches views nor updates the cached user.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (error == null) {
                    // These fields are written into the cached user first because bindMineData
                    // reads name, notice and role from UserManager, not from mineData.
                    UserManager.getUser().cash = mineData.getCash();
                    UserManager.getUser().pay_notice = mineData.getPay_notice();
                    UserManager.getUser().partname = mineData.getPartname();
                    UserManager.getUser().realname = mineData.getRealname();
                    bindMineData(mineData);
                } else {
                    // On failure the views keep their previous values and only the error message
                    // is shown.
                    showToast(error.getMessage());
                }
            }
        });
    }

  @Nullable
    private BoxingCropOption buildCropOption() {
        final String path = FileUtil.getCaptureFile(getContext()).getAbsolutePath();
        BoxingCropOption cropOption = null;
        if (TextUtils.isEmpty(path)) {
            showToast(getString(R.string.boxing_storage_deny));
        } else {
            final Uri destUri = new Uri.Builder().scheme("file").appendPath(path).build();
            cropOption = new BoxingCropOption(destUri);
            cropOption.aspectRatio(16.0f, 9.0f);
            cropOption.withMaxResultSize(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        }
        return cropOption;
    }


    /**
     * Each ring gets a rank fraction as its percent and the rank number as its centre text.
     */
    private void bindRankProgress(RspMineData data) {
        cpvIntegral.setPercent(data.getIntegral_rank_zb());
        cpvIntegral.setText(String.valueOf(data.getIntegral_rank()));
        cpvComment.setPercent(data.getPl_rank_zb());
        cpvComment.setText(String.valueOf(data.getPl_rank()));
        cpvShare.setPercent(data.getShare_rank_zb());
        cpvShare.setText(String.valueOf(data.getShare_rank()));

        // The label multiplies the fraction by 100 and truncates toward zero: 0.256 gives "25%",
        // 0.999 gives "99%".
        mTvPercentIntegral.setText((int) (data.getIntegral_rank_zb() * 100) + "%");
        mTvPercentComment.setText((int) (data.getPl_rank_zb() * 100) + "%");
        mTvPercentShare.setText((int) (data.getShare_rank_zb() * 100) + "%");
    }

    /**
     * Values of 10000 or more are divided by 10000 and suffixed with "w": 12345.0 gives "1.2345w".
     * Smaller values keep Java's float text, so 12.0 gives "12.0".
     */
    private String formatFloatCount(float number) {
        return number >= 10000.0F ? number / 10000.0F + "w" : String.valueOf(number);
    }

    /**
     * Integer division truncates: 15999 gives "1w", 9999 gives "9999".
     */
    private String formatLongCount(long number) {
        return number >= 10000L ? number / 10000L + "w" : String.valueOf(number);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_mine;
    }

    /**
     * Reveals both approval rows with their dividers and binds their clicks. It is reached at
     * start when already unlocked, or on the fifth quick tap.
     */
    final void showApprovalEntries() {
        approvalDividing.setVisibility(View.VISIBLE);
        rlApprovalCourse.setVisibility(View.VISIBLE);
        rlApprovalRank.setVisibility(View.VISIBLE);
        approvalRankDividing.setVisibility(View.VISIBLE);

        rlApprovalCourse.setOnClickListener(v -> CourseListActivity.start(getContext(), "评审课程", buildApprovalCourseRequest()));

        rlApprovalRank.setOnClickListener(v -> RankActivity.start(getContext()));
    }

    /**
     * A new request is built on every tap, flagged to ask for approval courses.
     */
    final ReqCourseList buildApprovalCourseRequest() {
        ReqCourseList req = new ReqCourseList();
        req.isGetApproval = true;
        return req;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserName(UserNameChangeEvent event) {
        // Only the name view changes; the counters are left as they are.
        if (event != null) {
            // The name is read from realname here, unlike getUserNameOrRealName used elsewhere.
            tvName.setText(UserManager.getUser().realname);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUser(UserChangeEvent event) {
        if (event != null) {
            // Cached values are shown at once, and the fetch then replaces them when it succeeds.
            refreshUserInfo();
            refreshData();
        }
    }


    /**
     * Created on the first upload and reused, so the message and the outside-touch setting are
     * applied only once.
     */
    ProgressDialog uploadProgressDialog;

    private void uploadAvatar(BaseMedia media) {
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(getContext());
            uploadProgressDialog.setMessage("正在上传头像...");
            uploadProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Shown before the request starts and dismissed in the callback whatever the outcome.
        uploadProgressDialog.show();
        ApiClient.uploadImage(new UploadImgReq(media.d()),
                (result, error) -> {
                    if (error == null) {
                        // The header is reloaded from the same media value that was uploaded, not
                        // from the returned URL.
                        GlideImageLoader.loadAvatar(Glide.with(this), media.d(), ivHeader);
                        try {
                            // If "url_big" is missing the JSONException skips the save and the
                            // event, but the dialog below is still dismissed.
                            String avatarUrl = result.getString("url_big");
                            // The login holds the user that UserManager.getUser() hands out, so
                            // the in-memory user gets "url_big" too; saveLogin stores it.
                            RspLogin login = UserManager.getLogin();
                            login.getUserInfo().avartar = avatarUrl;
                            UserManager.saveLogin(login);
                            // Other subscribers learn the new avatar URL through this event.
                            EventBus.getDefault().post(new AvatarChangeEvent(avatarUrl));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("头像上传失败");
                    }
                    // Runs on success, on upload failure and after a caught JSONException alike.
                    uploadProgressDialog.dismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending tap-window messages are dropped so none outlive the fragment.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void silverIconChangeEvent(SilverChangeEvent event) {
        if (event != null) {
            // The silver text changes only when the event carries data and the view is still
            // bound.
            if (event.data != null && tvSilverCoin != null)
                tvSilverCoin.setText(formatFloatCount(event.data.parseCash()));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled or failed picker returns with nothing changed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case requestCodeAvatar:
                ArrayList<BaseMedia> medias = Boxing.getResult(result);
                // A null or empty selection is ignored; otherwise only the first picked item is
                // uploaded.
                if (medias == null || medias.isEmpty()) {
                    return;
                }

                uploadAvatar(medias.get(0));
                break;
        }
    }
}
