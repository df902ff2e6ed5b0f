package com.melnelio.dwjx.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.base.util.XLTToast;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;
import com.melnelio.dwjx.util.MTAUtils;

/**
 * Base of the today tab: opens its courses and web pages.
 */
public class BaseCustomFragment extends BaseCompatFragment {

    /**
     * Set once the tab has been shown; later shows refresh the data.
     */
    protected boolean hasShown;

    /**
     * A game course first asks the server whether it may be played and shows its message when not.
     */
    public void openCourse(View anchor, boolean isGame, long aid, int position) {
        Context context = anchor.getContext();
        if (!isGame) {
            DownloadActivity.startFromPage(context, aid, MTAUtils.FROM_PAGE_TODAY);
            return;
        }
        showLoading("请求中...");
        CourseApi.checkGameLimit(aid, (data, error) -> {
            hideLoading();
            if (error == null) {
                DownloadActivity.startFromPage(context, aid, MTAUtils.FROM_PAGE_TODAY_GAME);
            } else {
                XLTToast.makeText(context, error.getMessage()).show();
            }
        });
    }

    public void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.start(getContext(), url, false);
        }
    }
}
