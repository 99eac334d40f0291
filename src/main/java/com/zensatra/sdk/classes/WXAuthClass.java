/*
 * Page-facing bridge that starts WeChat binding authorization. getInstance keeps one object per
 * Activity and replaces it when a different Activity asks. wxAuth is called from page script: it
 * switches to the UI thread, decodes the init parameters, and launches the app's
 * wxapi.WXEntryActivity with the appId and appSecret found there.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.Utils;
import com.zensatra.sdk.core.JZInfo;

import java.util.HashMap;

public class WXAuthClass extends PopDialogClass {

	/** 常用变量设置 */
	private static final String TAG = "WXAuthClass";

	private static WXAuthClass mInstance = null;

	/** 初始化相关 */
	public WXAuthClass(Activity activity) {
		super(activity);
	}

	public static synchronized WXAuthClass getInstance(Activity activity) {
		if (mInstance == null || mInstance.mActivity != activity) {
			mInstance = new WXAuthClass(activity);
		}
		return mInstance;
	}

	/** 页面发起微信绑定授权，结果经onActivityResult(100)回到弹窗 */
	@JavascriptInterface
	public void wxAuth() {
		// JavascriptInterface methods are called on a WebView background thread, so starting the
		// activity is moved onto the UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String gparams = JZInfo.getInstance().getInitInfo().getGparams();
				if (TextUtils.isEmpty(gparams)) {
					JLog.e(TAG, "wx auth fail,gparams null");
					return;
				}
				// gparams holds Base64 text of a JSON object of string pairs; a missing key leaves
				// that extra null.
				HashMap<String, String> map = mGson.fromJson(Utils.decodeToString(gparams),
						new TypeToken<HashMap<String, String>>() {
						}.getType());
				Intent intent = new Intent();
				intent.setClassName(mActivity, mActivity.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra("appId", map.get("appId"));
				intent.putExtra("appSecret", map.get("appSecret"));
				mDialog.classStartActivityForResult(intent, 100);
			}
		});
	}

}
