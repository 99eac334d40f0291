/*
 * Bridges a toast-style web page in the centered dialog to the dialog's listener. The page posts
 * URL-encoded JSON to callback. The status code decides what onSuccess receives: the page's own
 * data, or one of the TOAST_DISSMISS constants. Any unknown code cancels and closes the dialog.
 * Only that default branch dismisses; the success codes leave the dialog open for the listener to
 * handle.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.zensatra.common.log.JLog;

import java.net.URLDecoder;
import java.util.HashMap;

public class ToastClass extends CenterDialogClass {

	/** 常用变量设置 */
	private static final String TAG = "ToastClass";

	private static ToastClass mInstance = null;

	/** 关闭当前弹窗*/
	public static final String TOAST_DISSMISS_NOMAL = "0";
	/** 不提示*/
	public static final String TOAST_DISSMISS_QUITE = "1";
	/** 去关闭*/
	public static final String TOAST_DISSMISS_CONFIRM = "2";
	
	/** 初始化相关 */
	public ToastClass(Activity activity) {
		super(activity);
	}

	public static synchronized ToastClass getInstance(Activity activity) {
		if (mInstance == null || mInstance.mActivity != activity) {
			mInstance = new ToastClass(activity);
		}
		return mInstance;
	}

	/** 回调函数 */
	@JavascriptInterface
	public void callback(final String data) {
		mActivity.runOnUiThread(new Runnable() {
 
            @Override
            public void run() {
            	String deData  = URLDecoder.decode(data);
            	JLog.d(TAG, "url decode " + deData);
            	HashMap<String, Object> map = mGson.fromJson(deData, new TypeToken<HashMap<String, Object>>() {
            	}.getType());
            	int code = Integer.parseInt("" + map.get("statusCode"));
            	String data = "" + map.get("data");
            	JLog.d(TAG, "" + map.get("statusCode"));
            	switch (code) {
				case 200:
					// Every branch checks for a null listener, so a dialog without one does
					// nothing on success codes but is still closed on unknown codes.
					if (mDialog.getListener() != null) {
						mDialog.getListener().onSuccess(data);
					}
					break;
				case 201:
					if (mDialog.getListener() != null) {
						mDialog.getListener().onSuccess(TOAST_DISSMISS_QUITE);
					}
					break;
				case 301:
					JLog.d(TAG, "callback confirm,dismiss dialog");
					if (mDialog.getListener() != null) {
						mDialog.getListener().onSuccess(TOAST_DISSMISS_CONFIRM);
					}
					break;
				// For example, statusCode 500 calls onCancel with an empty string and dismisses,
				// whereas 200, 201 and 301 never dismiss here.
				default:
					if (mDialog.getListener() != null) {
						mDialog.getListener().onCancel("");
					}
					mDialog.dismiss();
					break;
				}
            }
        });
	}

}
