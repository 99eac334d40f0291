/*
 * Extends Plugin into a base for analytics plugins: it fixes the reporting actions subclasses must
 * implement, gives empty bodies to the less used lifecycle hooks, and offers a helper that posts a
 * report over HTTP. Because Plugin looks actions up with getDeclaredMethod, each abstract action
 * becomes callable once a concrete subclass declares it, while onCreate, the naming methods,
 * onPause, onResume and onDestroy stay abstract.
 */
package com.zensatra.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensatra.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

public abstract class PluginAnalytics extends Plugin {

	/**
	 * 统计的初始化
	 */
	public abstract void init(Context context, HashMap params, PluginExecutor.executeCallback callback);

	/**
	 * 注册
	 */
	public abstract void register(Context context, HashMap params, PluginExecutor.executeCallback callback);

	/**
	 * 登入游戏
	 */
	public abstract void login(Context context, HashMap params, PluginExecutor.executeCallback callback);

	/**
	 * 充值请求
	 */
	public abstract void payRequest(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * 充值成功
	 */
	public abstract void paySuccess(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * 登出
	 */
	public abstract void logout(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * 退出游戏
	 */
	public abstract void exitGame(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * 游戏内事件,提交给第三方
	 */
	public abstract void submitGameInfo(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * 自定义统计事件
	 */
	public abstract void analytics(Context context, HashMap params, PluginExecutor.executeCallback callback);

	/**
	 * Application onCreate
	 */
	public abstract void ApplicationOnCreate(Context context, HashMap params, PluginExecutor.executeCallback callback);
	
	/**
	 * Keys and values for report payloads, left for subclasses to put into the JSON they pass to
	 * report.
	 */
	protected static final String REPORT_ACTION="action";//用户行为
	protected static final String REPORT_ACTION_ARTIVATE="act";//激活
	protected static final String REPORT_ACTION_REG="reg";//注册
	protected static final String REPORT_ACTION_PAY="pay";//付费
	protected static final String REPORT_DATA_IMEI="imei";
	protected static final String REPORT_DATA_OAID="oaid";
	protected static final String REPORT_DATA_ANDROIDID="androidid";
	protected static final String REPORT_DATA_GID="gid";
	protected static final String REPORT_DATA_CTYPE="ctype";
	protected static final String REPORT_DATA_UID="uid";
	protected static final String REPORT_DATA_MONEY="money";
	/**
	 * Empty defaults so subclasses override only the hooks they need.
	 */
	@Override
	public void onStop(Context context) {
		
	}

	@Override
	public void onRestart(Context context) {
		
	}

	@Override
	public void onStart(Context context) {
		
	}
	
	
	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	
	}
	
	/**
	 * Sends nothing when jsonStr is null or empty, so the listener is not called then; otherwise
	 * posts a form with the event, a fixed type of "1" and the raw JSON as data.
	 */
	protected void report(Context context, String url, String event, String jsonStr, HttpClient.HttpResponseListener listener){
		if (!TextUtils.isEmpty(jsonStr)) {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("event", event);
			map.put("type", "1");
			map.put("data", jsonStr);
			HttpClient.getInstance().httpPost(context, url, map, listener);
		}
	}

	/**
	 * A no-op action; since actions are found only among methods the concrete class declares,
	 * gameExit is callable through PluginExecutor only when a subclass redeclares it.
	 */
	public void gameExit(Context context, HashMap params, PluginExecutor.executeCallback callback){
		
	}

}
