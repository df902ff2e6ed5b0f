/*
 * A raw ResponseCallback that forwards a share request's reply and error to the social activity's
 * onShareUpdateResult.
 */
package com.melnelio.dwjx.ui;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.main.rsp.RspShare;

final class ShareResponseListener implements ResponseCallback {
  private final SocialActivity activity;

  private ShareResponseListener(SocialActivity socialActivity) {
    this.activity = socialActivity;
  }


  public static ResponseCallback create(SocialActivity activity) {
    return new ShareResponseListener(activity);
  }


  @Override
  public void onResponse(Object response, ServerError error) {
    // Every response must be an RspShare or null; any other type throws ClassCastException at this
    // cast.
    activity.onShareUpdateResult((RspShare) response, error);
  }
}
