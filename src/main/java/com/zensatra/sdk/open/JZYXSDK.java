/*
 * Serves as the static entry point a game calls. It checks permissions, writes SDK and channel
 * info into JZInfo, and then hands init, login, pay, logout, exit and role data to JZCore together
 * with the stored SDKListener. setSDKCallback must run before init, login, pay, logout or
 * gameExit, because each of these only logs an error and returns when no listener is set. The
 * Activity lifecycle methods are thin relays to JZCore. sContext is shared state, set by init or,
 * while still null, by hasPermission.
 */
package com.zensatra.sdk.open;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensatra.common.log.JLog;
import com.zensatra.common.permissions.OnPermission;
import com.zensatra.common.permissions.XXPermissions;
import com.zensatra.common.utils.FileUtil;
import com.zensatra.sdk.core.JZCore;
import com.zensatra.sdk.core.JZInfo;
import com.zensatra.sdk.entity.ChannelEntity;
import com.zensatra.sdk.entity.SDKEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * SDK入口类，游戏方只需调用此类
 */
public class JZYXSDK {
    public static final String TAG = "JZYXSDK";
    private volatile static JZYXSDK instance;
    private static SDKListener mlistener;
    /**
     * Set by init, or by hasPermission while still null; doInit passes this field, not its own
     * argument, to JZCore and FileUtil.
     */
    private static Context sContext;

    /**
     * 初始化
     *
     * @param activity
     * @param gameId
     * @param gameKey
     */
    public static void init(Context activity, String gameId, String gameKey) {
        init(activity, gameId, gameKey, false);
    }

