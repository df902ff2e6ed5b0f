/*
 * Runs the app's main screen: a bottom tab bar of three tabs, each showing one fragment, with the
 * selected tab kept across activity recreation. onCreate requests permissions, restores the saved
 * tab index before building the tabs, starts push registration when a user is logged in, and runs
 * an update check. EventBus handlers for user-info and login events restart push registration on
 * the main thread. A double back press within two seconds is needed to leave the screen.
 */
package com.melnelio.dwjx.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.LsgApplication;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.event.UserInfoChangedEvent;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.MemberApi;
import com.melnelio.dwjx.ui.course.FindCourseFragment;
import com.melnelio.dwjx.ui.mime.MineFragment;
import com.melnelio.dwjx.ui.today.TodayMainFragment;
import com.melnelio.dwjx.util.PushUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationMainActivity extends BaseCompatActivity {

    /**
     * Used only as a message code on mExitHandler. The handler has no callback, so the queued
     * message does nothing when it is delivered; while it is pending it marks the two-second exit
     * window.
     */
    private static final int MSG_EXIT_APP = 273;
    @BindView(R.id.comm_tab_layout)
    CommonTabLayout mCommTabLayout;

    private Handler mExitHandler = new Handler();
    /**
     * Index 1 is the second tab, the TodayMainFragment one, and it is shown when there is no saved
     * state.
     */
    private int mLastFragmentPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_main);
        // Asks for storage-write and phone-state permissions through the base-class helper before
        // the tabs are built.
        checkPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        });

        // Reads the index that onSaveInstanceState stores under the same key. It must run before
        // initTabs, because initTabs selects whatever this field holds.
        if (savedInstanceState != null) {
            mLastFragmentPosition = savedInstanceState.getInt("lastFragmentPosition");
        }
        initTabs();

        if (isLoggedIn()) {
            // Push registration is keyed by the current user's real name, or the username when the
            // real name is absent.
            PushUtil.start(LsgApplication.getInstance(), UserManager.getUser().getRealNameOrUserName());
        }

        ApiClient.checkUpdate(this, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTabs() {
        // The tab entries and the fragment list are matched by index, so both lists must keep the
        // same order and length.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("发现课程", R.mipmap.menu_discovery_course_selected,
            R.mipmap.menu_discovery_course));
        mTabEntities.add(new TabEntity("今日学习", R.mipmap.menu_today_course_selected,
            R.mipmap.menu_today_course));
        mTabEntities.add(new TabEntity("我的", R.mipmap.menu_my_selected,
            R.mipmap.menu_my));
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(FindCourseFragment.createInstance());
        list.add(TodayMainFragment.newInstance());
        list.add(MineFragment.newInstance());
        mCommTabLayout.setTabData(mTabEntities, this, R.id.fl_content, list);
        mCommTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the field in step with the user's choice, so it stays valid even when the
                // layout is gone at save time.
                mLastFragmentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Must come after setTabData, since the tab at this index only exists once the data is
        // set.
        mCommTabLayout.setCurrentTab(mLastFragmentPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangedEvent event) {
        if (event != null) {
            MemberApi.getMember((member, error) -> {
                if (member != null && member.member != null) {
                }
            });
            // Runs straight away rather than inside the getMember callback, so it uses whatever
            // user UserManager holds at this moment.
            PushUtil.start(LsgApplication.getInstance(), UserManager.getUser().getRealNameOrUserName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Login events of type 3 leave push registration untouched; every other type restarts it
        // with the current user's name.
        if (event != null && event.getType() != 3) {
            PushUtil.start(LsgApplication.getInstance(), UserManager.getUser().getRealNameOrUserName());
        }
    }

    @Override
    public void onBackPressed() {
        // First press shows a toast and queues the marker for 2000 ms; a second press while it is
        // still pending exits. Presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5 s only
        // show the toast again.
        if (mExitHandler.hasMessages(MSG_EXIT_APP)) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.main_exit_app, Toast.LENGTH_SHORT).show();
            mExitHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 2000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the live tab from the layout and falls back to the last tracked index when the
        // layout is null.
        if (mCommTabLayout != null) {
            mLastFragmentPosition = mCommTabLayout.getCurrentTab();
        }
        outState.putInt("lastFragmentPosition", mLastFragmentPosition);
    }

    /**
     * Immutable title plus selected and unselected icon resource ids, supplied to CommonTabLayout
     * through the CustomTabEntity getters.
     */
    static class TabEntity implements CustomTabEntity {
        private String title;
        private int selectedIcon;
        private int unselectedIcon;

        public TabEntity(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
