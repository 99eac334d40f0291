/*
 * Returns an AlertDialog.Builder whose context is wrapped in the "JZDialog" style, looked up by
 * name, so dialogs it builds use that theme.
 */
package com.zensatra.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.zensatra.common.utils.InflaterUtils;

/**
 * 主题切换dialog
 */
public class JZDialog {

    public static AlertDialog.Builder dialog(Context context){
        return new AlertDialog.Builder(new ContextThemeWrapper(context
                ,InflaterUtils.getIdByName(context,"style","JZDialog")));
    }

}
