/*
 * Checks that RoleExtraData.toMap gives every field as text under its own key, numbers included. A
 * default instance is expected to give the text "null" for unset object fields but "0" for
 * dataType.
 */
package com.zensatra.sdk.open;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RoleExtraDataTest {

    @Test
    public void toMapTurnsEveryFieldIntoTextWithNullsAsNull() {
        Map<String, String> role = new RoleExtraData(5, "r1", "Hero", "12", "1700", "s1", "S1", 100, "3", "G", 7, 8, 120L).toMap();
        Map<String, String> expected = new HashMap<>(Map.of("dataType", "5", "roleID", "r1", "roleName", "Hero",
                "roleLevel", "12", "roleCreatTime", "1700", "serverID", "s1", "serverName", "S1", "moneyNum", "100"));
        // Map.of takes at most ten pairs, so the thirteen expected entries are built from two
        // maps.
        expected.putAll(Map.of("vipLevel", "3", "guild", "G", "totalConSume", "7", "totalRecharge", "8", "onlineLength", "120"));
        assertEquals(expected, role);
        Map<String, String> empty = new RoleExtraData().toMap();
        assertEquals("null", empty.get("roleName"));
        assertEquals("null", empty.get("onlineLength"));
        assertEquals("0", empty.get("dataType"));
    }
}
