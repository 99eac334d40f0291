/*
 * Checks what must hold before a payment page opens, and how the pay page's statuses and
 * IpaynowPlugin results end a payment. pageAnswers starts a 600 payment, answers the ipaynow
 * bridge, then waits for the first event.
 */
package com.zensatra.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.sdk.open.JZYXSDK;
import com.zensatra.sdk.plugin.PluginCenter;
import com.zensatra.sdk.plugin.record.RecordingAnalytics;
import com.zensatra.stubs.HostLoop;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayRulesTest extends SdkTestBase {

    private void pageAnswers(int statusCode, Object data) throws Exception {
        JZYXSDK.pay(payParams(600));
        ((XzzfPayClass) bridge("ipaynow")).callback(pageAnswer(statusCode, data));
        // Waits for any event, so callers clear events first.
        HostLoop.until(() -> events.size() > 0);
    }

    @Test
    public void payNeedsLoginAndAPriceBeforeAnyPageOpens() throws Exception {
        initSdk();
        events.clear();
        // Before login, pay records nothing at all: no failure and no page.
        JZYXSDK.pay(payParams(600));
        assertTrue(events.isEmpty());
        login("login");
        events.clear();
        // After login, a null order and a price of 0 each fail with fail, and no dialog stays
        // showing.
        JZYXSDK.pay(null);
        JZYXSDK.pay(payParams(0));
        assertEquals(List.of("payFail:fail", "payFail:fail"), events);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    @Test
    public void pageStatusesAndIPayNowResultsEndThePayment() throws Exception {
        initSdk();
        login("login");
        // Status 201 succeeds and 301 cancels. 500 fails with its data as message, and a 200 with
        // an empty tn or non-JSON data fails with fail.
        List<Object[]> cases = List.of(
                new Object[]{201, "", "paySuccess"},
                new Object[]{301, "", "payCancel"},
                new Object[]{500, "declined", "payFail:declined"},
                new Object[]{200, new JSONObject().put("tn", ""), "payFail:fail"},
                new Object[]{200, "not json", "payFail:fail"});
        for (Object[] c : cases) {
            events.clear();
            pageAnswers((Integer) c[0], c[1]);
            assertEquals(List.of(c[2]), events);
        }
        events.clear();
        // With answerNextPay 03 the payment ends in payFail with an empty message; with 00 below
        // it succeeds.
        IpaynowPlugin.answerNextPay("03");
        pageAnswers(200, new JSONObject().put("tn", "t1"));
        assertEquals(List.of("payFail:"), events);
        events.clear();
        IpaynowPlugin.answerNextPay("00");
        JZYXSDK.pay(payParams(1200));
        XzzfPayClass payPage = (XzzfPayClass) bridge("ipaynow");
        // With dialog_attr 1, a successful payment keeps the page open: analytics gets paySuccess,
        // but the listener gets nothing until the page answers 201.
        payPage.callback(pageAnswer(200, new JSONObject().put("tn", "t2").put("dialog_attr", 1)));
        List<String> reports = ((RecordingAnalytics) PluginCenter.pluginWithName("record")).calls;
        HostLoop.until(() -> reports.stream().anyMatch(r -> r.startsWith("paySuccess")));
        assertTrue(events.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
        payPage.callback(pageAnswer(201, ""));
        assertEquals(List.of("paySuccess"), events);
    }
}
