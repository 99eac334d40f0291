/*
 * Builds a tab bar inside a TableLayout holding one TableRow, inflating one view per tab from
 * layouts set through the constructors, setView or setViewLayouts, which must be set before items
 * are added. Each item is tagged with its index in the row, and its clicks go to onClick, which
 * marks it selected and tracks the focused index. A click on a new tab switches an optionally
 * bound ViewAnimator to the same index and notifies the focus listener, while a click on the
 * focused tab goes to the item-click listener. m_items keeps the added views for lookup by
 * position and for setEnabled.
 */
package com.zensatra.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Vector;

/** 对选项卡视图(TableLayout)的封装
 */
public class TabView extends TableLayout implements View.OnClickListener {
    public interface OnTabFocusChangedListener {
        void onTabFocusChanged(TabView tabView, View selectView, int focusedPos, int oldFocusPos);
    }

    public interface OnTabItemClickListener {
        void onTabItemClicked(TabView tabView, View view, int position);
    }

    private OnTabFocusChangedListener m_tabFocusChangedlistener;
    private OnTabItemClickListener m_tabItemClickedListener;
    /**
     * The only row of the table; every tab is a child of it, so a child index is a tab position.
     */
    private TableRow m_container;
    private ViewAnimator m_bindingView;

    /**
     * Layouts for the first, middle and last tabs in the addItems overloads that check them; a
     * zero m_layoutHeader makes those overloads use the single item layout.
     */
    private int m_layoutHeader;
    private int m_layoutBody;
    private int m_layoutFooter;
    /**
     * Item layout plus the ids of its TextView and ImageView, read whenever an item is created.
     */
    private int m_itemLayout;
    private int m_textId;
    private int m_imageId;
    /**
     * Color resource id resolved with getColor and applied to the whole row; zero leaves the row
     * background unchanged.
     */
    private int m_backgroundColor;

    /**
     * Added tab views in insertion order, matching their row positions.
     */
    private Vector<View> m_items;

