/*
 * IntentService that, for each intent it handles, compares the current time with the timestamp of
 * the last successful heartbeat stored in private preferences. When the gap in minutes reaches
 * HeartBeatManager.INTERVAL_TIME, it sends an online status through HeartBeatManager. The
 * timestamp is saved only in the success callback, so after a failed send the next intent tries
 * again. onCreate must assign the shared preferences before onHandleIntent reads them.
 */
package com.zensatra.sdk.Service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.sdk.manager.HeartBeatManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeService extends IntentService {

    private static final String TAG = "TimeService";

    public TimeService() {
        super("TimeService");
    }

    /**
     * Static, so every instance shares the last assigned preferences object.
     */
    private static SharedPreferences mPreferences;

    @Override
    public void onCreate() {
        mPreferences = this.getSharedPreferences("jz_heartbeattask", MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With nothing stored the last time is 0, so the gap is huge and the first run always
        // sends.
        long lastTime = getLastTime();
        long curTime = System.currentTimeMillis();

        Double diff = timeDiff(lastTime, curTime);
        JLog.d(TAG, "lastTime: " + getDateToString(lastTime));
        JLog.d(TAG, "curTime: " + getDateToString(curTime));
        JLog.d(TAG, "diff: " + diff);

        // The unboxed minute value is compared against INTERVAL_TIME, which is taken here as
        // minutes.
        if (diff >= HeartBeatManager.INTERVAL_TIME) {
            JLog.d(TAG, "timeDiff >= 3");
            HeartBeatManager.sendRequestStatus(this, HeartBeatManager.STATUS_ONLINE, new HttpClient.HttpResponseListener() {
                @Override
                public void onSucceed(Object data) {
                    saveCurrentTime();
                }

                @Override
                public void onFailed(HttpClientError error) {

                }
            });
        }
    }

    private long getLastTime() {
        // A default of 0 stands for no earlier successful heartbeat.
        long timeStamp = mPreferences.getLong("timestamp", 0);
        return timeStamp;
    }

    private long saveCurrentTime() {
        long timeStamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong("timestamp", timeStamp);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
        return timeStamp;
    }

    private Double timeDiff(long start, long end) {
        // Milliseconds are converted to minutes at 2 decimals, e.g. 185000 ms becomes 3.08.
        long diffMillis = end - start;
        // Float division keeps the fraction of a minute before HALF_UP rounding to two places.
        Double minute = new BigDecimal(diffMillis / 60000F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return minute;
    }

    public static String getDateToString(long milSecond) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date date = new Date(milSecond);
        // A new formatter is built on every call, using the default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
