/*
 * Checks the floating ball that login adds when CHANNEL data is packed. The ball hides while the
 * game is paused and while its popup is open, and the popup loads the red-packet pages. It also
 * checks that pause and resume reach the TurboAgent log.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zensatra.common.widget.TabView;
import com.zensatra.sdk.SdkTestBase;
import com.zensatra.stubs.HostLoop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FloatingBallTest extends SdkTestBase {

    @Test
    public void ballFollowsThePageAndOpensTheRedPacketPopup() throws Exception {
        channelData(CHANNEL);
        initSdk();
        login("login");
        View ball = ball();
        assertEquals(View.VISIBLE, ball.getVisibility());
        JZYXSDK.onPause(activity);
        // The hide after pause is waited for, while the show after resume is asserted at once.
        HostLoop.until(() -> ball.getVisibility() == View.GONE);
        JZYXSDK.onResume(activity);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // Waits for layout so the root view has a size before it is tapped.
        HostLoop.until(() -> ball.getRootView().getWidth() > 0);
        tap(ball.getRootView());
        assertEquals(0, ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x);
        WebView popup = page("android");
        // The popup URL carries the logged-in uid, gid 1001 and the channel's os as type.
        assertEquals("https://h5sdk.example/hongbao/lists?uid=u1&gid=1001&type=nvandroid", shadowOf(popup).getLastLoadedUrl());
        HostLoop.until(() -> ball.getVisibility() == View.GONE);
        TabView tabs = (TabView) ShadowDialog.getLatestDialog().findViewById(
                activity.getResources().getIdentifier("popTabBar", "id", activity.getPackageName()));
        // Tab 1 switches the same WebView to the personal page, with the username added to its
        // URL.
        tabs.getViewByPosition(1).performClick();
        HostLoop.until(() -> shadowOf(popup).getLastLoadedUrl().contains("hongbao/personal"));
        assertTrue(shadowOf(popup).getLastLoadedUrl().contains("username=player1"));
        assertLinksKeepOtherSitesOut(popup);

        ShadowDialog.getLatestDialog().dismiss();
        HostLoop.until(() -> ball.getVisibility() == View.VISIBLE);
    }

    @Test
    public void lifecycleForwardsReachTheLoadedPlugins() {
        initSdk();
        JZYXSDK.onPause(activity);
        JZYXSDK.onResume(activity);
        // The last two TurboAgent lines must be the pause and resume forwards, in that order, each
        // naming the Activity's simple class name.
        assertEquals("onPagePause Activity", turbo().get(turbo().size() - 2));
        assertEquals("onPageResume Activity", turbo().get(turbo().size() - 1));
    }
}
