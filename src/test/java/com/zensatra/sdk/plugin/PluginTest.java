/*
 * Checks PluginExecutor's error codes and dispatch, and PluginCenter's lookups over the discovered
 * plugins KuaiShouAdvert and RecordingAnalytics. Each failure is kept as "code context" in the
 * order reported, and a success would be kept too. The list's size therefore shows whether a call
 * answered at all.
 */
package com.zensatra.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zensatra.sdk.SdkTestBase;
import com.zensatra.sdk.plugin.kuaishou.KuaiShouAdvert;
import com.zensatra.sdk.plugin.record.RecordingAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PluginTest extends SdkTestBase {
    private final List<String> failures = new ArrayList<>();
    private final PluginExecutor.executeCallback callback = new PluginExecutor.executeCallback() {
        public void onExecutionSuccess(Object obj) { failures.add("success " + obj); }
        public void onExecutionFailure(PluginError error) { failures.add(error.code + " " + error.context); }
    };

    @Test
    public void executorReportsEachMissingPieceAndRunsFoundActions() {
        PluginExecutor.execute(null, "kuaishou", "init", null, callback);
        assertEquals("10004 null", failures.get(0));
        PluginExecutor.execute(activity, "", "init", null, callback);
        PluginExecutor.execute(activity, "kuaishou", null, null, callback);
        PluginExecutor.execute(activity, "nosuch", "init", null, callback);
        PluginExecutor.execute(activity, "kuaishou", "nosuch", null, callback);
        // Expected order: 10004 for a null activity, 10001 naming an empty or null argument, 10002
        // for an unknown plugin and 10003 for an unknown action, each with the offending name.
        assertEquals(List.of("10004 null", "10001 pluginName", "10001 action", "10002 nosuch", "10003 nosuch"), failures);

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "u1");
        PluginExecutor.execute(activity, "record", "analytics", params, callback);
        // RecordingAnalytics never answers its callback, so only its own calls list shows that the
        // action ran.
        assertEquals(List.of("analytics {uid=u1}"), ((RecordingAnalytics) PluginCenter.pluginWithName("record")).calls);
        PluginExecutor.execute(activity, "kuaishou", "register", null, callback);
        // Still five, because neither plugin's action answered the callback.
        assertEquals(5, failures.size());
    }

    @Test
    public void loadWithAListRegistersOnlyTheListedPlugins() {
        PluginCenter.load(activity, null, new ArrayList<>(List.of("kuaishou")));
        assertTrue(PluginCenter.pluginWithName("kuaishou") instanceof KuaiShouAdvert);
        assertNull(PluginCenter.pluginWithName("record"));
    }

    @Test
    public void centerFindsPluginsByCategoryAndDeclaredAction() {
        // Before load the lookup gives null rather than an empty list.
        assertNull(PluginCenter.pluginsWithCategory(activity, "analytics"));
        PluginCenter.load(activity);
        assertTrue(PluginCenter.pluginWithName("kuaishou") instanceof KuaiShouAdvert);
        assertNull(PluginCenter.pluginWithName("PluginAnalytics"));
        // Category matching ignores case: "ANALYTICS" finds RecordingAnalytics, whose category is
        // "Analytics", and one other plugin.
        assertEquals(2, PluginCenter.pluginsWithCategory(activity, "ANALYTICS").size());
        assertEquals(0, PluginCenter.pluginsWithCategory(activity, "pay").size());
        // Actions are matched by method name: exitGame is declared, gameExit is not, and an empty
        // name gives null.
        assertEquals(2, PluginCenter.pluginsWithAction(activity, "exitGame", "analytics").size());
        assertEquals(0, PluginCenter.pluginsWithAction(activity, "gameExit", "analytics").size());
        assertNull(PluginCenter.pluginsWithAction(activity, "", "analytics"));
    }
}
