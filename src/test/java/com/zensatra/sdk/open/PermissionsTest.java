/*
 * Checks that runtime permission answers reach the game's IPermissionListener and that SDK init
 * waits on a permission request. A refused request is expected back as noPermission with the
 * denied names and a true flag. Once that request is granted, init succeeds. Asking again for
 * permissions already held then answers hasPermission straight away, with no system request to
 * answer.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.zensatra.sdk.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PermissionsTest extends SdkTestBase {

    @Test
    public void permissionAnswersReachTheGameAndInitGoesOnOnceGranted() {
        List<String> answers = new ArrayList<>();
        IPermissionListener record = new IPermissionListener() {
            public void hasPermission(List<String> granted, boolean all) { answers.add("granted " + granted + " " + all); }
            public void noPermission(List<String> denied, boolean quick) { answers.add("denied " + denied + " " + quick); }
        };
        assertFalse(JZYXSDK.hasPermission(activity, PERMISSIONS));
        JZYXSDK.getPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, record);
        answerPermissions(false);
        assertEquals(List.of("denied [android.permission.READ_PHONE_STATE] true"), answers);

        JZYXSDK.setSDKCallback(listener);
        JZYXSDK.init(activity, "1001", "key");
        answerPermissions(true);
        awaitEvent("init");
        assertEquals(List.of("initSuccess:success"), events);
        assertTrue(JZYXSDK.hasPermission(activity, PERMISSIONS));
        JZYXSDK.getPermission(activity, PERMISSIONS, record);
        assertEquals("granted " + List.of(PERMISSIONS) + " true", answers.get(1));
    }
}
