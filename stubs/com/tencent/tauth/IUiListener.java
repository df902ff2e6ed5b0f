package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's IUiListener: the outcome of a QQ request such as a share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
