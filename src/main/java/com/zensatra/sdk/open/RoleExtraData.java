/*
 * Holds the role and server data a game submits through JZYXSDK.submitExtraData, tagged by a
 * dataType taken from the TYPE_ constants. It is a mutable bean, built either empty and filled
 * through setters or in one step with the full constructor. toMap turns every field into a string
 * map, and toString gives a shorter text form.
 */
package com.zensatra.sdk.open;

import java.util.HashMap;

/**
 * 角色数据Entity
 */
public class RoleExtraData {
    //【1】选择区服
    public static final int TYPE_SELECT_SERVER = 1;
    //【2】创建角色
    public static final int TYPE_CREATE_ROLE = 2;
    //【3】进入游戏
    public static final int TYPE_ENTER_GAME = 3;
    //【4】完成新手指引或任务
    public static final int TYPE_END_COURSE = 4;
    //【5】角色等级提升
    public static final int TYPE_LEVEL_UP = 5;
    //【6】退出当前游戏账号
    public static final int TYPE_LOGOUT = 6;
    //【7】退出游戏
    public static final int TYPE_EXIT_GAME = 7;
    // 数据类型（如：角色数据上报...等）
    private int dataType;
    // 游戏内角色id
    private String roleID;
    // 游戏内角色名称
    private String roleName;
    // 游戏内角色等级
    private String roleLevel;
    // 角色vip等级
    private String vipLevel;
    // 游戏内角色所在区服名
    private String serverName;
    // 游戏内角色所在区服id
    private String serverID;
    // 游戏内金币数量
    private int moneyNum;
    // 角色帮派或者工会名称
    private String guild;
    // 玩家累积消费金额，单位元
    private int totalConSume;
    // 玩家累积充值金额，单位元
    private int totalRecharge;
    // 游戏内用户创建时间
    private String roleCreatTime;

    //用户的输入的在线时长
    private Long onlineLength;

    /**
     * Leaves the int fields at 0 and the String and onlineLength fields null until setters run;
     * toMap then turns each null into "null".
     */
    public RoleExtraData() {

    }

    /**
     * @param dataType    数据类型（如：角色数据上报...等）
     * @param roleID      游戏内角色id
     * @param roleName    游戏内角色名称
     * @param roleLevel   游戏内角色等级
     * @param roleCreatTime    游戏内用户创建时间
     * @param serverID    游戏内角色所在区服id
     * @param serverName  游戏内角色所在区服名
     * @param moneyNum    游戏内金币数量
     * @param vipLevel    角色vip等级
     * @param guild       角色帮派或者工会名称
     * @param totalConSume 玩家累积消费金额，单位元
     * @param totalRecharge    玩家累积充值金额，单位元
     * @param onlineLength    在线时长
     */
    public RoleExtraData(final int dataType, final String roleID, final String roleName, final String roleLevel, final String roleCreatTime, final String serverID,
                         final String serverName, final int moneyNum, final String vipLevel, final String guild, final int totalConSume, final int totalRecharge, final Long onlineLength) {
        // The argument order differs from the assignment order here: roleCreatTime is the fifth
        // argument, between roleLevel and serverID, and vipLevel comes after moneyNum. Positional
        // calls must therefore follow the parameter list, not the field list.
        this.dataType = dataType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleCreatTime = roleCreatTime;
        this.serverID = serverID;
        this.serverName = serverName;
        this.moneyNum = moneyNum;
        // onlineLength is a boxed Long and may be null, unlike the int amounts.
        this.onlineLength = onlineLength;
        this.guild = guild;
        this.totalConSume = totalConSume;
        this.totalRecharge = totalRecharge;

    }

    /**
     * @return dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * @param dataType 要设置的 dataType
     */
    public void setDataType(final int dataType) {
        // No check ties dataType to the TYPE_ constants; any int is stored.
        this.dataType = dataType;
    }

    /**
     * @return roleID
     */
    public String getRoleID() {
        return roleID;
    }

    /**
     * @param roleID 要设置的 roleID
     */
    public void setRoleID(final String roleID) {
        this.roleID = roleID;
    }

    /**
     * @return roleName
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * @param roleName 要设置的 roleName
     */
    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    /**
     * @return roleLevel
     */
    public String getRoleLevel() {
        return roleLevel;
    }


    /**
     * This returns the boxed value, so callers that unbox it must handle null.
     */
    public Long getOnlineLength() {
        return onlineLength;
    }

    public void setOnlineLength(Long onlineLength) {
        this.onlineLength = onlineLength;
    }

    /**
     * @param roleLevel 要设置的 roleLevel
     */
    public void setRoleLevel(final String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * @return serverID
     */
    public String getServerID() {
        return serverID;
    }

    /**
     * @param serverID 要设置的 serverID
     */
    public void setServerID(final String serverID) {
        this.serverID = serverID;
    }

    /**
     * @return serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName 要设置的 serverName
     */
    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return moneyNum
     */
    public int getMoneyNum() {
        return moneyNum;
    }

    /**
     * @param moneyNum 要设置的 moneyNum
     */
    public void setMoneyNum(final int moneyNum) {
        // moneyNum is a plain int with no range check, so negative values are stored as given.
        this.moneyNum = moneyNum;
    }

    /**
     * vipLevel and roleLevel are Strings, so levels pass through toMap unchanged.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * @param vipLevel 要设置的 vipLevel
     */
    public void setVipLevel(final String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    /**
     * totalConSume and totalRecharge are ints, so amounts beyond Integer.MAX_VALUE cannot be held.
     */
    public int getTotalConSume() {
        return totalConSume;
    }

    public void setTotalConSume(int totalConSume) {
        this.totalConSume = totalConSume;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getRoleCreatTime() {
        return roleCreatTime;
    }

    public void setRoleCreatTime(String roleCreatTime) {
        this.roleCreatTime = roleCreatTime;
    }

    @Override
    public String toString() {
        // Includes only dataType, roleID, roleName, roleLevel, serverID, serverName, moneyNum and
        // onlineLength; vipLevel, guild, the totals and roleCreatTime appear only in toMap.
        return "UserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverID=" + serverID
                + ", serverName=" + serverName + ", moneyNum=" + moneyNum + "onlineLength=" + onlineLength + "]";
    }

    public HashMap<String, String> toMap() {
        // Every value is a String built by concatenating with "", so ints become decimal text and
        // null references become the four letters "null".
        HashMap<String, String> map = new HashMap<String, String>();

        // For example, dataType 5 (TYPE_LEVEL_UP) becomes "5", and a null roleID becomes "null"
        // rather than a missing key, so all 13 keys are always present.
        map.put("dataType", "" + dataType);
        map.put("roleID", "" + roleID);
        map.put("roleName", "" + roleName);
        map.put("roleLevel", "" + roleLevel);
        map.put("roleCreatTime", "" + roleCreatTime);
        map.put("serverID", "" + serverID);
        map.put("serverName", "" + serverName);
        map.put("moneyNum", "" + moneyNum);
        map.put("vipLevel", "" + vipLevel);
        map.put("guild", "" + guild);
        map.put("totalConSume", "" + totalConSume);
        map.put("totalRecharge", "" + totalRecharge);
        // A null onlineLength yields "null", and a value of 120L yields "120".
        map.put("onlineLength", "" + onlineLength);

        return map;
    }

}
