/*
 * Receives broadcasts and compares the intent action with DIALOG_EVEN_KEY_OPEN; a match runs no
 * code, and other actions are ignored.
 */
package com.zensatra.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DialogEventReceiver extends BroadcastReceiver {


    static final String DIALOG_EVEN_KEY_OPEN = "open_67RiUa";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DIALOG_EVEN_KEY_OPEN.equals(action)) {

        }
    }
}
