package com.zensatra.stubs;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * The host's part for Service.startForeground. The system takes notification id 0 as "not in the
 * foreground" and reads no notification; the host's own shadow reads it and fails on null. This
 * shadow does what the system does for id 0 and hands every other id on.
 */
@Implements(Service.class)
public class ForegroundServiceShadow extends ShadowService {

    @Implementation
    @Override
    protected void startForeground(int id, Notification notification) throws Exception {
        if (id != 0) {
            super.startForeground(id, notification);
        }
    }
}
