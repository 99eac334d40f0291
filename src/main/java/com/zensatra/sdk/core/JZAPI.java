/*
 * Holds compile-time constants for the SDK: the shared-preferences name, the first-run key,
 * version strings, and the API base address. Every endpoint constant is built from that base by
 * appending a path.
 */
package com.zensatra.sdk.core;

public class JZAPI {
	
	 /** 常用变量设置 */
	private static final String TAG = "JZAPI";
	
	public static final String SDK_SP_NAME = "jzgame";
	public static final String SDK_IS_FIRSTRUN = "firstrun";
	
	/** SDK的版本号 */
	public static final String SDK_VERSION = "1.0.10";
	public static final String API_VERSION_DEFAULT = "1.1";
	public static final String API_TYPE = "nvandroid";
	
	 /** 接口相关API */

	public static final String API_JZYX = "https://api.game-sdk.example/";
	/** 初始化接口地址 */
	public static final String INTERFACE_INIT = API_JZYX + "device/init";
	/** 初始化后提交接口地址 */
	public static final String INTERFACE_SUBMI = API_JZYX + "user/rd";
	/** 登录接口地址 */
	public static final String API_LOGIN = API_JZYX + "s/a";
	/** 支付接口地址 */
	public static final String API_PAY = API_JZYX + "s/p";
	/** 红包接口地址 */
	public static final String API_HB = API_JZYX + "hongbao/lists";
	/** 红包记录地址 */
	public static final String API_PERSONAL = API_JZYX + "hongbao/personal";
	/** 日志输出 */
	public static final String API_REPORT = API_JZYX + "log/report";
	/** 第三方认证接口　*/
	public static final String API_TRI_AUTH = API_JZYX + "auth/ar";
	/** 游戏心跳接口　*/
	public static final String API_HEART_BEAT = API_JZYX + "user/xt";

	/**
	 * The class has only static constants, so an instance carries no state.
	 */
	public JZAPI() {
		
	}
	
}
