/*
 * Mutable holder for the logged-in user's game id, uid, token and username. Every field is null
 * until its setter runs, and the setters accept any value, including null.
 */
package com.zensatra.sdk.entity;

/**
 * 登录用户信息
 */
public class UserEntity {
    private String gid;
    private String uid;
    private String token;
    private String username;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
