package com.melnelio.dwjx.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.util.XLTToast;
import com.melnelio.dwjx.server.CourseApi2;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;
import com.melnelio.dwjx.util.MTAUtils;

/**
 * Base of the custom (today) tab: opens courses and web pages for its lists.
 */
public class BaseCustomFragment extends BaseCompatFragment {

    /**
     * Set once the tab has been shown to the user; later shows refresh the data.
     */
    protected boolean hasShown;

    /**
     * Opens a course by its id. A game course first asks the server whether it may be played
     * (as CoursePlayHelper does) and shows the server's message when it may not.
     *
     * @param anchor   the view the click came from
     * @param isGame   true for a game course (from page "today game"), false for a today course
     * @param aid      the course id
     * @param position the clicked position, -1 when none; the course opens by id alone
     */
    public void openCourse(View anchor, boolean isGame, final long aid, int position) {
        if (!isGame) {
            DownloadActivity.startFromPage(getHostContext(anchor), aid, MTAUtils.FROM_PAGE_TODAY);
            return;
        }
        showLoading("请求中...");
        CourseApi2.checkGameLimit(aid, (data, error) -> onGameLimit(anchor, aid, error));
    }

    private void onGameLimit(View anchor, long aid, ServerError error) {
        hideLoading();
        Context context = getHostContext(anchor);
        if (context == null) {
            return;
        }
        if (error == null) {
            DownloadActivity.startFromPage(context, aid, MTAUtils.FROM_PAGE_TODAY_GAME);
        } else {
            XLTToast.makeText(context, error.getMessage()).show();
        }
    }

    /**
     * Opens a web page in WebViewActivity; an empty address does nothing.
     */
    public void openWebPage(String url) {
        if (!TextUtils.isEmpty(url) && getContext() != null) {
            WebViewActivity.start(getContext(), url, false);
        }
    }

    private Context getHostContext(View anchor) {
        if (getContext() != null) {
            return getContext();
        }
        return anchor != null ? anchor.getContext() : null;
    }
}
