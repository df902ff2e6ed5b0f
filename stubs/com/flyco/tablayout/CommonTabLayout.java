/*
 * Lays out each tab with a fixed 24dp icon and 12sp title and has none of the library's indicator,
 * underline, divider or message and dot badges.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for the FlycoTabLayout library's CommonTabLayout: a row of equal tabs (icon above
 * title); the selected one shows its selected icon and an orange title. Clicking another tab
 * selects it and calls onTabSelect, clicking the selected one onTabReselect;
 * {@link #setCurrentTab(int)} selects without the listener. Built with fragments, it shows only
 * the current tab's fragment. XML attributes are not read.
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * An empty list is taken here and leaves no tabs, whereas the library's setTabData throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        currentTab = currentTab < tabEntities.size() ? currentTab : 0;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            tab.addView(new ImageView(getContext()), new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setTextSize(12);
            title.setText(tabEntities.get(i).getTabTitle());
            tab.addView(title);
            int position = i;
            tab.setOnClickListener(v -> {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(currentTab);
    }

    /** Adds the fragments (one per tab) to the container, replacing those of an earlier instance. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity,
            int containerViewId, ArrayList<Fragment> fragments) {
        fragmentManager = activity.getSupportFragmentManager();
        this.fragments.clear();
        this.fragments.addAll(fragments);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment old = fragmentManager.findFragmentByTag("CommonTabLayout:" + i);
            if (old != null) {
                transaction.remove(old);
            }
            transaction.add(containerViewId, fragments.get(i), "CommonTabLayout:" + i).hide(fragments.get(i));
        }
        transaction.commit();
        setTabData(tabEntities);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab (and shows its fragment) without calling the listener. */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= tabEntities.size()) {
            return;
        }
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            // Selected and unselected title colours are fixed in this stub, unlike the library,
            // which takes them from attributes or from setTextSelectColor and
            // setTextUnselectColor.
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == currentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(i == currentTab ? Color.parseColor("#FF6D4C") : Color.parseColor("#888888"));
            tab.setSelected(i == currentTab);
        }
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentTab) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
