/*
 * Drives the SDK's session calls against the local server and checks what each one leaves behind.
 * Logout and a confirmed exit are both expected to post the offline report and end the session.
 * Logout also hides the ball and clears scheduled alarms, while a cancelled exit keeps the player
 * logged in. Role data submitted before login is expected to be dropped, and the rest to reach
 * both user/rd and the turbo() log.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.stubs.HostLoop;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionTest extends SdkTestBase {

    /**
     * True once any user/xt request carried status "0", the offline report; other status values do
     * not count.
     */
    private boolean offlinePosted() {
        return server.received("user/xt").stream().anyMatch(f -> "0".equals(f.get("status")));
    }

    @Test
    public void logoutPostsOfflineHidesTheBallAndStopsTheHeartbeat() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        assertEquals(View.VISIBLE, ball().getVisibility());
        JZYXSDK.logout();
        assertEquals("logoutSuccess", events.get(2));
        // The offline report is not expected synchronously, so the test polls the server for it
        // before checking the ball and alarms.
        HostLoop.until(this::offlinePosted);
        assertEquals(View.GONE, ball().getVisibility());
        // An empty alarm list is how the test sees that the heartbeat stopped.
        assertTrue(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void exitAsksFirstAndOnlyTheConfirmationEndsTheSession() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        JZYXSDK.gameExit();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(ask).getMessage().toString());
        // The negative button cancels, and the session must stay logged in.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitEvent("exitCancel");
        assertTrue(JZYXSDK.isLogin());

        JZYXSDK.gameExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent("exitSuccess");
        assertTrue(turbo().contains("onPagePause Activity"));
        HostLoop.until(this::offlinePosted);
        assertFalse(JZYXSDK.isLogin());
    }

    @Test
    public void roleDataIsSentOnlyAfterLoginAndReachesAnalytics() throws Exception {
        channelData(CHANNEL);
        initSdk();
        RoleExtraData role = new RoleExtraData(RoleExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "1", "0", "s1", "S1",
                0, "0", "Guild", 0, 0, 0L);
        // Sent before login, so of the three submissions only the two after login are expected at
        // user/rd.
        JZYXSDK.submitExtraData(role);
        login("login");
        JZYXSDK.submitExtraData(role);
        role.setDataType(RoleExtraData.TYPE_LEVEL_UP);
        role.setRoleLevel("2");
        JZYXSDK.submitExtraData(role);
        HostLoop.until(() -> server.received("user/rd").size() == 2);
        // The first request is the create-role one, still at level 1; the level-up one follows
        // with level 2.
        Map<String, String> sent = server.received("user/rd").get(0);
        assertEquals(Map.of("gid", "1001", "uid", "u1", "sid", "s1", "sname", "S1", "roleid", "r1", "rolename", "Hero",
                "rolelevel", "1", "roletype", "2", "guild", "Guild", "viplevel", "0"), sent);
        assertTrue(turbo().containsAll(List.of("onGameCreateRole Hero", "onGameUpgradeRole 2")));
    }
}
