/*
 * Covers each way init can end: a server refusal or bad answer, malformed channel data, the notice
 * modes chosen by tips, first-run consent and the emulator check. notice sets the mode, starts
 * init and returns the notice page's bridge. answer then calls that bridge as the page would.
 * newProcess between cases gives each one a clean SDK and server.
 */
package com.zensatra.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.classes.ToastClass;
import com.zensatra.sdk.open.JZYXSDK;
import com.zensatra.stubs.HostLoop;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class InitRulesTest extends SdkTestBase {

    private ToastClass notice(String tips) {
        server.tips = tips;
        startInit("key");
        WebView page = page("initdlg");
        // With no channel data packed, the notice page is opened for gid 1001 with ctype own.
        assertEquals("https://h5sdk.example/notice?gid=1001&ctype=own", shadowOf(page).getLastLoadedUrl());
        return (ToastClass) shadowOf(page).getJavascriptInterface("initdlg");
    }

    private void answer(ToastClass notice, int statusCode, String data) throws Exception {
        notice.callback(pageAnswer(statusCode, data));
        HostLoop.until(() -> true);
    }

    @Test
    public void serverRefusalsAndBadAnswersFailInit() throws Exception {
        // An empty game key alone ends in initFail:false.
        startInit("");
        awaitEvent("init");
        assertEquals(List.of("initFail:false"), events);
        // The cases are an error status, a 200 whose data holds only deviceno, and a body that is
        // not JSON; each must fail init the same way.
        for (String answer : new String[]{"{\"statusCode\":500,\"message\":\"busy\"}",
                "{\"statusCode\":200,\"data\":{\"deviceno\":\"DN1\"}}", "busy"}) {
            newProcess();
            server.answerNext("device/init", answer);
            initSdk();
            // answer is the assertion message, so a failure names its case.
            assertEquals(answer, List.of("initFail:false"), events);
        }
    }

    @Test
    public void malformedChannelOrAdvertDataDoesNotStopInit() throws Exception {
        // advert_data is broken JSON. Init still succeeds and sends ctype ks01, but nothing is
        // logged under TurboAgent.
        channelData("{\"ctype\":\"ks01\",\"sdkver\":\"1.1.8\",\"advert_data\":\"{appid\"}");
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
        assertEquals("ks01", server.received("device/init").get(0).get("ctype"));
        assertTrue(turbo().isEmpty());

        newProcess();
        // Channel data that is not JSON at all leaves ctype empty in device/init, and init still
        // succeeds.
        channelData("ks01");
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
        assertEquals("", server.received("device/init").get(0).get("ctype"));
    }

    @Test
    public void noticeModeOneShowsThePageAndGoesOn() throws Exception {
        // tips 1 shows the page, but init reaches success without any answer.
        notice("1");
        awaitEvent("init");
        assertEquals(List.of("initSuccess:success"), events);
    }

    @Test
    public void blockingNoticesFailInitAndOnlyTheirExitAnswersExit() throws Exception {
        // tips 2 fails init at once, and an answer of 200 with data 0 exits.
        ToastClass strong = notice("2");
        awaitEvent("init");
        assertEquals(List.of("initFail:strong tips,init fail"), events);
        answer(strong, 200, "0");
        assertEquals("exitSuccess", events.get(1));

        newProcess();
        ToastClass blocking = notice("3");
        awaitEvent("init");
        // For tips 3, neither 200 with 0 nor the unknown status 999 does anything; only 201 exits.
        answer(blocking, 200, "0");
        answer(blocking, 999, "");
        assertEquals(List.of("initFail:strong tips,init fail"), events);
        answer(blocking, 201, "");
        assertEquals("exitSuccess", events.get(1));
    }

    @Test
    public void firstRunConsentIsAskedOnceAndStored() throws Exception {
        // tips 5 holds init, with no event at all, until the consent page answers 301. That answer
        // stores firstrun false in the jzgame preferences.
        ToastClass consent = notice("5");
        HostLoop.until(() -> true);
        assertTrue(events.isEmpty());
        answer(consent, 301, "");
        assertEquals(List.of("initSuccess:success"), events);
        assertFalse(activity.getSharedPreferences("jzgame", Context.MODE_PRIVATE).getBoolean("firstrun", true));

        // newProcess does not clear shared preferences, so with firstrun stored, init succeeds
        // without the consent page.
        newProcess();
        server.tips = "5";
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
    }

    @Test
    public void emulatorCheckRunsOnlyWhenTheServerAsks() throws Exception {
        // An emulator-like fingerprint fails init by default; with server.ischeck set to 0, the
        // same device gets through.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        initSdk();
        assertEquals(List.of("initFail:not support simulator"), events);

        newProcess();
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        server.ischeck = "0";
        initSdk();
        assertEquals(List.of("initSuccess:success"), events);
    }
}
