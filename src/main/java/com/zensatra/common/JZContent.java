/*
 * Shared constants: string keys used to build or read a data map (device identifiers, payment
 * product fields, game server, role and account fields), the integer values 1 and 0 for the status
 * field, and seven integer submit-type codes for player events. The class declares no methods, so
 * callers only read these values.
 */
package com.zensatra.common;

public class JZContent {
	 /**
     * 相关统计数据
     */
    public static final String ANALYTICS_DATA = "analytics_data";
    public static final String ANALYTICS_OAID = "oaid";
    public static final String ANALYTICS_IMEI = "imei";
    public static final String ANALYTICS_CTYPE = "ctype";
    public static final String ANALYTICS_GID = "gid";
    public static final String ANALYTICS_URL = "url";
    public static final String ANALYTICS_ANDROIDID = "androidid";
    public static final String ANALYTICS_REGISTER_METHOD = "method";
    public static final String ANALYTICS_STATUS = "status";
    /**
     * The status field takes 1 for success and 0 for failure.
     */
    public static final int ANALYTICS_STATUS_SUCCESS = 1;
    public static final int ANALYTICS_STATUS_FAIL = 0 ;
    /**
     * Key spellings mix letter case ("ProductID", "vipLevel", "totalConSume"), and any code that
     * reads the map must match these exact strings.
     */
    public static final String ANALYTICS_PAY_PRODUCTID = "ProductID" ;
    public static final String ANALYTICS_PAY_PRODUCTNAME = "ProductName";
    public static final String ANALYTICS_PAY_PRODUCTDESC = "ProductDesc";
    public static final String ANALYTICS_PAY_AMOUNT = "Amount";
    public static final String ANALYTICS_GAMESERVERID = "GameServerId";
    public static final String ANALYTICS_GAMESERVERNAME = "GameServerName";
    public static final String ANALYTICS_ROLEID = "RoleId";
    public static final String ANALYTICS_ROLENAME = "RoleName";
    public static final String ANALYTICS_ROLELEVEL = "RoleLevel";
    public static final String ANALYTICS_VIPLEVEL = "vipLevel";
    public static final String ANALYTICS_TOTALCONSUME = "totalConSume";
    public static final String ANALYTICS_TOTALRECHARGE = "totalRecharge";
    public static final String ANALYTICS_GUILD = "guild" ;
    public static final String ANALYTICS_UPDATE_TYPE = "dataType" ;
    public static final String ANALYTICS_UID = "uid";
    public static final String ANALYTICS_ACCOUND = "account";
    /**
     * The submit-type codes run from 1 to 7 in the order of a play session, and each is distinct.
     */
    public final static int SUBMIT_TYPE_SELECT_SERVER = 1;		// 选择服务器进入角色选择界面
    public final static int SUBMIT_TYPE_CREATE_ROLE = 2; 		// 在角色选择界面点击创建角色，创建角色
    public final static int SUBMIT_TYPE_ENTER_GAME = 3; 		// 进入游戏角色登录的时候上传
    public final static int SUBMIT_TYPE_END_COURSE = 4; 		// 玩家在游戏界面点击了进入主界面
    public final static int SUBMIT_TYPE_LEVEL_UP = 5; 			// 玩家成功升级后上传
    public final static int SUBMIT_TYPE_LOGOUT = 6; 			// 玩家使用帐号登出服务器
    public final static int SUBMIT_TYPE_EXIT_GAME = 7; 			// 玩家关闭游戏结束游戏后的上传
}
