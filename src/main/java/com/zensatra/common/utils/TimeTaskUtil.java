/*
 * Schedules and cancels a repeating alarm that starts a given service class with a given action,
 * using the AlarmManager fetched once in the constructor. A cancel only matches a schedule made
 * with the same context package, class, action and request code, since those make up an equal
 * PendingIntent.
 */
package com.zensatra.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**定时任务工具类
 */
public class TimeTaskUtil {
    private final AlarmManager mAlarManager;

    public TimeTaskUtil(Context context){
        mAlarManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void startPollingService(Context context, Class<?> cls, String action, int requestCode, int second, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        intent.putExtra("bundle", bundle);
        // FLAG_UPDATE_CURRENT swaps the new extras into an existing matching PendingIntent, so
        // rescheduling with the same request code replaces the bundle.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Before KitKat the repeat is exact; from KitKat on the system may batch the firings.
        if (android.os.Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT){
            // The first firing is now, RTC does not wake a sleeping device, and second*1000 is int
            // arithmetic, so second must stay at or below 2147483.
            mAlarManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),second* 1000, pi);
        }else{
            mAlarManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),second* 1000, pi);
        }
    }

    public void stopPollingService(Context context, Class<?> cls, int requestCode, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // The bundle is left out because extras play no part in PendingIntent matching.
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarManager.cancel(pendingIntent);
    }
}
