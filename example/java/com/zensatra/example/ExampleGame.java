/*
 * Drives the SDK through one full session from an Activity, with each step started by the previous
 * callback: init from onCreate, login on init success, role data and a payment on login success,
 * logout after any pay result, game exit on logout success, and finish on exit success. Failures
 * of init, login, logout or exit only print, which ends the chain at that step. Every Activity
 * lifecycle and result callback is forwarded to the matching static JZYXSDK method after the super
 * call. All output goes through print with a "[game]" prefix.
 */
package com.zensatra.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zensatra.sdk.open.JZYXSDK;
import com.zensatra.sdk.open.PayParams;
import com.zensatra.sdk.open.RoleExtraData;
import com.zensatra.sdk.open.SDKListener;
import com.zensatra.sdk.open.SDKUser;

/**
 * A game's Activity, as a game uses the SDK: it initialises in onCreate, logs in once init
 * succeeds, then sends role data, pays, logs out and exits, printing each SDK callback.
 */
public class ExampleGame extends Activity {
    /**
     * Game id and key handed to JZYXSDK.init in onCreate.
     */
    static final String GAME_ID = "1001";
    static final String GAME_KEY = "demo-game-key";

    /**
     * One listener instance is registered before init, so every SDK result for this Activity
     * arrives here and decides the next call.
     */
    private final SDKListener mCallbacks = new SDKListener() {
        @Override
        public void onInitSuccess(String data) {
            print("onInitSuccess " + data);
            // Login is started only from here, so it never runs before init has reported success.
            JZYXSDK.login();
        }

        @Override
        public void onInitFail(String error) {
            print("onInitFail " + error);
        }

        @Override
        public void onLoginSuccess(SDKUser user) {
            print("onLoginSuccess uid=" + user.getUid() + " token=" + user.getToken());
            // The role and server values match the PayParams below (role r1 "Hero" at level 12 on
            // s1 "Server 1"), so the payment refers to the role just reported. The level is a
            // string here but an int in PayParams.
            RoleExtraData role = new RoleExtraData(RoleExtraData.TYPE_ENTER_GAME, "r1", "Hero", "12", "1700000000",
                    "s1", "Server 1", 100, "2", "Guild", 0, 0, 60L);
            JZYXSDK.submitExtraData(role);
            print("submitExtraData " + role);
            // The payment starts right after the role data is submitted, within the same callback.
            PayParams params = new PayParams();
            params.setPrice(600);
            params.setProductId("p60");
            params.setProductName("60 gems");
            params.setProductDesc("A bag of 60 gems");
            params.setServerId("s1");
            params.setServerName("Server 1");
            params.setRoleId("r1");
            params.setRoleName("Hero");
            params.setRoleLevel(12);
            // The game's own order label, which ExampleRun also places in the order it hands back.
            params.setExtension("order-1");
            JZYXSDK.pay(params);
        }

        @Override
        public void onLoginFail(String error) {
            print("onLoginFail " + error);
        }

        @Override
        public void onLoginCancel() {
            print("onLoginCancel");
        }

        @Override
        public void onLogoutSuccess() {
            print("onLogoutSuccess");
            // Exit is requested only after a successful logout; a logout failure leaves the
            // Activity open.
            JZYXSDK.gameExit();
        }

        @Override
        public void onLogoutFail(String error) {
            print("onLogoutFail " + error);
        }

        @Override
        public void onExitSuccess() {
            print("onExitSuccess");
            // Closing the Activity here is what ExampleRun waits for through isFinishing.
            finish();
        }

        @Override
        public void onExitFail() {
            print("onExitFail");
        }

        @Override
        public void onExitCancel() {
            print("onExitCancel");
        }

        @Override
        public void onPaySuccess() {
            print("onPaySuccess");
            // Success, failure and cancel all lead to logout, so the session ends whatever the
            // payment outcome.
            JZYXSDK.logout();
        }

        @Override
        public void onPayFail(String error) {
            print("onPayFail " + error);
            JZYXSDK.logout();
        }

        @Override
        public void onPayCancel() {
            print("onPayCancel");
            JZYXSDK.logout();
        }
    };

    /**
     * Static so that ExampleRun prints with the same prefix.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is set before init so that init's own result has somewhere to go.
        JZYXSDK.setSDKCallback(mCallbacks);
        JZYXSDK.init(this, GAME_ID, GAME_KEY, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards the same Activity or
        // argument to JZYXSDK.
        JZYXSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JZYXSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZYXSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZYXSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JZYXSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZYXSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JZYXSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes pass through unchanged, so the SDK can match results of
        // activities it started.
        JZYXSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JZYXSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JZYXSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        JZYXSDK.onRestoreInstanceState(savedInstanceState);
    }
}
