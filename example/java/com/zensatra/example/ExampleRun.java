package com.zensatra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensatra.sdk.classes.LoginClass;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.stubs.HostLoop;
import com.zensatra.stubs.SdkServer;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
        ActivityController<ExampleGame> game = Robolectric.buildActivity(ExampleGame.class).setup();
        Activity activity = game.get();

        // The system asks for the permissions init needs: the user allows them.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] granted = new int[names.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));

        // The login page: the player signs in with an account.
        WebView loginPage = awaitPage();
        ExampleGame.print("login page " + shadowOf(loginPage).getLastLoadedUrl());
        JSONObject account = new JSONObject().put("method", "login").put("uid", "10086")
                .put("token", "tok-10086").put("username", "player1");
        ((LoginClass) shadowOf(loginPage).getJavascriptInterface("login")).callback(pageAnswer(200, account));

        // The pay page: the player picks a way to pay and the page hands over the order.
        WebView payPage = awaitPage();
        ExampleGame.print("pay page " + shadowOf(payPage).getLastLoadedUrl());
        JSONObject order = new JSONObject().put("tn", URLEncoder.encode("tn=order-1&amount=600", "UTF-8"))
                .put("dialog_attr", 0);
        ((XzzfPayClass) shadowOf(payPage).getJavascriptInterface("ipaynow")).callback(pageAnswer(200, order));

        // The exit dialog: the player confirms.
        HostLoop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostLoop.until(activity::isFinishing);
        game.pause().stop().destroy();
        ExampleGame.print("server saw: device/init " + server.received("device/init").size()
                + ", user/rd " + server.received("user/rd") + ", user/xt " + server.received("user/xt"));
    }

    private static String pageAnswer(int statusCode, JSONObject data) throws Exception {
        return URLEncoder.encode(new JSONObject().put("statusCode", statusCode).put("data", data.toString()).toString(), "UTF-8");
    }

    /** The page the SDK shows next, once it is up: the system WebView inside the dialog. */
    private static WebView awaitPage() {
        Dialog[] shown = new Dialog[1];
        HostLoop.until(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && findWebView(shown[0].getWindow().getDecorView()) != null
                && shadowOf(findWebView(shown[0].getWindow().getDecorView())).getLastLoadedUrl() != null);
        ShadowDialog.reset();
        return findWebView(shown[0].getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
