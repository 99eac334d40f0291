/*
 * Checks the heartbeat that login starts. An alarm repeats every 60 seconds, and the TimeService
 * it starts posts user/xt only when the stored timestamp is old enough and a user is logged in.
 * Tests fire the alarm by hand, run the started service through Robolectric and count what the
 * server received.
 */
package com.zensatra.sdk.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.manager.HeartBeatManager;
import com.zensatra.stubs.HostLoop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class HeartBeatTest extends SdkTestBase {

    /** The alarm goes off and the system starts the service it names. */
    private void alarmFires(ShadowAlarmManager alarms) {
        // Robolectric does not run a started service on its own, so the alarm's Intent is handed
        // to a newly built TimeService.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(TimeService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void loginStartsTheHeartbeatAndTheAlarmSendsOnlineAfterThreeMinutes() throws Exception {
        initSdk();
        login("login");
        // Login itself makes the first user/xt post; only later posts come from the alarm.
        HostLoop.until(() -> server.received("user/xt").size() == 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(60_000, alarms.peekNextScheduledAlarm().interval);
        SharedPreferences beat = activity.getSharedPreferences("jz_heartbeattask", Context.MODE_PRIVATE);

        alarmFires(alarms);
        // The sleep and the empty wait give any background post time to arrive before asserting
        // that none did.
        Thread.sleep(300);
        HostLoop.until(() -> true);
        assertEquals(1, server.received("user/xt").size());

        // Backdating the stored timestamp by four minutes, more than the three in the test name,
        // makes the next alarm post. The wait also checks the timestamp was rewritten to a newer
        // value.
        long fourMinutesAgo = System.currentTimeMillis() - 4 * 60_000;
        beat.edit().putLong("timestamp", fourMinutesAgo).commit();
        alarmFires(alarms);
        HostLoop.until(() -> server.received("user/xt").size() == 2 && beat.getLong("timestamp", 0) > fourMinutesAgo);
        // The alarm's post carries status 1, the same value the login post sent.
        assertEquals("1", server.received("user/xt").get(1).get("status"));
    }

    @Test
    public void withoutAUserNothingIsPosted() throws Exception {
        initSdk();
        // Heartbeat started by hand with no login. Setting timestamp 0 removes the time condition,
        // so only the missing user can hold the post back.
        HeartBeatManager.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        activity.getSharedPreferences("jz_heartbeattask", Context.MODE_PRIVATE).edit().putLong("timestamp", 0).commit();
        alarmFires(alarms);
        HeartBeatManager.stop();
        Thread.sleep(300);
        HostLoop.until(() -> true);
        assertTrue(server.received("user/xt").isEmpty());
    }
}
