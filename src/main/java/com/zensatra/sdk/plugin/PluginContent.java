/*
 * Holds the JSON key names shared by the plugin classes, which extend this class to use them
 * unqualified.
 */
package com.zensatra.sdk.plugin;

public class PluginContent {

	/*plugin keys*/
	public static final String DATA_KEY_SDK_DATA = "u_data";
	public static final String DATA_KEY_SDK_APPID = "u_appid";
	public static final String DATA_KEY_SDK_APPKEY = "u_appkey";
	public static final String DATA_KEY_SDK_VERSION = "u_version";

	/*sdk params keys*/
	public static final String DATA_KEY_SDK_INIT_URL = "init_url";
	public static final String DATA_KEY_SDK_AUTH_URL = "auth_url";
	public static final String DATA_KEY_SDK_SUBMIT_URL = "submit_url";
	public static final String DATA_KEY_SDK_CHECKORDER_URL = "checkorder_url";
	/**
	 * Key of the plugin list in the SDK parameters that PluginCenter's filtered load looks up.
	 */
	public static final String DATA_KEY_SDK_PLUGINS = "plugins";

	/*plugin type key*/
	public static final String DATA_KEY_PLUGIN_TYPE = "type";
	public static final String DATA_KEY_PLUGIN_VERSION = "version";

	/*plugin param key*/
	public static final String DATA_KEY_PLUGIN_NAME = "name";
	public static final String DATA_KEY_PLUGIN_CHANNELID = "channelid";
}
