package com.zensatra.sdk.manager;

import android.content.Context;

import com.zensatra.common.log.JLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK任务的管理
 */
public class SDKManager {

    /**
     * singleton class instance
     */
    private static SDKManager mInstance;

    /**
     * context
     */
    private static Context mContext;

    /**
     * tag name
     */
    private static final String TAG = "SDKManager";

    /**
     * manage list
     */
    private ConcurrentHashMap<String, IManager> mManageList;

    /**
     * constructor
     *
     * @param context the context
     */
    public SDKManager(Context context) {
        mContext = context;
        mManageList = new ConcurrentHashMap<String, IManager>();
    }

    /**
     * get singleton instance synchronously
     *
     * @param context the context
     * @return the SDKManager instance
     */
    public synchronized static SDKManager getInstance(Context context) {
        // Later calls replace the static context with their argument, so the most recent caller's
        // context wins.
        if (mInstance == null) {
            mInstance = new SDKManager(context);
        } else {
            if (mContext != context) {
                mContext = context;
            }
        }
        return mInstance;
    }

    /**
     * get context object
     *
     * @return the context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * set application context
     *
     * @param context the context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * destroy
     */
    public void destroy() {
        // Managers are destroyed first, then mInstance is reset, so the next getInstance builds a
        // new manager with a new map.
        destroyManages();
        mInstance = null;
    }

    /**
     * destroy  config manages
     */
    private void destroyManages() {
        if (mManageList != null) {
            // Destroys from an array snapshot of the map. The map is then cleared and set to null,
            // and addManage on this instance does nothing after that.
            int len = mManageList.size();
            IManager[] manages = new IManager[len];
            mManageList.values().toArray(manages);
            for (int i = 0; i < len; i++) {
                if (manages[i] != null) {
                    JLog.d(TAG, manages[i].toString() + " destroy");
                    manages[i].destroy();
                }
            }
            mManageList.clear();
            mManageList = null;
        }
    }

    /**
     * add manage
     *
     * @param key    the name of manage
     * @param iManage the manage instance
     */
    public void addManage(String key, IManager iManage) {
        // A null key or manager is ignored. Putting an existing key replaces the old entry;
        // managers register under their class name.
        if (mManageList != null && key != null && iManage != null) {
            mManageList.put(key, iManage);
        }
    }
}
