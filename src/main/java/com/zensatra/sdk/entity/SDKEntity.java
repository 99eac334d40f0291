/*
 * Plain holder of the game's id and key; both stay null until set, and neither setter checks its
 * value.
 */
package com.zensatra.sdk.entity;

/**
 * 游戏方参数
 */
public class SDKEntity {
    private String gid;
    private String gkey;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
    }
}
