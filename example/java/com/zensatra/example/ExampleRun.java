/*
 * Runs ExampleGame under Robolectric and walks its callback chain to the end, answering each
 * prompt in the order the game raises it: the permission request, the login page, the pay page,
 * then the exit dialog. Each page's bridge object is fetched from its WebView, and its callback is
 * called with status 200 and the data a page would send. At the end it prints how many requests
 * the SdkServer recorded on three paths.
 */
package com.zensatra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.zensatra.sdk.classes.LoginClass;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.stubs.HostLoop;
import com.zensatra.stubs.HostUi;
import com.zensatra.stubs.SdkServer;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs ExampleGame on the host (Robolectric) against the SDK server's stand-in. Where the SDK opens
 * a page, this plays the page's part through its JavaScript bridge; where the system asks the user,
 * it answers as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        // setup() runs create, start and resume, so init is already under way when this line
        // returns.
        ActivityController<ExampleGame> game = Robolectric.buildActivity(ExampleGame.class).setup();
        Activity activity = game.get();

        // The system asks for the permissions init needs: the user allows them.
        HostUi.answerPermissions(activity, true);

        // The login page: the player signs in with an account.
        WebView loginPage = HostUi.page("login");
        ExampleGame.print("login page " + shadowOf(loginPage).getLastLoadedUrl());
        // The login answer makes the game's onLoginSuccess run, which submits the role data and
        // starts the payment that opens the pay page.
        JSONObject account = new JSONObject().put("method", "login").put("uid", "10086")
                .put("token", "tok-10086").put("username", "player1");
        ((LoginClass) shadowOf(loginPage).getJavascriptInterface("login")).callback(HostUi.pageAnswer(200, account));

        // The pay page: the player picks a way to pay and the page hands over the order.
        WebView payPage = HostUi.page("ipaynow");
        ExampleGame.print("pay page " + shadowOf(payPage).getLastLoadedUrl());
        // The tn value is URL-encoded before it is stored, so "tn=order-1&amount=600" travels as
        // "tn%3Dorder-1%26amount%3D600".
        JSONObject order = new JSONObject().put("tn", URLEncoder.encode("tn=order-1&amount=600", "UTF-8"))
                .put("dialog_attr", 0);
        ((XzzfPayClass) shadowOf(payPage).getJavascriptInterface("ipaynow")).callback(HostUi.pageAnswer(200, order));

        // The exit dialog: the player confirms.
        HostLoop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog appears only after the game's pay callback has logged out and requested exit,
        // which is why the run waits for it first. Pressing the positive button confirms the exit,
        // which leads to onExitSuccess and finish().
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // finish() is reached through callbacks on the main looper, so the run waits for it before
        // tearing the Activity down.
        HostLoop.until(activity::isFinishing);
        // Drives the remaining lifecycle steps, so the forwarding overrides for pause, stop and
        // destroy run too.
        game.pause().stop().destroy();
        ExampleGame.print("server saw: device/init " + server.received("device/init").size()
                + ", user/rd " + server.received("user/rd") + ", user/xt " + server.received("user/xt"));
    }
}
