package com.zensatra.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's side of what a player sees: the system's permission request, answered as the user
 * would, and the SDK's server pages, which this host does not render; a run plays a page's part
 * through its JavaScript bridge.
 */
public final class HostUi {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private HostUi() {
    }

    /** Answers the system's pending permission request: all granted or all refused. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(NAMES, names).putExtra(RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** The WebView of the showing dialog whose page has the bridge, once it is up. */
    public static WebView page(String bridge) {
        WebView[] found = new WebView[1];
        HostLoop.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                WebView view = webView(dialog.getWindow().getDecorView());
                if (dialog.isShowing() && view != null && shadowOf(view).getJavascriptInterface(bridge) != null) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What a page sends through its bridge: URL-encoded JSON with statusCode and data as text. */
    public static String pageAnswer(int statusCode, Object data) throws Exception {
        return URLEncoder.encode(new JSONObject().put("statusCode", statusCode).put("data", String.valueOf(data)).toString(), "UTF-8");
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
