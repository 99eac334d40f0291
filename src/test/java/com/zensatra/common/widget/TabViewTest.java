/*
 * Builds a TabView from resources looked up by name, adds tabs, and records its focus-change and
 * item-click events to check when each one fires.
 */
package com.zensatra.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zensatra.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabViewTest {

    @Test
    public void newTabsChangeFocusAndRepeatClicksAreItemClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabView tabs = new TabView(activity, null);
        int text = InflaterUtils.getControl(activity, "tab_btn_text");
        tabs.setView(InflaterUtils.getLayout(activity, "jzyx_tab_btn_normal"), text,
                InflaterUtils.getControl(activity, "tab_btn_img"), InflaterUtils.getIdByName(activity, "color", "background_tabbar"));
        tabs.addItems(new String[]{"红包", "我的"}, new int[]{InflaterUtils.getDrawable(activity, "jzyx_btn_home_hb"),
                InflaterUtils.getDrawable(activity, "jzyx_btn_home_message")});
        List<String> seen = new ArrayList<>();
        tabs.setOnTabFocusChangedListener((tab, view, focused, old) -> seen.add("focus " + focused + " " + old));
        tabs.setOnTabItemClickListener((tab, view, position) -> seen.add("click " + position));

        // Expected events: selecting 0 reports focus 0 with old -1, and the first click on tab 1
        // moves focus there from 0. Only the repeat click on the already-selected tab reports an
        // item click.
        tabs.setSelection(0);
        tabs.getViewByPosition(1).performClick();
        tabs.getViewByPosition(1).performClick();
        assertEquals(List.of("focus 0 -1", "focus 1 0", "click 1"), seen);
        assertEquals(1, tabs.getSelection());
        assertTrue(tabs.getViewByPosition(1).isSelected());
        assertFalse(tabs.getViewByPosition(0).isSelected());
        assertEquals("我的", ((TextView) tabs.getViewByPosition(1).findViewById(text)).getText().toString());

        // A later addItems appends after the existing tabs, so "消息" lands at position 2; a
        // drawable of 0 is passed for it.
        tabs.addItems(new String[]{"消息"}, new int[]{0});
        assertEquals("消息", ((TextView) tabs.getViewByPosition(2).findViewById(text)).getText().toString());

        // While the view is disabled, neither a click nor setSelection adds an event, so the count
        // stays at 3.
        tabs.setEnabled(false);
        tabs.getViewByPosition(0).performClick();
        tabs.setSelection(0);
        assertEquals(3, seen.size());
    }
}
