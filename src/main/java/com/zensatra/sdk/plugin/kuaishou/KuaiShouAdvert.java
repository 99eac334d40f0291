/*
 * Forwards plugin lifecycle and game events to TurboAgent and, when init was given a report URL,
 * also posts each event as JSON to that URL through the inherited report method. init configures
 * TurboAgent from the "analytics_data" JSONObject, marks the app active and builds one shared
 * payload of device identifiers. register and paySuccess then overwrite that payload's "action"
 * field, add their own fields and send it again, so they report over HTTP only after init has run
 * with analytics data. Page pause and resume are forwarded with the context cast to Activity.
 */
package com.zensatra.sdk.plugin.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zensatra.common.JZContent;
import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.common.utils.Utils;
import com.zensatra.sdk.plugin.PluginAnalytics;
import com.zensatra.sdk.plugin.PluginExecutor;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaiShouAdvert extends PluginAnalytics {

	private static final String TAG = "KuaiShouAdvert";
	/**
	 * Built once in init and then changed in place by later events, so fields added earlier, such
	 * as uid from register, are still present in later reports.
	 */
	private JSONObject mReportJson;
	/**
	 * Set only when init gets a non-empty "url". While it is null, register and paySuccess update
	 * the payload but send nothing.
	 */
	private String mReportUrl;

	@Override
	public void onCreate(Context context) {
		JLog.d(TAG, "onCreate");
	}

	@Override
	public void analytics(Context context, HashMap params, PluginExecutor.executeCallback callback) {

	}

	@Override
	public void ApplicationOnCreate(Context context, HashMap params, PluginExecutor.executeCallback callback) {

	}

	@Override
	public void init(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		// With null params only an error is logged. mReportJson stays null, so every later event
		// skips its HTTP report.
		if (null != params) {
			Object data = params.get("analytics_data");
			// Declared final because the anonymous OAIDProxy below captures it.
			final String oaid = (String) params.get("oaid");
			String imei = (String) params.get("imei");
			String androidid = (String) params.get("androidid");
			String ctype = (String) params.get("ctype");
			String gid = (String) params.get("gid");
			String url = (String) params.get("url");
			// A missing or non-JSONObject "analytics_data" leaves TurboAgent uninitialised and
			// builds no payload, and nothing is logged about it.
			if (data instanceof JSONObject) {
				JSONObject jsonData = (JSONObject) data;
				if (null != jsonData) {
					// The two builder chains differ only in the OAID proxy, which is attached only
					// when a non-empty oaid was passed and simply returns that value.
					if (TextUtils.isEmpty(oaid)) {
						JLog.d(TAG, "jsonData: " + jsonData.optString("appid"));
						TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
								.setAppId(jsonData.optString("appid"))
								.setAppName(jsonData.optString("app_name"))
								.setAppChannel(jsonData.optString("channel_name"))
								.setEnableDebug(false)
								.build());
					} else {
						JLog.d(TAG, "oaid: " + oaid);
						TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
								.setAppId(jsonData.optString("appid"))
								.setAppName(jsonData.optString("app_name"))
								.setAppChannel(jsonData.optString("channel_name"))
								.setOAIDProxy(
										new OAIDProxy() {
											@Override
											public String getOAID() {
												return oaid;
											}
										}
								)
								.setEnableDebug(false)
								.build());
					}
					TurboAgent.onAppActive();
					// The payload is built and "act" is sent only on the first successful init. A
					// repeated init re-initialises TurboAgent and calls onAppActive again but does
					// not resend.
					if (null == mReportJson) {
						try {
							mReportJson = new JSONObject();
							// putOpt skips null values, so identifiers missing from params are
							// left out of the JSON instead of being stored as null.
							mReportJson.putOpt("action", "act");
							mReportJson.putOpt("imei", imei);
							mReportJson.putOpt("oaid", oaid);
							mReportJson.putOpt("androidid", androidid);
							mReportJson.putOpt("gid", gid);
							mReportJson.putOpt("ctype", ctype);
							// With an empty url the payload still exists, so register and
							// paySuccess keep changing it but never send it.
							if (!TextUtils.isEmpty(url)) {
								mReportUrl = url;
								JLog.d(TAG, "url: " + url);
								report(context, url, "act", mReportJson.toString(), new HttpClient.HttpResponseListener() {
									@Override
									public void onSucceed(Object result) {
										JLog.d(TAG, result + "");
									}

									@Override
									public void onFailed(HttpClientError error) {
										JLog.e(TAG, "act error: " + error.messages);
									}
								});
							}
						} catch (JSONException e) {
							JLog.e(TAG, "act report error: ", e);
						}
					}
				}
			}
		} else {
			JLog.e(TAG, "params null");
		}
	}

	@Override
	public void register(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		if (null != params) {
			JLog.d(TAG, "register: "
					+ "method" + ": " + params.get("method") + " "
					+ "status" + ": " + params.get("status") + " "
			);
			// Fires whenever params is non-null, even if init never ran; only the HTTP report
			// depends on mReportJson.
			TurboAgent.onRegister();
			if (null != mReportJson) {
				try {
					mReportJson.put("action", "reg");
					// JSONObject.put with a null value removes the key, so a register call without
					// "uid" drops any uid stored earlier.
					mReportJson.put("uid", params.get("uid"));
					if (!TextUtils.isEmpty(mReportUrl)) {
						report(context, mReportUrl, "reg", mReportJson.toString(), new HttpClient.HttpResponseListener() {
							@Override
							public void onSucceed(Object result) {
								JLog.d(TAG, result + "");
							}

							@Override
							public void onFailed(HttpClientError error) {
								JLog.e(TAG, "reg error: " + error.messages);
							}
						});
					}
				} catch (JSONException e) {
					JLog.e(TAG, "reg report error: ", e);
				}
			}
		}
	}

	@Override
	public void login(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "login");
		String uid = "" + params.get("uid");
	}

	@Override
	public void logout(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "logout");
	}

	@Override
	public void exitGame(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "exitGame");
		// The context must be an Activity here; unlike onPause, this cast is not inside a try
		// block.
		TurboAgent.onPagePause((Activity) context);
	}

	@Override
	public void payRequest(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "payRequest: "
				+ "Amount" + ": " + params.get("Amount")
				+ "ProductName" + ": " + params.get("ProductName")
				+ "ProductDesc" + ": " + params.get("ProductDesc")
				+ "GameServerId" + ": " + params.get("GameServerId")
				+ "GameServerName" + ": " + params.get("GameServerName")
				+ "RoleId" + ": " + params.get("RoleId")
				+ "RoleName" + ": " + params.get("RoleName")
		);
	}

	@Override
	public void paySuccess(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "paySuccess: "
				+ "Amount" + ": " + params.get("Amount")
				+ "ProductID" + ": " + params.get("ProductID")
				+ "ProductName" + ": " + params.get("ProductName")
				+ "ProductDesc" + ": " + params.get("ProductDesc")
				+ "GameServerId" + ": " + params.get("GameServerId")
				+ "GameServerName" + ": " + params.get("GameServerName")
				+ "RoleId" + ": " + params.get("RoleId")
				+ "RoleName" + ": " + params.get("RoleName")
		);
		// Amount is turned into a string first, so any object type is accepted. Whatever
		// Utils.isNumeric rejects is reported as 0, and only values it accepts reach
		// Integer.parseInt.
		String amount = "" + params.get("Amount");
		int currency_amount = Utils.isNumeric(amount) ? Integer.parseInt(amount) : 0;
		// "status" must parse as an int, otherwise NumberFormatException is thrown before onPay or
		// any report runs.
		boolean isSuc = JZContent.ANALYTICS_STATUS_SUCCESS == Integer.parseInt("" + params.get("status"));

		// Called for every paySuccess, whatever the status value.
		TurboAgent.onPay(currency_amount);
		if (null != mReportJson) {
			try {
				// Fields from earlier events remain. For example, after register with uid 1001, a
				// pay of "648" sends action "pay", uid 1001 and money 648 along with the init
				// identifiers.
				mReportJson.put("action", "pay");
				mReportJson.put("money", currency_amount);
				if (!TextUtils.isEmpty(mReportUrl)) {
					report(context, mReportUrl, "pay", mReportJson.toString(), new HttpClient.HttpResponseListener() {
						@Override
						public void onSucceed(Object result) {
							JLog.d(TAG, result + "");
						}

						@Override
						public void onFailed(HttpClientError error) {
							JLog.e(TAG, "reg error: " + error.messages);
						}
					});
				}
			} catch (JSONException e) {
				JLog.e(TAG, "reg report error: ", e);
			}
		}
	}

	@Override
	public void submitGameInfo(Context context, HashMap params, PluginExecutor.executeCallback callback) {
		JLog.d(TAG, "submitGameInfo: "
				+ "dataType" + ": " + params.get("dataType")
				+ "GameServerId" + ": " + params.get("GameServerId")
				+ "GameServerName" + ": " + params.get("GameServerName")
				+ "guild" + ": " + params.get("guild")
				+ "RoleId" + ": " + params.get("RoleId")
				+ "RoleLevel" + ": " + params.get("RoleLevel")
				+ "RoleName" + ": " + params.get("RoleName")
				+ "totalConSume" + ": " + params.get("totalConSume")
				+ "totalRecharge" + ": " + params.get("totalRecharge")
				+ "vipLevel" + ": " + params.get("vipLevel")
		);
		// dataType must parse as an int or this throws. Types other than role creation and
		// level-up are only logged.
		int type = Integer.parseInt("" + params.get("dataType"));
		switch (type) {
			case JZContent.SUBMIT_TYPE_CREATE_ROLE:
				TurboAgent.onGameCreateRole("" + params.get("RoleName"));
				break;
			case JZContent.SUBMIT_TYPE_LEVEL_UP:
				// RoleLevel is parsed only for level-up events, so other event types may omit it.
				int level = Integer.parseInt("" + params.get("RoleLevel"));
				TurboAgent.onGameUpgradeRole(level);
				break;
		}
	}

	@Override
	public String getName(Context context) {
		return "kuaishou";
	}

	@Override
	public int getVersion(Context context) {
		return 3;
	}

	@Override
	public String getCategory(Context context) {
		return "analytics";
	}

	@Override
	public void onPause(Context context) {
		JLog.d(TAG, "onPause");
		try {
			// The try block catches both a non-Activity context and errors thrown by TurboAgent,
			// so the lifecycle callback never passes an exception on.
			TurboAgent.onPagePause((Activity) context);
		} catch (Exception e) {
			JLog.e(TAG, "onPause", e);
		}
	}

	@Override
	public void onResume(Context context) {
		JLog.d(TAG, "onResume");
		try {
			TurboAgent.onPageResume((Activity) context);
		} catch (Exception e) {
			JLog.e(TAG, "onResume", e);
		}
	}

	@Override
	public void onDestroy(Context context) {
		JLog.d(TAG, "onDestroy");
	}

}