    /**
     * 初始化
     *
     * @param context
     * @param gameId
     * @param gameKey
     * @param isDebug 是否测试
     */
    public static void init(final Context context, final String gameId, final String gameKey, final boolean isDebug) {
        // Without a listener no failure can be reported, so init only logs and returns.
        if (null == mlistener) {
            JLog.e(TAG, "setSDKCallback pls");
            return;
        }

        sContext = context;
        JLog.setContext(context);
        JLog.setLogOn(isDebug);

        // These are the three permissions checked and requested; doInit runs only once all of them
        // are held or granted.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // This list stays empty, so containsAll returns true for any denied list and every
        // noPermission callback reports onInitFail.
        List<String> mustPerssions = new ArrayList<>();
        // When any permission is missing, context is cast to Activity for the request, so it must
        // be an Activity in that case or the cast throws ClassCastException.
        if (!hasPermission(context, permissions)) {
            // 申请多个权限
            XXPermissions.with((Activity) context).permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // A partial grant still fails init; all must be true for doInit to
                            // run.
                            if (all) {
                                doInit(context, gameId, gameKey, isDebug);
                            } else {
                                mlistener.onInitFail("未获取到授权，初始化失败");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (denied.containsAll(mustPerssions)) {
                                mlistener.onInitFail("未获取到授权，初始化失败");
                            }
                        }
                    });
        } else {
            doInit(context, gameId, gameKey, isDebug);
        }

    }

    private static void doInit(Context context, String gameId, String gameKey, boolean isDebug) {

        try {
            JZCore.getInstance().setContext(sContext);

            // SDK info is built only when none exists, so a second init keeps the gameId and
            // gameKey from the first one.
            if (JZInfo.getInstance().getSdkInfo() == null) {
                SDKEntity sdkEntity = new SDKEntity();
                sdkEntity.setGid(gameId);
                sdkEntity.setGkey(gameKey);
                JZInfo.getInstance().setSdkInfo(sdkEntity);
            }

            // The string that FileUtil.getMetaInfStr returns for the name "data" is parsed as JSON
            // when it is non-empty; otherwise fixed channel defaults apply.
            String channelStr = FileUtil.getMetaInfStr(sContext, "data");

            if (!TextUtils.isEmpty(channelStr)) {
                JSONObject channelJson = new JSONObject(channelStr);
                ChannelEntity channelEntity = new ChannelEntity();
                channelEntity.setCtype(channelJson.optString("ctype"));
                channelEntity.setAdvertData(channelJson.optString("advert_data"));
                channelEntity.setVer(channelJson.optString("sdkver"));
                channelEntity.setTs(channelJson.optString("ts"));
                // optString returns "" for a missing key, so JSON without "os" sets gos to ""
                // instead of keeping the "nvandroid" default; the other four fields behave the
                // same way.
                channelEntity.setGos(channelJson.optString("os"));
                // 设置渠道信息
                JZInfo.getInstance().setChannelInfo(channelEntity);
            } else {
                // This branch never calls setGos, so gos keeps "nvandroid", with ctype "own", an
                // empty advertData, ver "1.1" and ts "0".
                ChannelEntity channelEntity = new ChannelEntity();
                channelEntity.setCtype("own");
                channelEntity.setAdvertData("");
                channelEntity.setVer("1.1");
                channelEntity.setTs("0");
                JZInfo.getInstance().setChannelInfo(channelEntity);
            }

        } catch (Exception e) {
            // A malformed JSON string ends up here, and channel info is not set on this call.
            JLog.e(TAG, "Json fail: " + e.getMessage());
        }

        // This runs whether or not the setup above threw.
        JZCore.getInstance().init(mlistener);
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public static void setSDKCallback(SDKListener listener) {
        mlistener = listener;

    }

    /**
     * Activity onPause部分
     */
    public static void onPause(Context mContext) {
        // Each lifecycle relay forwards to the JZCore singleton without reading its Context
        // argument.
        JZCore.getInstance().onPause();
    }

    public static void onResume(Context mContext) {
        JZCore.getInstance().onResume();
    }

    public static void onDestroy(Context mContext) {

        JZCore.getInstance().onDestroy();
    }

    public static void onRestart(Context mContext) {

        JZCore.getInstance().onRestart();
    }

    public static void onStop(Context mContext) {

        JZCore.getInstance().onStop();
    }

    public static void onStart(Context mContext) {

        JZCore.getInstance().onStart();
    }

    public static void onNewIntent(Intent intent) {
        JZCore.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        JZCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        JZCore.getInstance().onConfigurationChanged(newConfig);

    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        JZCore.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public static void onSaveInstanceState(Bundle outState) {
        JZCore.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 登录
     */
    public static void login() {
        // login, pay, logout and gameExit share this guard and pass mlistener on to JZCore.
        if (null == mlistener) {
            JLog.e(TAG, "setSDKCallback pls");
            return;
        }
        JZCore.getInstance().login(mlistener);
    }


    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        return JZInfo.getInstance().getIsLogined();
    }

    /**
     * 支付
     */
    public static void pay(PayParams payParams) {
        if (null == mlistener) {
            JLog.e(TAG, "setSDKCallback pls");
            return;
        }
        JZCore.getInstance().pay(payParams, mlistener);
    }

    /**
     * 登出
     */
    public static void logout() {
        if (null == mlistener) {
            JLog.e(TAG, "setSDKCallback pls");
            return;
        }
        JZCore.getInstance().logout(mlistener);
    }

    /**
     * 退出
     */
    public static void gameExit() {

        if (null == mlistener) {
            JLog.e(TAG, "setSDKCallback pls");
            return;
        }
        JZCore.getInstance().exitGame(mlistener);
    }

    /**
     * 角色数据
     */
    public static void submitExtraData(RoleExtraData data) {
        // Unlike the other calls, this one has no listener check and passes the data straight to
        // JZCore.
        JZCore.getInstance().submitGameInfo(data);
    }

    /**
     * 检查是否已有所需权限
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        // Fills sContext as a side effect when it is still null, so calling this before init sets
        // the shared context.
        if (null == sContext) {
            sContext = context;
        }
        return JZCore.hasPermission(context, permissions);
    }

    /**
     * 申请权限，传入所需权限及回调监听
     */
    public static void getPermission(final Activity activity, String[] permissions, IPermissionListener callback) {
        // Both the check and the request are delegated to JZCore, and sContext is not touched
        // here.
        JZCore.getPermission(activity, permissions, callback);
    }


    /**
     * 权限申请弹窗
     *
     * @param context
     * @param permissions
     * @param listener
     */
    private static void showPermisstionDialog(final Context context, String[] permissions, final IPermissionListener listener) {
        if (null == sContext) {
            sContext = context;
        }

        XXPermissions.with((Activity) context).permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        listener.hasPermission(granted, all);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        listener.noPermission(denied, quick);
                    }
                });
    }

}
