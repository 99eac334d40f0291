/*
 * Process-wide store for SDK session state: the game parameters, the SDK, init, channel and user
 * entities, a host string, and the init and login flags. Every field is static, so the object from
 * getInstance is only an access point and every instance sees the same values. release clears just
 * the user and login flag on logout. destroy clears everything and drops the cached instance, so
 * the next getInstance builds a new one.
 */
package com.zensatra.sdk.core;

import com.zensatra.sdk.entity.ChannelEntity;
import com.zensatra.sdk.entity.InitEntity;
import com.zensatra.sdk.entity.SDKEntity;
import com.zensatra.sdk.entity.UserEntity;

public class JZInfo {
    /**
     * 常用变量设置
     */
    private static JZInfo mInstance = null;
    /**
     * 游戏方参数
     */
    private static String mAppParams;
    /**
     * SDK参数
     */
    private static SDKEntity mSdkParams;
    /**
     * 设备信息
     */
    private static InitEntity mInitParams;
    /**
     * 渠道信息
     */
    private static ChannelEntity mChannelParams;
    /**
     * 用户信息
     */
    private static UserEntity mUserParams;
    private static String mAppHost;
    /**
     * 初始化标志
     */
    private static boolean mIsInited = false;
    /**
     * 登陆标志
     */
    private static boolean mIsLogined = false;


    /**
     * 静态方法
     */
    public static JZInfo getInstance() {
        // Created lazily on first call. Because the fields are static, an instance made after
        // destroy starts from the cleared values.
        if (null == mInstance) {
            mInstance = new JZInfo();
        }

        return mInstance;
    }

    /**
     * 注销用户后重置用户信息、登陆状态
     */
    public void release() {

        // The init, SDK and channel data survive a logout, so the SDK stays initialised and only a
        // new login is needed.
        mUserParams = null;
        mIsLogined = false;
    }
    
    /**
     * destroy
     */
    public void destroy() {
    	// After this call, getIsInited and getIsLogined return false and the entity getters return
    	// null until they are set again.
    	mInitParams = null;
        mInstance = null;
    	mSdkParams = null;
    	mChannelParams = null;
        mUserParams = null;
        mIsInited = false;
        mIsLogined = false;
        mAppParams = null;
    }

    public String getAppParams() {
        return mAppParams;
    }

    public void setAppParams(String pAppParams) {
        mAppParams = pAppParams;
    }

    /**
     * 获取登陆状态
     */
    public boolean getIsLogined() {
        return mIsLogined;
    }

    /**
     * 设置登陆状态
     *
     * @param mIsLogined
     */
    public void setIsLogined(boolean mIsLogined) {
        // this.mIsLogined names the static field, not the parameter, so this assignment updates
        // the shared state even though the parameter has the same name.
        this.mIsLogined = mIsLogined;
    }

    /**
     * 获取初始化状态
     */
    public boolean getIsInited() {
        return mIsInited;
    }

    /**
     * 设置初始化状态
     *
     * @param mIsInited
     */
    public void setIsInited(boolean mIsInited) {
        this.mIsInited = mIsInited;
    }

    /**
     * 获取SDK参数
     */
    public SDKEntity getSdkInfo() {
        return mSdkParams;
    }

    /**
     * 设置SDK参数
     *
     * @param bean
     */
    public void setSdkInfo(SDKEntity bean) {
        mSdkParams = bean;
    }

    /**
     * 获取初始化信息
     */
    public InitEntity getInitInfo() {
        return mInitParams;
    }

    /**
     * 设置初始化信息
     */
    public static void setInitInfo(InitEntity initInfo) {
        // Unlike the other setters this one is static, so it can be called without getInstance; it
        // writes the same shared field.
        mInitParams = initInfo;
    }

    /**
     * 获取渠道信息
     */
    public ChannelEntity getChannelInfo() {
        return mChannelParams;
    }

    /**
     * 设置渠道信息
     */
    public void setChannelInfo(ChannelEntity channelInfo) {
        mChannelParams = channelInfo;
    }

    /**
     * 设置用户信息
     *
     * @param bean
     */
    public void setUserInfo(UserEntity bean) {
        mUserParams = bean;
    }

    /**
     * 获取用户信息
     */
    public UserEntity getUserInfo() {
        return mUserParams;
    }

}
