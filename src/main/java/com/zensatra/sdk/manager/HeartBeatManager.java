/*
 * Reports a player's online or offline status to a fixed HTTP endpoint and keeps a heartbeat
 * timestamp in shared preferences. getInstance must run first, because it sets the preferences,
 * the TimeTaskUtil and the mOnoff flag that start, update and stop all check; before that, those
 * three methods do nothing. start posts the online status, saves the time and starts a polling
 * TimeService that carries that time. stop saves the time, stops the polling and posts the offline
 * status.
 */
package com.zensatra.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.common.utils.TimeTaskUtil;
import com.zensatra.sdk.Service.TimeService;
import com.zensatra.sdk.core.JZInfo;

import java.util.HashMap;
import java.util.Map;

public class HeartBeatManager implements IManager {

    // 日志标签
    private static final String TAG = "HeartBeatManager";
    // 定时器相关变量
    private static final int REQUEST_CODE = 100001;
    private static final String ACTION = "heart_beat";
    private static final int INTERVAL = 60;

    private static SharedPreferences mPreferences;
    private static TimeTaskUtil mTimeTask;
    /**
     * Only getInstance sets this to true, and it guards every path that touches mPreferences or
     * mTimeTask, which are null before then.
     */
    private static boolean mOnoff = false;

    public static final int INTERVAL_TIME = 3;
    public static final String NAME_HEARTBEAT = "jz_heartbeattask";
    public static final String KEY_TIMESTAMP = "timestamp";
    //玩家在线状态 1表示在线 0表示离线
    public static int STATUS_ONLINE = 1;
    public static int STATUS_DOWNLINE = 0;
    /**
     * singleton instance
     */
    public static HeartBeatManager mInstance;
    /**
     * context
     */
    public static Context mContext;

    /**
     * get singleton instance synchronously
     *
     * @param context the context
     * @return the HeartBeatManager instance
     */
    public synchronized static HeartBeatManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HeartBeatManager();
            mContext = context;
            mOnoff = true;
            SDKManager.getInstance(mContext).addManage(HeartBeatManager.class
                    .getName(), mInstance);
            mPreferences = context.getSharedPreferences(NAME_HEARTBEAT, Context.MODE_PRIVATE);
            mTimeTask = new TimeTaskUtil(mContext);
        }
        return mInstance;
    }


    public static void start() {
        // 不开启
        if (!mOnoff) {
            return;
        }
        sendRequestStatus(mContext, STATUS_ONLINE);

        long timeStamp = saveCurrentTime();

        Bundle b = new Bundle();
        b.putLong(KEY_TIMESTAMP, timeStamp);
        // The bundle carries the same timestamp just written to preferences; stop passes this same
        // REQUEST_CODE and ACTION to stopPollingService.
        mTimeTask.startPollingService(mContext, TimeService.class, ACTION, REQUEST_CODE, INTERVAL, b);
    }

    public static void update() {
        if (mOnoff) {
            // update only refreshes the saved timestamp and leaves the polling service and the
            // server status alone.
            saveCurrentTime();
        }
    }

    public static void stop() {
        if (mOnoff) {
            saveCurrentTime();
            mTimeTask.stopPollingService(mContext, TimeService.class, REQUEST_CODE, ACTION);
            sendRequestStatus(mContext, STATUS_DOWNLINE);
        }
    }


    /**
     * destroy
     */
    @Override
    public void destroy() {
        // stop runs before the singleton is cleared, so teardown through SDKManager also posts the
        // offline status.
        stop();
        mInstance = null;
    }


    /**
     * The default listener only logs the outcome; callers that need the result use the
     * three-argument overload.
     */
    public static void sendRequestStatus(Context context, final int status) {
        sendRequestStatus(context, status, new HttpClient.HttpResponseListener() {
            @Override
            public void onSucceed(Object t) {
                JLog.d(TAG, "heart beat success");
            }

            @Override
            public void onFailed(HttpClientError error) {
                JLog.d(TAG, "heart beat fail" + error.messages);
            }
        });
    }


    /**
     * 发送状态信息
     *
     * @param status 在线或者离线,1表示在线 0表示离线
     */
    public static void sendRequestStatus(Context context, final int status, HttpClient.HttpResponseListener listener) {

        try {
            String url = "https://api.example/user/xt";
            String gid = JZInfo.getInstance().getUserInfo().getGid();
            String uid = JZInfo.getInstance().getUserInfo().getUid();
            // Without a uid no request is sent and the listener is never called.
            if (TextUtils.isEmpty(uid)) {
                JLog.e(TAG, "heartBeat request fail,uid null");
                return;
            }
            Map<String, Object> jzmap = new HashMap<String, Object>();
            jzmap.put("gid", gid);
            jzmap.put("uid", uid);
            // status goes into the map as an Integer, 1 for online or 0 for offline, next to gid
            // and uid.
            jzmap.put("status", status);
            if (!TextUtils.isEmpty(url)) {
                HttpClient.getInstance().httpPost(context, url, jzmap, listener);
            }
        } catch (Exception e) {
            // Any exception, including one raised while reading user info, is logged here, and the
            // listener gets no callback.
            JLog.e(TAG, "act heart beat send error: ", e);
        }
    }


    private static long saveCurrentTime() {
        long timeStamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_TIMESTAMP, timeStamp);
        // commit writes synchronously, so the stored value is in place before start puts the same
        // number into the bundle.
        editor.commit();
        return timeStamp;
    }
}
