/*
 * Plays the same role as the centered-dialog base but for a PopWebViewDialog: it holds the
 * Activity, the Gson from Utils and the dialog.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;

import com.google.gson.Gson;
import com.zensatra.common.utils.Utils;
import com.zensatra.sdk.widget.PopWebViewDialog;

public class PopDialogClass {
	
	/** 常用变量设置 */
	private static final String TAG = "DialogClass";
	
	protected Activity mActivity;
	protected PopWebViewDialog mDialog;
	Gson mGson;
	
	/** 初始化相关 */
	public PopDialogClass(Activity activity) {
		mActivity = activity;
		mGson = Utils.getGson();
	}
	
	/** 设置相关 */
	public void setDialog(PopWebViewDialog dialog) {
		// Subclasses read mDialog directly, so set it before any callback uses it.
		mDialog = dialog;
	}

}
