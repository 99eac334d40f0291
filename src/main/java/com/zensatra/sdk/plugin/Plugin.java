/*
 * Defines the base every plugin extends: lifecycle hooks that PluginCenter forwards to each loaded
 * plugin, plus the name, version and category used to register and find it. Actions are plain
 * methods taking (Context, HashMap, PluginExecutor.executeCallback) and are found by name through
 * reflection, so adding an action means declaring a method with exactly that signature.
 */
package com.zensatra.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Plugin extends PluginContent {
	
	public abstract void onCreate(Context context);
	public abstract String getName(Context context);
	public abstract int getVersion(Context context);
	public abstract String getCategory(Context context);

	public abstract void onPause(Context context);
	public abstract void onResume(Context context);
	public abstract void onDestroy(Context context);
	public abstract void onStop(Context context);
	public abstract void onRestart(Context context);
	public abstract void onStart(Context context);
	public abstract void onNewIntent(Intent intent);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onConfigurationChanged(Configuration newConfig);
	public abstract void onRestoreInstanceState(Bundle savedInstanceState);
	public abstract void onSaveInstanceState(Bundle outState);
		
	/**
	 * Scans every entry without stopping, so when several objects share a name the last one wins:
	 * two entries named "a" yield the second. Returns null when none match or data is empty.
	 */
	public JSONObject getPluginParams(String name, JSONArray data){
		JSONObject jsn = null;
		for(int i=0; i<data.length(); i++){
			JSONObject temp = data.optJSONObject(i);
			if(temp != null && name.equals(temp.optString(DATA_KEY_PLUGIN_NAME))) jsn = temp;
		}
		return jsn;
	}
	
	/**
	 * check if an action is supported by the plugin
	 */
	public boolean isActionSupported(String action){
		if (!TextUtils.isEmpty(action)) {
			try {
				// getDeclaredMethod sees only methods declared by the concrete class, not
				// inherited ones, and needs the exact parameter types; any lookup failure is
				// swallowed and reported as unsupported.
				Method m = this.getClass().getDeclaredMethod(action, new Class[] {Context.class, HashMap.class, PluginExecutor.executeCallback.class });
				return (m != null) ? true :false;
			}
			catch (Exception e) {
			}	
		}
		return false;
	}
	
	/**
	 * execute an action with the given parameter
	 */
	final Object execute(Context context, String action, HashMap params, PluginExecutor.executeCallback callback){	
		try {
			// Any exception here, including one thrown inside the action and wrapped by invoke,
			// leads to the action-not-found callback below; void actions return null.
			Method m = this.getClass().getDeclaredMethod(action, new Class[] {Context.class, HashMap.class, PluginExecutor.executeCallback.class });
			return m.invoke(this, new Object[] { context, params, callback });
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (callback != null) {
			callback.onExecutionFailure(PluginError.actionNotFoundError(action));
		}
		
		return null;
	}
}
