/*
 * Checks account login through the page, with its URL fields, callbacks, reports and heartbeat
 * post. Also checks that the login page keeps other sites out and that isLogin follows login,
 * logout and exit.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.core.JZInfo;
import com.zensatra.stubs.HostLoop;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginOpensThePageAndLogsInThePagesUser() throws Exception {
        channelData(CHANNEL);
        initSdk();
        // autoreg counts as a registration: TurboAgent logs onRegister, and a reg report is
        // posted.
        String url = login("autoreg");
        assertTrue(url.startsWith("https://h5sdk.example/s/a?"));
        for (String field : new String[]{"gid=1001", "ctype=ks01", "sdkver=1.1.8",
                "deviceid=" + JZInfo.getInstance().getInitInfo().getDeviceID(),
                "deviceno=" + JZInfo.getInstance().getInitInfo().getDeviceNo()}) {
            assertTrue(url, url.contains(field));
        }
        // Index 1 because initSuccess is the first event.
        assertEquals("loginSuccess:u1/t1", events.get(1));
        assertTrue(turbo().contains("onRegister"));
        HostLoop.until(() -> reports().contains("reg"));
        HostLoop.until(() -> !server.received("user/xt").isEmpty());
        // The login's heartbeat post carries exactly gid, uid and status 1.
        assertEquals(Map.of("gid", "1001", "uid", "u1", "status", "1"), server.received("user/xt").get(0));
    }

    @Test
    public void loginPageSendsOtherSitesToTheBrowser() {
        initSdk();
        JZYXSDK.login();
        assertLinksKeepOtherSitesOut(page("login"));
    }

    @Test
    public void loginStateFollowsLoginLogoutAndExit() throws Exception {
        initSdk();
        assertFalse(JZYXSDK.isLogin());
        login("login");
        assertTrue(JZYXSDK.isLogin());
        // Without CHANNEL data packed, login adds no floating ball.
        assertNull(ball());
        JZYXSDK.logout();
        assertFalse(JZYXSDK.isLogin());
        // Cleared so that the second login's wait needs a new event.
        events.clear();
        login("login");
        assertTrue(JZYXSDK.isLogin());
        JZYXSDK.gameExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog's positive button confirms exit; once an exit event arrives, the user is
        // no longer logged in.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent("exit");
        assertFalse(JZYXSDK.isLogin());
    }
}
