/*
 * Runs a payment through IpaynowPlugin and reports the outcome to the game's SDKListener, and also
 * relays status messages posted by the pay dialog's web page. payRequest registers this object as
 * the plugin's result receiver and starts the payment. onIpaynowTransResult maps the plugin's code
 * to success, fail or cancel. closeDialog then notifies the listener, submits analytics on success
 * and dismisses the dialog. setListener, setDialog and setPayAttr should run before a result
 * arrives, because these fields are read without null checks; only mPayParams is checked.
 */
package com.zensatra.sdk.classes;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.zensatra.common.JZContent;
import com.zensatra.common.log.JLog;
import com.zensatra.sdk.manager.AnalyticsManager;
import com.zensatra.sdk.open.PayParams;
import com.zensatra.sdk.open.SDKListener;

import java.net.URLDecoder;
import java.util.HashMap;

public class XzzfPayClass extends CenterDialogClass implements ReceivePayResult{
	
	/** 常用变量设置 */
	public static final String TAG = "XzzfPayClass";

	/**
	 * Cached per Activity like the other bridges, so a new Activity gets a new instance and a
	 * fresh plugin init.
	 */
	private static XzzfPayClass mInstance = null;
	
	/** 自动关闭*/
	public static final int ATTR_AUTO_CLOSE = 0;
	/** 手动关闭*/
	public static final int ATTR_MANUAL_CLOSE = 1;
	
	/** 支付成功标志*/
	private static final int RESULT_SUCCESS = 0;
	/** 支付失败标志*/
	private static final int RESULT_FAIL = 1;
	/** 支付取消标志*/
	private static final int RESULT_CANCEL = 2;

	private IpaynowPlugin mIpaynowplugin = null;

	private SDKListener mListener;
	/** 支付参数*/
	private PayParams mPayParams;
	/** 支付弹窗关闭方式*/
	private int mAttrTag = ATTR_AUTO_CLOSE;
	/** 当前Activity*/
	private Context mContext;
	
	/** 初始化相关 */
	public XzzfPayClass(Activity activity) {
		super(activity);
		mContext = activity;
		// The plugin is initialised with this Activity, and unCkeckEnvironment is called straight
		// after, before any payment can start.
		mIpaynowplugin = IpaynowPlugin.getInstance().init(mActivity);
		mIpaynowplugin.unCkeckEnvironment();
	}

	public static synchronized XzzfPayClass getInstance(Activity activity) {
		if (mInstance == null || mInstance.mActivity != activity) {
			mInstance = new XzzfPayClass(activity);
		}
		return mInstance;
	}

	/** 设置相关 */
	public void setListener (SDKListener listener) {
		mListener = listener;
	}
	public void setPayParams(PayParams parmas) {
		mPayParams = parmas;
	}
	public void setPayAttr(int attrTag) {
		mAttrTag = attrTag;
	}

	
	/** 功能函数 */
	public void payRequest(String data) {
		// The receiver is set again on every request, before pay, so the result of this payment is
		// delivered to onIpaynowTransResult.
		mIpaynowplugin.setCallResultReceiver(this);
		mIpaynowplugin.pay(data);
	}

	/** 支付结果回调 */
    @Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
    	// respCode is first mapped to a status string: "00" gives "0", "01" and "03" give "2", and
    	// "02" or any other code gives "-1". Then "0" leads to RESULT_SUCCESS, "-1" to
    	// RESULT_CANCEL, and "2" to RESULT_FAIL. For example, respCode "03" calls onPayFail with
    	// an empty message and logs respMsg.
    	String resultStatus = "-1";
		String respCode = responseParams.respCode; 
		String errorMsg = responseParams.respMsg;
		if(respCode.equals("00")){
			resultStatus = "0";
		}else if(respCode.equals("02")){
			resultStatus = "-1";
		}else if(respCode.equals("01")){
			resultStatus = "2";
		}else if(respCode.equals("03")){
			resultStatus = "2";
		} else{
			resultStatus = "-1";
		} 
		if (resultStatus.equals("0") || resultStatus.equals("1")) {
			closeDialog(RESULT_SUCCESS, "");
			JLog.d(TAG, "pay success");
		} else if (resultStatus.equals("-1")) {
			closeDialog(RESULT_CANCEL, "pay cancel");
		} else {
			closeDialog(RESULT_FAIL, "");
			JLog.e(TAG, "pay fail: " + errorMsg);
		}
	}
    
    /** 弹出框处理 */
	private void closeDialog(int state,String resp) {
		switch (state) {
		case RESULT_SUCCESS:
			// With pay parameters present, the order details and a success status go to analytics
			// before the listener is told. Without them, only onPaySuccess is called and the
			// dialog is left as it is.
			if (null != mPayParams) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Amount", mPayParams.getPrice());
				map.put("ProductID", mPayParams.getProductId());
				map.put("ProductName", mPayParams.getProductName());
				map.put("ProductDesc", mPayParams.getProductDesc());
				map.put("GameServerId", mPayParams.getServerId());
				map.put("GameServerName", mPayParams.getServerName());
				map.put("RoleId", mPayParams.getRoleId());
				map.put("RoleName", mPayParams.getRoleName());
				map.put("status", JZContent.ANALYTICS_STATUS_SUCCESS);
				JLog.d(TAG, "pay success now sumit analytics");
				AnalyticsManager.pay(mContext, map);
				// In manual-close mode this path neither dismisses the dialog nor calls
				// onPaySuccess; only the analytics submission happens.
				if (mAttrTag == ATTR_AUTO_CLOSE) {
					mDialog.dismiss();
					mListener.onPaySuccess();
				}
			} else {
				mListener.onPaySuccess();
			}
			
			break;
		case RESULT_FAIL:
			// Fail and cancel notify the listener and then dismiss, whatever the close mode.
			mListener.onPayFail(resp);
			mDialog.dismiss();
			break;
		case RESULT_CANCEL:
			mListener.onPayCancel();
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@JavascriptInterface
	public void callback(final String data) {
		// Page messages arrive off the UI thread, so they are handled on it, as in the other
		// bridges.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String deData = URLDecoder.decode(data);
				JLog.d(TAG, "pay url decode " + deData);
				HashMap<String, Object> map = mGson.fromJson(deData,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				int code = Integer.parseInt("" + map.get("statusCode"));
				String data = "" + map.get("data");
				JLog.d(TAG, "" + map.get("statusCode"));
				switch (code) {
				case 200:
					// A 200 forwards data to the dialog's own listener and closes only in
					// auto-close mode. The isShowing guards make messages that arrive after
					// dismissal do nothing.
					if (mDialog.isShowing()) {
						JLog.d(TAG, "pay success,dismiss dialog");
						mDialog.getListener().onSuccess(data);
						if (mAttrTag == ATTR_AUTO_CLOSE) {
							mDialog.dismiss();
						}
					}
					break;
				case 201:
					if (mDialog.isShowing()) {
						JLog.d(TAG, "pay success,dismiss dialog");
						mListener.onPaySuccess();
						mDialog.dismiss();
					}
				case 301:
					if (mDialog.isShowing()) {
						JLog.d(TAG, "pay cancel,dismiss dialog");
						mDialog.getListener().onCancel(data);
						mDialog.dismiss();
					}
					break;
				// Unknown codes are logged and reported as a failure through the dialog's
				// listener, then the dialog closes.
				default:
					if (mDialog.isShowing()) {
						JLog.e(TAG, "pay fail code:" + code);
						mDialog.getListener().onFail(data);
						mDialog.dismiss();
					}
					break;
				}
			}
		});
	}
    
}
