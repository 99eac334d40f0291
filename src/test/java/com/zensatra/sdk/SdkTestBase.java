/*
 * Sets up every SDK test as a fresh game process and gives the tests shared helpers for driving
 * and inspecting it. Before each test, newProcess clears the SDK's static fields by reflection,
 * then starts a new SdkServer and builds a new Activity. Tests then drive the SDK through
 * startInit or initSdk, login and payParams. They read outcomes from the events list that the
 * listener fills, from requests the server received, from the window manager and from the log.
 * Waiting goes through awaitEvent, which only returns once a matching callback string is in
 * events, so each step's callback must arrive before the next step reads events.
 */
package com.zensatra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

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
import com.zensatra.sdk.open.JZYXSDK;
import com.zensatra.sdk.open.PayParams;
import com.zensatra.sdk.open.SDKListener;
import com.zensatra.sdk.open.SDKUser;
import com.zensatra.sdk.plugin.PluginCenter;
import com.zensatra.sdk.widget.floatview.FloatView;
import com.zensatra.stubs.HostLoop;
import com.zensatra.stubs.HostUi;
import com.zensatra.stubs.SdkServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Each test is a new game process: the SDK's process-wide state is cleared, the server stand-in
 * forgets earlier requests, and a new Activity hosts the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Granted by grantPermissions before init; PermissionRefusedInitTest calls init without this
     * grant to reach the refusal path.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** Channel data of an APK built for a Kuaishou campaign, with the floating ball (sdkver x.x.8). */
    protected static final String CHANNEL = "{\"ctype\":\"ks01\",\"sdkver\":\"1.1.8\",\"ts\":\"1700000000\","
            + "\"os\":\"nvandroid\",\"advert_data\":\"{\\\"appid\\\":\\\"ks-app\\\",\\\"app_name\\\":\\\"Demo\\\"}\"}";
    /**
     * Replaced in every newProcess. Tests read its received requests by path, such as device/init,
     * user/xt or log/report. Before init they set fields such as tips, gtype and ischeck, which
     * change how init and login turn out.
     */
    protected SdkServer server;
    /**
     * Rebuilt by newProcess, and InitTest replaces it mid-test, so helpers always read this field
     * at call time rather than keeping a copy.
     */
    protected Activity activity;
    /**
     * Each callback appends one string, as name or name:detail, so tests compare whole lists in
     * call order. Being copy-on-write, iteration in awaitEvent never throws
     * ConcurrentModificationException even if a callback appends meanwhile.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Records every SDK callback into events. A login success records uid/token, for example
     * loginSuccess:u1/t1 after the login helper's fixed page answer.
     */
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

    /**
     * Runs before every test so nothing from an earlier test leaks in. SDK singletons and flags
     * are nulled or reset first, then logging is switched on, and events and recorded dialogs are
     * cleared; only after that are a server and Activity created. Tests also call it mid-test to
     * start a second process within one test.
     */
    @Before
    public void newProcess() throws Exception {
        set(JZCore.class, "mInstance", null);
        set(JZCore.class, "isInited", false);
        set(JZCore.class, "mOaidHelper", null);
        set(JZCore.class, "mOaid", null);
        // JZInfo is reset through its own release and destroy calls instead of by nulling a field.
        JZInfo.getInstance().release();
        JZInfo.getInstance().destroy();
        // Each listed class must declare a static field named mInstance, or getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        for (Class<?> bridge : new Class<?>[]{LoginClass.class, ToastClass.class, XzzfPayClass.class, WXAuthClass.class,
                SDKManager.class, AnalyticsManager.class, HeartBeatManager.class}) {
            set(bridge, "mInstance", null);
        }
        set(PluginCenter.class, "sIsLoaded", false);
        set(PluginCenter.class, "sPlugins", null);
        JLog.setLogOn(true);
        events.clear();
        // Clears Robolectric's record of dialogs, so getLatestDialog and getShownDialogs see only
        // this test's dialogs.
        ShadowDialog.reset();
        server = SdkServer.start();
        // Built last, after every reset; setup() takes the Activity through to the resumed,
        // visible state.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a static field of owner by reflection, private ones included. Field.set with a null
     * receiver only works for static fields, so naming an instance field here throws
     * NullPointerException.
     */
    protected static void set(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Grants every entry of PERMISSIONS on the shadow application, so a later permission check
     * sees them granted.
     */
    protected void grantPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Answers the system's permission request as the user would: all granted or all refused. */
    protected void answerPermissions(boolean grant) {
        HostUi.answerPermissions(activity, grant);
    }

    /** Packs the channel JSON into the APK's META-INF/data, as the channel build does. */
    protected void channelData(String json) throws Exception {
        // A temporary zip file serves as the game's APK and is deleted when the JVM exits. It
        // holds only the META-INF/data entry.
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        // try-with-resources closes the zip so its central directory is written before anything
        // reads the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/data"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Points the application's sourceDir at the zip. Every test that packs channel data does
        // so before initSdk, so init reads this file.
        activity.getApplicationInfo().sourceDir = apk.getPath();
    }

    /** The game's init with the permissions already granted, up to its callback. */
    protected void initSdk() {
        // Uses the game key key, which InitTest expects back as the gkey field of device/init.
        startInit("key");
        // Matches both initSuccess and initFail, since both start with init.
        awaitEvent("init");
    }

    protected void startInit(String gameKey) {
        // Permissions are granted and the listener is set before init, so init needs no permission
        // dialog and its result is recorded.
        grantPermissions();
        JZYXSDK.setSDKCallback(listener);
        JZYXSDK.init(activity, "1001", gameKey);
    }

    /** login() and the login page's answer for an account that signed in with method; returns the page's URL. */
    protected String login(String method) throws Exception {
        // Calls the login bridge directly, as the page would, with status 200 and a fixed user
        // u1/t1/player1. Only method varies, so tests can change just how the account signed in.
        JZYXSDK.login();
        WebView page = page("login");
        ((LoginClass) shadowOf(page).getJavascriptInterface("login")).callback(pageAnswer(200, new JSONObject().put("method", method)
                .put("uid", "u1").put("token", "t1").put("username", "player1")));
        // Matches loginSuccess, loginFail and loginCancel but not logoutSuccess. It returns at
        // once if an earlier login event is still in events, so callers that need a real wait
        // clear events before logging in again.
        awaitEvent("login");
        // The URL the page had loaded when it answered, used by LoginTest to check the query
        // fields.
        return shadowOf(page).getLastLoadedUrl();
    }

    protected static String pageAnswer(int statusCode, Object data) throws Exception {
        return HostUi.pageAnswer(statusCode, data);
    }

    /** The JavaScript bridge of the page that a showing dialog has loaded. */
    protected Object bridge(String name) {
        return shadowOf(page(name)).getJavascriptInterface(name);
    }

    protected WebView page(String bridge) {
        return HostUi.page(bridge);
    }

    /** A link on a shown page: the page's own https site loads in the view, other web pages go to the browser. */
    protected void assertLinksKeepOtherSitesOut(WebView page) {
        // Feeds two links to the page's WebViewClient as clicks would. An http link on another
        // host must leave the loaded URL unchanged and start an ACTION_VIEW Intent. An https link
        // on h5sdk.example must load in the view itself.
        String shown = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/a");
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
        // getNextStartedActivity removes the Intent it returns; if none was started it is null and
        // the next line throws NullPointerException.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://news.example/a", browser.getAction() + " " + browser.getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://h5sdk.example/help");
        assertEquals("https://h5sdk.example/help", shadowOf(page).getLastLoadedUrl());
    }

    /** The floating ball's view in the game's window, or null when none was ever added. */
    protected View ball() {
        // The ball is searched among every view added to the game's window manager, not in the
        // Activity's layout.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof FloatView) {
                // Returns the FloatView's first child; callers reach the added window view again
                // through getRootView.
                return ((FloatView) view).getChildAt(0);
            }
        }
        return null;
    }

    /** A finger put down and lifted on the spot; the window sends the rest only when the view takes the down. */
    protected static void tap(View view) {
        // The down must be consumed, which is asserted. Both events sit at 10,10, so no movement
        // is seen, and the up comes 10 ms after the down.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Every field is fixed, and PayTest expects each one in the pay page URL. For example, price
     * 600 shows up as money=600 and the name 60 gems as pname=60+gems.
     */
    protected static PayParams payParams(int price) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setProductId("p60");
        params.setProductName("60 gems");
        params.setProductDesc("gems");
        params.setServerId("s1");
        params.setServerName("S1");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel(12);
        params.setExtension("order-1");
        return params;
    }

    /** What the Kuaishou stand-in was told, in order. */
    protected static List<String> turbo() {
        // Messages of every log line tagged TurboAgent, oldest first; FloatingBallTest reads the
        // last two for pause and resume.
        return ShadowLog.getLogsForTag("TurboAgent").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The log/report events the analytics plugin has posted so far. */
    protected List<String> reports() {
        // Maps each log/report request to its event field: act after init, reg after a
        // registration, pay after a payment.
        return server.received("log/report").stream().map(f -> f.get("event")).collect(Collectors.toList());
    }

    protected void awaitEvent(String prefix) {
        // Waits until some event starts with prefix. Earlier events count too, so a stale match
        // returns at once.
        HostLoop.until(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
    }
}
