/*
 * Checks that a payment opens the pay page with the order and user in its URL, and that the page's
 * tn is handed to IpaynowPlugin, whose result becomes the pay callback.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.stubs.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends SdkTestBase {

    private void payThroughPage() throws Exception {
        JZYXSDK.pay(payParams(600));
        WebView page = page("ipaynow");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("https://h5sdk.example/s/p?"));
        // Fields arrive URL-encoded, so the space in 60 gems appears as a plus sign.
        for (String field : new String[]{"gid=1001", "ctype=ks01", "sdkver=1.1.8", "money=600", "uid=u1", "token=t1",
                "sid=s1", "sname=S1", "rid=r1", "rlevel=12", "pid=p60", "pname=60+gems", "pdesc=gems", "extend=order-1"}) {
            assertTrue(url, url.contains(field));
        }
        ((XzzfPayClass) shadowOf(page).getJavascriptInterface("ipaynow"))
                .callback(pageAnswer(200, new JSONObject().put("tn", "tn%3Dorder-1").put("dialog_attr", 0)));
        // Waits for any pay event: success, fail or cancel.
        awaitEvent("pay");
    }

    @Test
    public void payHandsThePagesOrderToIPayNow() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        payThroughPage();
        // With no IpaynowPlugin answer set, the payment ends in payCancel, the third event after
        // init and login.
        assertEquals("payCancel", events.get(2));

        events.clear();
        // With 00 set, the same flow succeeds, TurboAgent logs onPay 600 and a pay report is
        // posted.
        IpaynowPlugin.answerNextPay("00");
        payThroughPage();
        assertEquals("paySuccess", events.get(0));
        assertTrue(turbo().contains("onPay 600"));
        HostLoop.until(() -> reports().contains("pay"));
    }
}
