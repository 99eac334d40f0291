/*
 * Starts FloatService directly after init and login with CHANNEL data. It checks that a tap on the
 * service's view opens the popup page and that a home-key broadcast stops the service.
 */
package com.zensatra.sdk.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.stubs.HostLoop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FloatServiceTest extends SdkTestBase {

    @Test
    public void serviceBallOpensThePopupAndTheHomeKeyStopsIt() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        Intent start = new Intent(activity, FloatService.class);
        // Created and given one start command with startId 1, as the system would start it.
        FloatService service = Robolectric.buildService(FloatService.class, start).create().startCommand(0, 1).get();
        assertTrue(service.mBallView.getBackground() != null);

        tap(service.view);
        // After the tap the service's window sits at x 0.
        assertEquals(0, service.wmParams.x);
        WebView popup = page("android");
        assertTrue(shadowOf(popup).getLastLoadedUrl().startsWith("https://h5sdk.example/hongbao/lists?"));
        ShadowDialog.getLatestDialog().dismiss();
        HostLoop.until(() -> true);

        // Only the homekey reason is sent; the service then stops, and the application shadow
        // records this as the next stopped service.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        HostLoop.until(() -> true);
        assertEquals(FloatService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
