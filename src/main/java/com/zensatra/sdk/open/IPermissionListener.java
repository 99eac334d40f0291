/*
 * Game-facing counterpart of OnPermission, with the same two result methods and arguments.
 */
package com.zensatra.sdk.open;

import java.util.List;

/**
 * 权限申请回调
 */
public interface IPermissionListener {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
