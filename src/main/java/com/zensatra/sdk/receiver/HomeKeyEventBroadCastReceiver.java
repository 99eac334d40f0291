/*
 * Stops the floating service through JZCore when the system closes its dialogs because the Home
 * key was pressed; other close reasons are ignored.
 */
package com.zensatra.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatra.sdk.core.JZCore;

/**
 * 按下Home键时关闭浮标Service
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks call equals on the constant, so a missing action or reason extra simply
        // fails the match.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_HOME_KEY.equals(intent.getStringExtra(SYSTEM_REASON))) {
            JZCore.getInstance().stopFloatingService();
        }
    }
}
