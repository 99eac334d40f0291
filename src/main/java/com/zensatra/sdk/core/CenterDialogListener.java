/*
 * Callback contract the dialog bridges use to report an outcome; each method receives either the
 * page's data string or a fixed code string.
 */
package com.zensatra.sdk.core;

public interface CenterDialogListener {
	/**
	 * 回调成功
	 * @param code
	 */
	public void onSuccess(String code);
	
	/**
	 * 回调失败
	 * @param msg
	 */
	public void onFail(String msg);
	
	/**
	 * 回调取消
	 * @param msg
	 */
	public void onCancel(String msg);
}
