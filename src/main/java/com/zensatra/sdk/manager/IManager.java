/*
 * Single-method contract that lets SDKManager tear down each manager through destroy.
 */
package com.zensatra.sdk.manager;

/**
 * 由SDKManager统一销毁的管理器
 */
public interface IManager {
    void destroy();
}
