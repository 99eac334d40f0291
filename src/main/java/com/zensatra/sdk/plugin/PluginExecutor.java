/*
 * Runs a plugin action by name: execute loads PluginCenter on first use, checks its arguments,
 * looks the plugin up and hands off to Plugin.execute, which reflects onto the action method.
 * Failures found before that hand-off reach the callback synchronously on the caller's thread.
 * dispatchExecutionSuccess and dispatchExecutionFailure deliver a result by calling the callback
 * directly on the main thread and otherwise posting it to a shared Handler.
 */
package com.zensatra.sdk.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Hashtable;

public class PluginExecutor{
	
	public interface executeCallback{
		public void onExecutionSuccess(Object obj);
		public void onExecutionFailure(PluginError error);
	};
	
	/**
	 * execute an action for some plugin, loading the plugin center first if needed
	 * @param pluginName name of plugin
	 * @param action action the plugin supported
	 * @param callback receives failures
	 * @return result of the invoked action, or null
	 */
	@SuppressWarnings("rawtypes")
	public static final Object execute(Context context, String pluginName, final String action, 
			final HashMap params, final executeCallback callback){
		
		// Uses the full-scan load, so every plugin class gets registered; if the center was
		// already loaded, including by the filtered load, nothing is reloaded.
		if(!PluginCenter.isReady()){
			// A context is needed to scan the package, so without one the call fails with the
			// shared not-ready error.
			if(context == null){
				dispatchFailure(callback, PluginError.PLUGINCENTER_NOT_READY);
				return null;
			}
			PluginCenter.load(context);
		}
				

		//check parameters
		if(TextUtils.isEmpty(pluginName)){
			dispatchFailure(callback, PluginError.requiredPramsMissedError("pluginName"));
			return null;
		}
		
		if(TextUtils.isEmpty(action)){
			dispatchFailure(callback, PluginError.requiredPramsMissedError("action"));
			return null;
		}
		
		//check plugin
		Plugin plugin = PluginCenter.pluginWithName(pluginName);
		if(plugin == null){
			dispatchFailure(callback, PluginError.pluginNotFoundError(pluginName));
			return null;
		}
	
		//invoke the method
		return plugin.execute(context, action, params, callback);
	}
	
	/**
	 * Unlike dispatchExecutionFailure, runs the callback at once on the calling thread.
	 */
	private static final void dispatchFailure(executeCallback callback, PluginError error){
		if(callback != null) callback.onExecutionFailure(error);
	}

	
	private static final int MESSAGE_EXECUTION_SUCCESS = 0;
	private static final int MESSAGE_EXECUTION_FAILED = 1;
	private static final String KEY_CALLBACK = "callback";
	private static final String KEY_OBJ = "obj";

	/**
	 * Bound to the looper of whichever thread first initializes this class, so posted callbacks
	 * run there, not necessarily on the main thread.
	 */
	private static final Handler sHandler = new Handler(Looper.myLooper(), new Handler.Callback(){

		public boolean handleMessage(Message msg) {
			
			switch(msg.what){
			case MESSAGE_EXECUTION_SUCCESS:{
				executeCallback callback = (executeCallback) ((Hashtable <String, Object>) msg.obj).get(KEY_CALLBACK);
				Object obj = ((Hashtable <String, Object>) msg.obj).get(KEY_OBJ);
				callback.onExecutionSuccess(obj);
				break;
			}
			case MESSAGE_EXECUTION_FAILED:{
				executeCallback callback = (executeCallback) ((Hashtable <String, Object>) msg.obj).get(KEY_CALLBACK);
				PluginError error = (PluginError) ((Hashtable <String, Object>) msg.obj).get(KEY_OBJ);
				callback.onExecutionFailure(error);
				break;
			}
			default: 
				break;
			}
			
			// Returning false lets the Handler go on to its own handleMessage, which a plain
			// Handler leaves empty.
			return false;
		}	
	});
	
	public static final void dispatchExecutionFailure(executeCallback callback, PluginError obj){
		if(callback == null) return;		
		if(Looper.myLooper() == Looper.getMainLooper()) {
			callback.onExecutionFailure(obj);
		}		
		else{
			Hashtable <String, Object> arg = new Hashtable<String, Object>();	// argument		
			arg.put(KEY_CALLBACK, callback);					
			// Hashtable rejects null values, so a null result is left out and the handler's get
			// returns null instead.
			if(obj != null) arg.put(KEY_OBJ, obj);
	
			Message message = sHandler.obtainMessage(MESSAGE_EXECUTION_FAILED, arg);
			sHandler.sendMessage(message);
		}		
	}
	
	public static final void dispatchExecutionSuccess(executeCallback callback, Object obj){
		if(callback == null) return;		
		if(Looper.myLooper() == Looper.getMainLooper()) {
			callback.onExecutionSuccess(obj);
		}		
		else{
			Hashtable <String, Object> arg = new Hashtable<String, Object>();	// argument		
			arg.put(KEY_CALLBACK, callback);					
			if(obj != null) arg.put(KEY_OBJ, obj);
	
			Message message = sHandler.obtainMessage(MESSAGE_EXECUTION_SUCCESS, arg);
			sHandler.sendMessage(message);
		}		
	}
	
	
}
