/*
 * Holds channel metadata that JZYXSDK.doInit fills either from a parsed JSON string or from fixed
 * defaults, and then stores in JZInfo.
 */
package com.zensatra.sdk.entity;

public class ChannelEntity {
    // 渠道类型
    private String ctype;
    // 投放参数
    private String advertData;
    private String ver;
    private String ts;
    /**
     * This default survives only when setGos is never called; doInit's JSON branch sets gos from
     * optString, which returns "" for a missing key.
     */
    private String gos = "nvandroid";

    public void setGos(String gos) {
        this.gos = gos;
    }

    public String getGos() {
        return gos;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTs() {
        return ts;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getAdvertData() {
        return advertData;
    }

    public void setAdvertData(String advertData) {
        this.advertData = advertData;
    }

}
