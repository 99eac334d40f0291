/*
 * Checks which JLog calls reach android.util.Log under a given level mask and on/off switch.
 */
package com.zensatra.common.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JLogTest {

    @Test
    public void levelsAndTheSwitchGateWhatIsPrinted() throws Exception {
        Field level = JLog.class.getDeclaredField("sLogLevel");
        level.setAccessible(true);
        // Only ERROR and INFO are in the mask, so i0 and e0 print while d0 and v0 do not.
        level.set(null, JLog.LOG_ERROR | JLog.LOG_INFO);
        JLog.d("t", "d0");
        JLog.v("t", "v0");
        JLog.i("t", "i0");
        JLog.e("t", "e0", new Exception());
        // With the switch on, debug and verbose print too. Once it is off again, d2 is dropped
        // while e2, which is in the mask, still prints.
        JLog.setLogOn(true);
        JLog.d("t", "d1");
        JLog.v("t", "v1");
        JLog.setLogOn(false);
        JLog.d("t", "d2");
        JLog.e("t", "e2");
        List<String> printed = ShadowLog.getLogsForTag("t").stream().map(item -> item.type + " " + item.msg)
                .collect(Collectors.toList());
        // The expected list fixes the order as well as the content of what reached the log.
        assertEquals(List.of(Log.INFO + " i0", Log.ERROR + " e0", Log.DEBUG + " d1", Log.VERBOSE + " v1", Log.ERROR + " e2"), printed);
    }
}
