/*
 * Base for JavaScript bridge objects behind a centered web-view dialog: it keeps the owning
 * Activity, the Gson from Utils, and the dialog that subclass callbacks use.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;

import com.google.gson.Gson;
import com.zensatra.common.utils.Utils;
import com.zensatra.sdk.widget.CenterWebViewDialog;

public class CenterDialogClass {
	
	/** 常用变量设置 */
	private static final String TAG = "CenterDialogClass";
	
	protected Activity mActivity;
	protected CenterWebViewDialog mDialog;
	Gson mGson;
	
	/** 初始化相关 */
	public CenterDialogClass(Activity activity) {
		mActivity = activity;
		mGson = Utils.getGson();
	}
	
	/** 设置相关 */
	public void setDialog(CenterWebViewDialog dialog) {
		// Must be called before any subclass callback runs, because the callbacks use mDialog
		// without checking for null.
		mDialog = dialog;
	}

}
