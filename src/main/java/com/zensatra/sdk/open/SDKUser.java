/*
 * Immutable uid and token pair given to the game on login success; both are fixed at construction
 * to whatever the caller passed.
 */
package com.zensatra.sdk.open;

/**
 * 登录成功后回调给游戏的用户
 */
public class SDKUser {
    private final String uid;
    private final String token;

    public SDKUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
