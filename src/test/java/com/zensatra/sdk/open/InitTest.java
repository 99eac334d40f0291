/*
 * Checks a full successful init with CHANNEL data, then that init and login work again after the
 * Activity is destroyed and rebuilt within the same process.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.core.JZInfo;
import com.zensatra.stubs.HostLoop;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InitTest extends SdkTestBase {

    @Test
    public void initRegistersTheDeviceWithChannelDataAndStartsAnalytics() throws Exception {
        channelData(CHANNEL);
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
        Map<String, String> sent = server.received("device/init").get(0);
        assertEquals("1001", sent.get("gid"));
        assertEquals("key", sent.get("gkey"));
        assertEquals("ks01", sent.get("ctype"));
        // pk_ts carries the channel's ts value.
        assertEquals("1700000000", sent.get("pk_ts"));
        assertTrue(JZInfo.getInstance().getIsInited());
        assertEquals(36, JZInfo.getInstance().getInitInfo().getDeviceID().length());
        // appId and appName come from the nested advert_data JSON; channel and oaid are empty
        // here.
        assertTrue(turbo().contains("init appId=ks-app appName=Demo channel= oaid="));
        HostLoop.until(() -> reports().contains("act"));
        // The first report's data includes the channel's ctype.
        assertTrue(server.received("log/report").get(0).get("data").contains("\"ctype\":\"ks01\""));
    }

    @Test
    public void aRecreatedActivityInitsAndLogsInAgain() throws Exception {
        initSdk();
        // The old Activity is destroyed and replaced without newProcess, so init must succeed
        // again on the new one.
        JZYXSDK.onDestroy(activity);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events.clear();
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
        login("login");
        assertEquals("loginSuccess:u1/t1", events.get(1));
    }
}
