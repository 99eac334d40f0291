/*
 * Receives login results that the dialog's web page posts through a JavaScript interface, and
 * turns them into calls on the dialog's listener. getInstance keeps one instance per Activity.
 * callback decodes the URL-encoded JSON and reads statusCode and data. On the UI thread it then
 * reports success, cancel or failure and dismisses the dialog.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.zensatra.common.log.JLog;

import java.net.URLDecoder;
import java.util.HashMap;

public class LoginClass extends CenterDialogClass {
	
	/** 常用变量设置 */
	private static final String TAG = "LoginClass";

	
	private static LoginClass mInstance = null;

	/** 初始化相关 */
	public LoginClass(Activity activity) {
		super(activity);
	}

	public static synchronized LoginClass getInstance(Activity activity) {
		// A different Activity replaces the cached instance, so the cached bridge always belongs
		// to the most recent caller's Activity.
		if (mInstance == null || mInstance.mActivity != activity) {
			mInstance = new LoginClass(activity);
		}
		return mInstance;
	}

	/** 回调函数 */

	@JavascriptInterface
	public void callback(final String data) {
		// WebView invokes JavascriptInterface methods off the main thread, so the work is posted
		// to the UI thread before the dialog is touched.
		mActivity.runOnUiThread(new Runnable() {
			 
            @Override
            public void run() {
            	String deData  = URLDecoder.decode(data);
            	JLog.d(TAG, "url decode " + deData);
            	HashMap<String, Object> map = mGson.fromJson(deData, new TypeToken<HashMap<String, Object>>() {
        		}.getType());
            	int code = Integer.parseInt("" + map.get("statusCode"));
            	// A missing data key becomes the text "null" rather than a null reference.
            	String data = "" + map.get("data");
            	JLog.d(TAG, "" + map.get("statusCode"));
            	switch (code) {
				case 200:
					// Success is reported only while the dialog is still showing, so a repeated
					// 200 after dismissal does nothing.
					if (mDialog.isShowing()) {
						JLog.d(TAG, "login success,dismiss dialog");
						mDialog.getListener().onSuccess(data);
						mDialog.dismiss();
					}
					break;
				case 301:
					JLog.d(TAG, "login cancel,dismiss dialog");
					mDialog.getListener().onCancel(data);
					mDialog.dismiss();
					break;
				// Any code other than 200 and 301 counts as a failure and closes the dialog.
				default:
					mDialog.getListener().onFail(data);
					mDialog.dismiss();
					break;
				}
            }
        });
	}

}
