/*
 * Init without granted permissions, refused when asked, fails with the exact message shown and
 * never posts device/init.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatra.sdk.SdkTestBase;

import org.junit.Test;

public class PermissionRefusedInitTest extends SdkTestBase {

    @Test
    public void refusedPermissionsEndInitInFailure() {
        JZYXSDK.setSDKCallback(listener);
        JZYXSDK.init(activity, "1001", "key");
        // Permissions were never granted, so init asks for them and this refuses all.
        answerPermissions(false);
        awaitEvent("initFail");
        assertEquals("initFail:未获取到授权，初始化失败", events.get(0));
        assertTrue(server.received("device/init").isEmpty());
    }
}
