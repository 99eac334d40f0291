/*
 * Checks what login needs and how the login page's answers map to callbacks, then which analytics
 * calls each page method produces. pageAnswers opens the login page and answers its bridge with a
 * given status and data in one step.
 */
package com.zensatra.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.classes.LoginClass;
import com.zensatra.sdk.entity.SDKEntity;
import com.zensatra.sdk.open.JZYXSDK;
import com.zensatra.sdk.plugin.PluginCenter;
import com.zensatra.sdk.plugin.record.RecordingAnalytics;
import com.zensatra.stubs.HostLoop;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class LoginRulesTest extends SdkTestBase {

    private void pageAnswers(int statusCode, Object data) throws Exception {
        JZYXSDK.login();
        ((LoginClass) bridge("login")).callback(pageAnswer(statusCode, data));
        HostLoop.until(() -> true);
    }

    @Test
    public void loginNeedsInitAndFollowsThePagesStatus() throws Exception {
        // Without init, login fails with fail while the gid is unset, and with fail,not init once
        // only the gid is set.
        JZYXSDK.setSDKCallback(listener);
        JZInfo.getInstance().setSdkInfo(new SDKEntity());
        JZYXSDK.login();
        JZInfo.getInstance().getSdkInfo().setGid("1001");
        JZYXSDK.login();
        assertEquals(List.of("loginFail:fail", "loginFail:fail,not init"), events);

        newProcess();
        server.gtype = "qqandroid";
        initSdk();
        // Status 301 cancels, 500 fails with the data as message, and a 200 with an empty or
        // missing token fails with fail; none of these logs the user in.
        pageAnswers(301, "");
        pageAnswers(500, "busy");
        pageAnswers(200, new JSONObject().put("method", "login").put("uid", "u1").put("token", "").put("username", "p"));
        pageAnswers(200, new JSONObject().put("method", "login").put("uid", "u1"));
        assertEquals(List.of("initSuccess:success", "loginCancel", "loginFail:busy", "loginFail:fail", "loginFail:fail"), events);
        assertFalse(JZYXSDK.isLogin());
    }

    @Test
    public void eachPageMethodReachesAnalyticsAsRegistrationOrLogin() throws Exception {
        initSdk();
        // The record plugin collects analytics calls as strings. They are cleared before each
        // method, and logout calls are dropped, so only the login's own calls remain.
        RecordingAnalytics analytics = (RecordingAnalytics) PluginCenter.pluginWithName("record");
        for (String method : new String[]{"phonereg", "reg", "login", "other"}) {
            analytics.calls.clear();
            login(method);
            JZYXSDK.logout();
            analytics.calls.removeIf(call -> call.startsWith("logout"));
            // phonereg and reg register with method phone or nomal, login reports the username as
            // account, and any other method reports nothing.
            switch (method) {
                case "phonereg":
                    assertEquals(List.of("register {method=phone, status=1, uid=u1}"), analytics.calls);
                    break;
                case "reg":
                    assertEquals(List.of("register {method=nomal, status=1, uid=u1}"), analytics.calls);
                    break;
                case "login":
                    assertEquals(List.of("login {account=player1, uid=u1}"), analytics.calls);
                    break;
                default:
                    assertEquals(List.of(), analytics.calls);
            }
        }
    }
}
