/*
 * Plays WeChat's side of the SDK's auth flow. The SDK is expected to start WXEntryActivity for a
 * result, with the app id and secret taken from the server's gparams. A test replies through
 * onResp and forwards the entry activity's result to JZYXSDK.onActivityResult itself. Login uses
 * request code 200 and exchanges the code at auth/ar, while binding from the popup uses 100, posts
 * to auth/binding and reports back into the page.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zensatra.dzfml.wxapi.WXEntryActivity;
import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.classes.WXAuthClass;
import com.zensatra.sdk.core.JZCore;
import com.zensatra.stubs.HostLoop;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WeChatTest extends SdkTestBase {

    @Before
    public void weChatApp() {
        // gparams is Base64 of a JSON object, and NO_WRAP leaves line breaks out of the encoded
        // text.
        server.gparams = Base64.encodeToString("{\"appId\":\"wx123\",\"appSecret\":\"s3cret\"}".getBytes(), Base64.NO_WRAP);
    }

    /** WeChat's reply to the auth request, as it reaches WXEntryActivity. */
    private static WXEntryActivity reply(Intent request, int errCode, String code) {
        // Each reply builds a fresh entry activity from the same request intent, so one request
        // can be answered twice.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        return wx;
    }

    private Intent authRequest(int requestCode) {
        // Takes the started intent off the activity's queue, so it can be read only once; the
        // popup test peeks first and only then takes it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals("com.zensatra.dzfml.wxapi.WXEntryActivity", started.intent.getComponent().getClassName());
        assertEquals("wx123", started.intent.getStringExtra("appId"));
        assertEquals("s3cret", started.intent.getStringExtra("appSecret"));
        return started.intent;
    }

    @Test
    public void weChatLoginExchangesTheCodeForTheServersUser() {
        server.gtype = "wxandroid";
        initSdk();
        JZYXSDK.login();
        Intent request = authRequest(200);
        WXEntryActivity refused = reply(request, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A refused auth finishes with RESULT_CANCELED, and the test does not forward it, so no
        // login happens yet.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

        WXEntryActivity wx = reply(request, BaseResp.ErrCode.ERR_OK, "c0de");
        JZYXSDK.onActivityResult(200, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        awaitEvent("login");
        Map<String, String> sent = server.received("auth/ar").get(0);
        assertEquals("{\"code\":\"c0de\"}", sent.get("params"));
        assertEquals("1", sent.get("plat"));
        // The server derives uid as "wx" plus ten digest characters and token as the 32-character
        // digest, so the event reads loginSuccess:uid/token.
        assertTrue(events.get(1), events.get(1).matches("loginSuccess:wx\\w{10}/\\w{32}"));
        assertTrue(JZYXSDK.isLogin());
    }

    @Test
    public void popupBindsWeChatAndTellsThePage() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        JZCore.getInstance().dialogOpen();
        WebView popup = page("android");
        ((WXAuthClass) shadowOf(popup).getJavascriptInterface("android")).wxAuth();
        HostLoop.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        WXEntryActivity wx = reply(authRequest(100), BaseResp.ErrCode.ERR_OK, "b1nd");
        JZYXSDK.onActivityResult(100, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        HostLoop.until(() -> shadowOf(popup).getLastEvaluatedJavascript() != null);
        assertEquals(Map.of("code", "b1nd", "uid", "u1", "gid", "1001"), server.received("auth/binding").get(0));
        assertEquals(1, shadowOf(popup).getReloadInvocations());
        assertTrue(shadowOf(popup).getLastEvaluatedJavascript().contains("bindTips').innerHTML=\"绑定成功\""));

        // 200 is neither RESULT_OK nor RESULT_CANCELED and the intent carries no code, so the page
        // is expected to show the failure without a second reload.
        JZYXSDK.onActivityResult(100, 200, new Intent());
        HostLoop.until(() -> shadowOf(popup).getLastEvaluatedJavascript().contains("绑定失败"));
        assertEquals(1, shadowOf(popup).getReloadInvocations());
    }
}
