/*
 * Gives PluginCenter's tests an analytics plugin that turns each action into one line of calls, in
 * call order. The lifecycle hooks record nothing, and no action ever answers its callback or uses
 * its context.
 */
package com.zensatra.sdk.plugin.record;

import android.content.Context;

import com.zensatra.sdk.plugin.PluginAnalytics;
import com.zensatra.sdk.plugin.PluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * A test's analytics plugin: PluginCenter discovers it beside KuaiShouAdvert, and it keeps each
 * action it is sent with its parameters.
 */
public class RecordingAnalytics extends PluginAnalytics {
    /**
     * Grows by one entry per action call and is never cleared, so an instance reused across calls
     * keeps its earlier entries.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Copies params into a TreeMap so entries print in key order, as in "analytics {uid=u1}", and
     * a null map prints "null". Keys must be mutually comparable, or the copy throws
     * ClassCastException.
     */
    private void record(String action, HashMap params) {
        calls.add(action + " " + (params == null ? null : new TreeMap<Object, Object>(params)));
    }

    public void onCreate(Context context) { }
    /**
     * The name by which PluginCenter.pluginWithName and PluginExecutor.execute look this plugin
     * up.
     */
    public String getName(Context context) { return "record"; }
    public int getVersion(Context context) { return 1; }
    public String getCategory(Context context) { return "Analytics"; }
    public void onPause(Context context) { }
    public void onResume(Context context) { }
    public void onDestroy(Context context) { }
    public void init(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("init", p); }
    public void register(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("register", p); }
    public void login(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("login", p); }
    public void payRequest(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("payRequest", p); }
    public void paySuccess(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("paySuccess", p); }
    public void logout(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("logout", p); }
    public void exitGame(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("exitGame", p); }
    public void submitGameInfo(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("submitGameInfo", p); }
    public void ApplicationOnCreate(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("ApplicationOnCreate", p); }
    public void analytics(Context c, HashMap p, PluginExecutor.executeCallback cb) { record("analytics", p); }
}
