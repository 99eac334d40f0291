/*
 * Describes a plugin call failure as a numeric code with text, plus an arbitrary context object
 * naming what failed, such as the missing parameter or the unknown plugin name.
 */
package com.zensatra.sdk.plugin;

import android.text.TextUtils;

public class PluginError{
	
	public static final int CODE_REQUIRED_PARAMS_MISSED = 10001;
	public static final int CODE_PLUGIN_NOT_FOUND = 10002;
	public static final int CODE_ACTION_NOT_FOUND = 10003;
	public static final int CODE_PLUGINCENTER_NOT_READY = 10004;

	/**
	 * One shared instance; its fields are public and mutable, so changing them affects every later
	 * report of this error.
	 */
	public static final PluginError PLUGINCENTER_NOT_READY = new PluginError(CODE_PLUGINCENTER_NOT_READY, "Plugin center not ready", "", "", null);
	
	/**
	 * Each call builds a fresh error and stores the argument in context, so
	 * pluginNotFoundError("pay") carries "pay" there.
	 */
	public static final PluginError pluginNotFoundError(Object context){
		PluginError error = new PluginError(CODE_PLUGIN_NOT_FOUND, "Plugin not found", "", "", context);
		return error;
	}
	public static final PluginError actionNotFoundError(Object context){
		PluginError error = new PluginError(CODE_ACTION_NOT_FOUND, "Action not found", "", "", context);
		return error;
	}
	public static final PluginError requiredPramsMissedError(Object context){
		PluginError error = new PluginError(CODE_REQUIRED_PARAMS_MISSED, "Required parameters missed", "", "", context);
		return error;
	}
	
	public int code;
	public Object context;
	public String description;
	public String failureReason;
	public String recoverySuggestion;
	
	public PluginError(int code, String description, 
			String failureReason, String recoverySuggestion, Object context){
		this.code = code;
		this.description = description;
		this.failureReason = failureReason;
		this.recoverySuggestion = recoverySuggestion;
		this.context = context;
	}

	@Override
	public String toString(){
		// Skips empty parts and never includes code or context, so a factory-made error prints
		// only "description:Plugin not found".
		StringBuilder stringBuilder = new StringBuilder(1024);
		if(!TextUtils.isEmpty(description)) stringBuilder.append("description:" + description);
		if(!TextUtils.isEmpty(failureReason)) stringBuilder.append("|failureReason:" + failureReason);
		if(!TextUtils.isEmpty(recoverySuggestion)) stringBuilder.append("|recoverySuggestion:" + recoverySuggestion);
		return stringBuilder.toString();
	}
}
