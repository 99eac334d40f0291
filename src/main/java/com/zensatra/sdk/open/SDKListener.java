/*
 * Declares the callbacks JZYXSDK passes to JZCore for init, login, logout, exit and payment
 * results; JZYXSDK itself calls onInitFail when the required permissions are refused.
 */
package com.zensatra.sdk.open;

/**
 * SDK回调接口
 */
public interface SDKListener {
    void onInitSuccess(String djentity);

    void onInitFail(String error);

    void onLoginSuccess(SDKUser user);

    void onLoginFail(String error);

    void onLoginCancel();

    void onLogoutSuccess();

    void onLogoutFail(String error);

    void onExitSuccess();

    void onExitFail();

    void onExitCancel();

    void onPaySuccess();

    void onPayFail(String error);

    void onPayCancel();

}