    /**
     * The row is created here so items can be added at once; all layout ids stay zero until set.
     */
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_container = new TableRow(context);
        this.addView(m_container);
        m_items = new Vector<View>();
    }

    public TabView(Context context, AttributeSet attrs, int itemLayout, int textId, int imageId, int backgroundColor) {
        this(context, attrs);
        m_itemLayout = itemLayout;
        m_textId = textId;
        m_imageId = imageId;
        m_backgroundColor = backgroundColor;
    }

    public TabView(Context context, AttributeSet attrs, int itemLayout, int textId, int imageId) {
        this(context, attrs, itemLayout, textId, imageId, 0);
    }

    public TabView(Context context, AttributeSet attrs, int itemLayout, int textId) {
        this(context, attrs, itemLayout, textId, 0);
    }

    public void setView(int itemLayout, int textId, int imageId, int backgroundColor) {
        m_itemLayout = itemLayout;
        m_textId = textId;
        m_imageId = imageId;
        m_backgroundColor = backgroundColor;
    }

    public void setView(int itemLayout, int textId, int imageId) {
        setView(itemLayout, textId, imageId, 0);
    }

    public void setViewLayouts(int layoutHeader, int layoutBody, int layoutFooter) {
        m_layoutHeader = layoutHeader;
        m_layoutBody = layoutBody;
        m_layoutFooter = layoutFooter;
    }

    /**
     * Since m_items is created in the constructor, an out-of-range pos throws from Vector.get
     * rather than returning null.
     */
    public View getViewByPosition(int pos) {
        if (m_items != null) {
            return m_items.get(pos);
        }
        return null;
    }

    private void addItem(View v) {
        // The tag is the child count before insertion, which is the index this view gets; e.g. the
        // third tab gets tag 2, and onClick reads it as the position.
        v.setTag(m_container.getChildCount());
        m_container.addView(v);
        // Re-applied on every add, each time to the row rather than to the item.
        if (m_backgroundColor != 0) {
            Resources resource = getResources();
            m_container.setBackgroundColor(resource.getColor(m_backgroundColor));
        }
        // setEnabled(false) later removes this listener.
        v.setOnClickListener(this);
        if (!m_items.contains(v)) {
            m_items.add(v);
        }
    }

    public View addItem(String text) {
        View v = null;
        // Without an item layout nothing is inflated and null is returned.
        if (m_itemLayout != 0) {
            v = LayoutInflater.from(getContext()).inflate(m_itemLayout, m_container, false);
            addItem(v);
            // Text goes to the configured TextView, else to the root if it is one; otherwise the
            // text is not shown.
            if (m_textId != 0) {
                ((TextView) v.findViewById(m_textId)).setText(text);
            } else if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
            if (!m_items.contains(v)) {
                m_items.add(v);
            }
        }
        return v;
    }

    public View addItem(int titleId) {
        return addItem(getContext().getString(titleId));
    }

    public View addItem(int titleId, int imageId) {
        View v = addItem(titleId);
        // The image is set only when an ImageView id was configured; imageId itself is not checked
        // for zero here.
        if (v != null) {
            if (m_imageId != 0) {
                ((ImageView) v.findViewById(m_imageId)).setImageResource(imageId);
            }
            if (!m_items.contains(v)) {
                m_items.add(v);
            }
        }
        return v;
    }

    /**
     * 添加所有层级的 string item
     *
     * @param titleArray string resource ids
     */
    public void addItems(int[] titleArray) {
        // With a header layout the first title uses it, middle titles use the body layout and the
        // last uses the footer; e.g. four titles give header, body, body, footer, one gives only a
        // header and two give header and footer. The array must not be empty since index 0 is read
        // unguarded, and each root must be a TextView because the text view id passed is zero.
        if (m_layoutHeader != 0) {
            addItem(m_layoutHeader, 0, titleArray[0]);

            for (int i = 1; i < titleArray.length - 1; i++) {
                addItem(m_layoutBody, 0, titleArray[i]);
            }

            if (titleArray.length > 1) {
                addItem(m_layoutFooter, 0, titleArray[titleArray.length - 1]);
            }
        } else {
            // Without a header each title goes through addItem(int), so m_itemLayout and m_textId
            // apply.
            for (int i = 0; i < titleArray.length; i++) {
                addItem(titleArray[i]);
            }
        }
    }

    /**
     * Same header, body and footer split as the int[] overload.
     */
    public void addItems(String[] titleArray) {
        if (m_layoutHeader != 0) {
            addItem(m_layoutHeader, 0, titleArray[0]);

            for (int i = 1; i < titleArray.length - 1; i++) {
                addItem(m_layoutBody, 0, titleArray[i]);
            }

            if (titleArray.length > 1) {
                addItem(m_layoutFooter, 0, titleArray[titleArray.length - 1]);
            }
        } else {
            for (int i = 0; i < titleArray.length; i++) {
                addItem(titleArray[i]);
            }
        }
    }

    /**
     * imageArray must be at least as long as titleArray, since each index is read from both, and
     * the passed view ids are used in place of m_textId and m_imageId.
     */
    public void addItems(int textViewId, int[] titleArray, int imageViewId, int[] imageArray) {
        if (m_layoutHeader != 0) {
            addItem(m_layoutHeader, textViewId, titleArray[0], imageViewId, imageArray[0]);

            for (int i = 1; i < titleArray.length - 1; i++) {
                addItem(m_layoutBody, textViewId, titleArray[i], imageViewId, imageArray[i]);
            }

            if (titleArray.length > 1) {
                addItem(m_layoutFooter, textViewId, titleArray[titleArray.length - 1], imageViewId, imageArray[titleArray.length - 1]);
            }
        } else {
            for (int i = 0; i < titleArray.length; i++) {
                addItem(m_itemLayout, textViewId, titleArray[i], imageViewId, imageArray[i]);
            }
        }
    }

    public void addItems(int textViewId, String[] titleArray, int imageViewId, int[] imageArray) {
        if (m_layoutHeader != 0) {
            addItem(m_layoutHeader, textViewId, titleArray[0], imageViewId, imageArray[0]);

            for (int i = 1; i < titleArray.length - 1; i++) {
                addItem(m_layoutBody, textViewId, titleArray[i], imageViewId, imageArray[i]);
            }

            if (titleArray.length > 1) {
                addItem(m_layoutFooter, textViewId, titleArray[titleArray.length - 1], imageViewId, imageArray[titleArray.length - 1]);
            }
        } else {
            for (int i = 0; i < titleArray.length; i++) {
                addItem(m_itemLayout, textViewId, titleArray[i], imageViewId, imageArray[i]);
            }
        }
    }

    /**
     * Ignores header, body and footer layouts and uses the configured item layout and ids for
     * every title.
     */
    public void addItems(String[] titleArray, int[] imageArray) {
        for (int i = 0; i < titleArray.length; i++) {
            addItem(m_itemLayout, m_textId, titleArray[i], m_imageId, imageArray[i]);
        }
    }

    public void addItems(int[] titleArray, int[] imageArray) {
        for (int i = 0; i < titleArray.length; i++) {
            addItem(m_itemLayout, m_textId, titleArray[i], m_imageId, imageArray[i]);
        }
    }

    /**
     * A zero textViewId requires the inflated root itself to be a TextView, otherwise the cast
     * fails.
     */
    public View addItem(int layoutId, int textViewId, int titleId) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, m_container, false);
        addItem(v);
        TextView tv = textViewId == 0 ? (TextView) v : (TextView) v.findViewById(textViewId);
        tv.setText(titleId);
        if (!m_items.contains(v)) {
            m_items.add(v);
        }
        return v;
    }

    public View addItem(int layoutId, int textViewId, String text) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, m_container, false);
        addItem(v);
        TextView tv = textViewId == 0 ? (TextView) v : (TextView) v.findViewById(textViewId);
        tv.setText(text);
        if (!m_items.contains(v)) {
            m_items.add(v);
        }
        return v;
    }

    public View addItem(int layoutId, int textViewId, int titleId, int imageViewId, int imageId) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, m_container, false);
        addItem(v);
        // A zero titleId leaves the inflated text as it is; the image is set only when both its
        // view id and resource id are non-zero.
        if (titleId != 0) {
            TextView tv = textViewId == 0 ? (TextView) v : (TextView) v.findViewById(textViewId);
            tv.setText(titleId);
        }
        if (imageViewId != 0 && imageId != 0) {
            ((ImageView) v.findViewById(imageViewId)).setImageResource(imageId);
        }
        if (!m_items.contains(v)) {
            m_items.add(v);
        }
        return v;
    }

    public View addItem(int layoutId, int textViewId, String title, int imageViewId, int imageId) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, m_container, false);
        addItem(v);
        // Null or empty titles leave the inflated text untouched.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = textViewId == 0 ? (TextView) v : (TextView) v.findViewById(textViewId);
            tv.setText(title);
        }
        if (imageViewId != 0 && imageId != 0) {
            ((ImageView) v.findViewById(imageViewId)).setImageResource(imageId);
        }
        if (!m_items.contains(v)) {
            m_items.add(v);
        }
        return v;
    }

    public void setOnTabFocusChangedListener(OnTabFocusChangedListener lis) {
        m_tabFocusChangedlistener = lis;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener lis) {
        m_tabItemClickedListener = lis;
    }

    /**
     * The animator's child i is shown when tab i gains focus, so its children must follow tab
     * order.
     */
    public void bindView(ViewAnimator v) {
        m_bindingView = v;
    }

    /**
     * Goes through onClick, so it does nothing while disabled, and a position already focused
     * fires the item-click listener instead of a focus change; position must be a valid child
     * index.
     */
    public void setSelection(int position) {
        onClick(m_container.getChildAt(position));
    }

    /**
     * Returns -1 until a tab has been focused.
     */
    public int getSelection() {
        return this.m_focusedItem;
    }

    /**
     * Clears the selected state on every other child, so only v shows as selected.
     */
    private void changeFocus(View v) {
        int len = m_container.getChildCount();
        View cur;
        for (int i = 0; i < len; i++) {
            cur = m_container.getChildAt(i);
            cur.setSelected(cur == v);
        }
    }

    /**
     * -1 means no tab focused yet, so the first click, even on tab 0, counts as a focus change.
     */
    private int m_focusedItem = -1;

    @Override
    public void onClick(View v) {
        // A disabled bar ignores clicks, including those from setSelection.
        if (!isEnabled())
            return;

        // Selection state changes before the tag is checked, so it moves even for a view without
        // an Integer tag.
        changeFocus(v);

        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (Integer) tag;
            // E.g. with tab 2 focused, clicking tab 0 reports focus 0 and old focus 2, while
            // clicking tab 2 again reports only an item click.
            if (m_focusedItem != position) {
                int oldFocus = m_focusedItem;
                m_focusedItem = position;

                notifyTabFocusChanged(v, position, oldFocus);
            } else {
                if (m_tabItemClickedListener != null) {
                    m_tabItemClickedListener.onTabItemClicked(this, v, position);
                }
            }
        }
    }


    private void notifyTabFocusChanged(View v, int focusedPos, int oldFocusPos) {
        // The bound page switches before the listener runs, so the listener sees the new page
        // already displayed.
        if (m_bindingView != null) {
            m_bindingView.setDisplayedChild(focusedPos);
        }
        if (m_tabFocusChangedlistener != null) {
            m_tabFocusChangedlistener.onTabFocusChanged(this, v, focusedPos, oldFocusPos);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each item is enabled or disabled and regains or loses this as its click listener, so
        // disabled tabs deliver no clicks.
        int len = m_items.size();
        View view;
        for (int i = 0; i < len; i++) {
            view = m_items.get(i);
            view.setEnabled(enabled);
            view.setOnClickListener(enabled ? this : null);
        }
    }
}
