/*
 * Routes SDK events to each plugin in the "analytics" category and relays Activity lifecycle
 * callbacks to PluginCenter. getInstance creates the singleton once, registers it with SDKManager
 * under the class name and loads the plugins. SDKManager's own destroy later calls destroy here,
 * which clears the singleton and tears the plugins down. Event methods such as login or pay are
 * static and look up the plugin list on each call, so they need a context but not the instance.
 * Two contexts are kept: sContext comes from getInstance, and mContext comes from setContext and
 * is read by the no-context overload and by destroy.
 */
package com.zensatra.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zensatra.common.log.JLog;
import com.zensatra.sdk.plugin.Plugin;
import com.zensatra.sdk.plugin.PluginCenter;
import com.zensatra.sdk.plugin.PluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsManager implements IManager {
    /**
     * tag name
     */
    public static final String TAG = "AnalyticsManager";
    /**
     * singleton instance
     */
    public static AnalyticsManager mInstance;
    /**
     * context
     */
    public static Context mContext;
    /**
     * context
     */
    public static Context sContext;

    /**
     * Clearing mInstance lets a later getInstance build a new instance and load the plugins again;
     * destroyAll receives mContext, which is null unless setContext has run.
     */
    @Override
    public void destroy() {
        mInstance = null;
        PluginCenter.destroyAll(mContext);
    }

    /**
     * get singleton instance synchronously
     *
     * @param context the context
     * @return the AnalyticsManager instance
     */
    public synchronized static AnalyticsManager getInstance(Context context) {
        // Only the first call stores its context and loads plugins; later calls return the
        // existing instance and ignore their context argument.
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
            sContext = context;
            SDKManager.getInstance(sContext).addManage(AnalyticsManager.class
                    .getName(), mInstance);
            PluginCenter.load(sContext);
        }
        return mInstance;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    private static void exe(Context context, String methodName, HashMap<String, Object> maps) {
        exeAnalytics(context, methodName, maps);
    }

    /**
     * register is the only caller of this overload, so register depends on setContext having
     * stored mContext.
     */
    private static void exe(String methodName, HashMap<String, Object> maps) {
        exeAnalytics(mContext, methodName, maps);
    }

    /**
     * Looks up the analytics plugins on every call and invokes methodName on each non-null one
     * with the same maps, passing null as the last argument. A null or empty list only logs an
     * error, so the event is dropped with no callback.
     */
    private static void exeAnalytics(Context context, String methodName, HashMap<String, Object> maps) {
        ArrayList<Plugin> plugins = PluginCenter.pluginsWithCategory(context, "analytics");
        if (null != plugins && !plugins.isEmpty()) {
            for (Plugin plugin : plugins) {
                if (null != plugin) {
                    PluginExecutor.execute(context, plugin.getName(context), methodName, maps, null);
                }
            }
        } else {
            JLog.e(TAG, "cant find plugins analytics");
        }
    }

    //Activity和Application的代理
    public static void ApplicationOnCreate(Context context, HashMap<String, Object> maps) {
        exe(context, "ApplicationOnCreate", maps);
    }

    public static void init(Context context, HashMap<String, Object> maps) {
        exe(context, "init", maps);
    }

    public static void register(HashMap<String, Object> maps) {
        exe("register", maps);
    }

    public static void login(Context context, HashMap<String, Object> maps) {
        exe(context, "login", maps);
    }

    /**
     * The plugin method name differs from the public one: pay dispatches "paySuccess".
     */
    public static void pay(Context context, HashMap<String, Object> maps) {
        exe(context, "paySuccess", maps);
    }

    public static void logout(Context context, HashMap<String, Object> maps) {
        exe(context, "logout", maps);
    }

    public static void exitGame(Context context, HashMap<String, Object> maps) {
        exe(context, "exitGame", maps);
    }

    public static void submitGameInfo(Context context, HashMap<String, Object> maps) {
        exe(context, "submitGameInfo", maps);
    }

    /**
     * 暂停插件
     *
     * @param context
     */
    public static void pauseAll(Context context) {
        // The lifecycle relays from here down call PluginCenter directly and depend on neither the
        // analytics category nor the singleton.
        PluginCenter.pluginsPause(context);
    }

    /**
     * 唤醒插件
     *
     * @param context
     */
    public static void resumeAll(Context context) {
        PluginCenter.pluginsResume(context);
    }

    /**
     * 重启插件
     *
     * @param context
     */
    public static void restartAll(Context context) {
        PluginCenter.pluginsRestart(context);
    }


    /**
     * 启动插件
     *
     * @param context
     */
    public static void startAll(Context context) {
        PluginCenter.pluginsStart(context);
    }

    /**
     * 停止插件
     *
     * @param context
     */
    public static void stopAll(Context context) {
        PluginCenter.pluginsStop(context);
    }

    /**
     * 拉起插件
     *
     * @param intent
     */
    public static void onNewIntentAll(Intent intent) {
        PluginCenter.newIntentAll(intent);
    }

    /**
     * 返回结果插件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginCenter.activityResultAll(requestCode, resultCode, data);
    }

    /**
     * 插件配置更改后
     *
     * @param newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        PluginCenter.configurationChangedAll(newConfig);
    }

    /**
     * 插件恢复状态
     *
     * @param savedInstanceState
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        PluginCenter.restoreInstanceStateAll(savedInstanceState);
    }

    /**
     * 插件保存状态
     *
     * @param outState
     */
    public static void onSaveInstanceState(Bundle outState) {
        PluginCenter.saveInstanceStateAll(outState);
    }
}
