package com.zensatra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zensatra.common.log.JLog;
import com.zensatra.sdk.classes.LoginClass;
import com.zensatra.sdk.classes.ToastClass;
import com.zensatra.sdk.classes.WXAuthClass;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.sdk.core.JZCore;
import com.zensatra.sdk.core.JZInfo;
import com.zensatra.sdk.manager.AnalyticsManager;
import com.zensatra.sdk.manager.HeartBeatManager;
import com.zensatra.sdk.manager.SDKManager;
import com.zensatra.sdk.open.SDKListener;
import com.zensatra.sdk.open.SDKUser;
import com.zensatra.sdk.plugin.PluginCenter;
import com.zensatra.stubs.HostLoop;
import com.zensatra.stubs.SdkServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test is a new game process: the SDK's process-wide state is cleared, the server stand-in
 * forgets earlier requests, and a new Activity hosts the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    protected SdkServer server;
    protected Activity activity;
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final SDKListener listener = new SDKListener() {
        public void onInitSuccess(String s) { events.add("initSuccess:" + s); }
        public void onInitFail(String e) { events.add("initFail:" + e); }
        public void onLoginSuccess(SDKUser u) { events.add("loginSuccess:" + u.getUid() + "/" + u.getToken()); }
        public void onLoginFail(String e) { events.add("loginFail:" + e); }
        public void onLoginCancel() { events.add("loginCancel"); }
        public void onLogoutSuccess() { events.add("logoutSuccess"); }
        public void onLogoutFail(String e) { events.add("logoutFail:" + e); }
        public void onExitSuccess() { events.add("exitSuccess"); }
        public void onExitFail() { events.add("exitFail"); }
        public void onExitCancel() { events.add("exitCancel"); }
        public void onPaySuccess() { events.add("paySuccess"); }
        public void onPayFail(String e) { events.add("payFail:" + e); }
        public void onPayCancel() { events.add("payCancel"); }
    };

    @Before
    public void newProcess() throws Exception {
        set(JZCore.class, "mInstance", null);
        set(JZCore.class, "isInited", false);
        set(JZCore.class, "mOaidHelper", null);
        set(JZCore.class, "mOaid", null);
        JZInfo.getInstance().release();
        JZInfo.getInstance().destroy();
        for (Class<?> bridge : new Class<?>[]{LoginClass.class, ToastClass.class, XzzfPayClass.class, WXAuthClass.class,
                SDKManager.class, AnalyticsManager.class, HeartBeatManager.class}) {
            set(bridge, "mInstance", null);
        }
        set(PluginCenter.class, "sIsLoaded", false);
        set(PluginCenter.class, "sPlugins", null);
        JLog.setLogOn(true);
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void set(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected void grantPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Answers the system's permission request as the user would: all granted or all refused. */
    protected void answerPermissions(boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    protected void awaitEvent(String prefix) {
        HostLoop.until(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }
}
