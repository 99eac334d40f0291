/*
 * Checks how HttpClient reports failed posts and how getAppendUrl encodes a query.
 */
package com.zensatra.common.net;

import static org.junit.Assert.assertEquals;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.stubs.HostLoop;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class HttpClientTest extends SdkTestBase {

    @Test
    public void otherStatusesAreServerErrorsAndUnreachableHostsNetErrors() {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpClient.HttpResponseListener record = new HttpClient.HttpResponseListener() {
            public void onSucceed(Object data) { seen.add("ok " + data); }
            public void onFailed(HttpClientError error) { seen.add("error " + error.code); }
        };
        HttpClient.getInstance().httpPost(null, "https://h5sdk.example/nosuch", Map.of("a", "1"), record);
        // httpPost returns before the request ends and posts its result to the main looper, so the
        // test waits for each callback before making the next call.
        HostLoop.until(() -> seen.size() == 1);
        HttpClient.getInstance().httpPost(null, "https://elsewhere.example/x", Map.of(), record);
        HostLoop.until(() -> seen.size() == 2);
        // The first URL is expected to fail with code 10001, and the unreachable host with 10002.
        assertEquals(List.of("error 10001", "error 10002"), seen);
        // URLEncoder turns the space into "+" and "&" into "%26".
        assertEquals("https://h5sdk.example/s/a?name=a+b%26c", HttpClient.getAppendUrl("https://h5sdk.example/s/a", Map.of("name", "a b&c")));
    }
}
