package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK's UiError: why a QQ request failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
