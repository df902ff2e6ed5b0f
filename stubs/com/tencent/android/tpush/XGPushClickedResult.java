package com.tencent.android.tpush;

/** Stand-in for the Tencent XG push SDK's XGPushClickedResult: the push notification that opened an activity. */
public class XGPushClickedResult {
}
