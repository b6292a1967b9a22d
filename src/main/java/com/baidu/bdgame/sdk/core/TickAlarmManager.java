/*
 * Schedules and cancels a one-shot alarm that starts the platform service with the tick action
 * half an hour after scheduling. Both paths build the same intent with request code 0, so the
 * PendingIntent passed to cancel matches the one that was set. Because am.set fires only once, a
 * repeating tick needs scheduleTickAlarm to be called again each time. isAppInForeground checks
 * whether the top activity of the most recent task belongs to this package.
 */
package com.baidu.bdgame.sdk.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.platformsdk.BDPlatformService;

public class TickAlarmManager
{

    private static final long TICK_INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;

    public static final String ACTION_TICK = "com.baidu.platformsdk.BDPlatformService.tick";

    public void stopTick(Context context)
    {
        cancelTickAlarm(context);
    }

    public void startTick(Context context)
    {
        scheduleTickAlarm(context);
    }

    private static void cancelTickAlarm(Context context)
    {
        PendingIntent pi = PendingIntent.getService(context, 0, createTickIntent(context), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pi.cancel();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    private static Intent createTickIntent(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(ACTION_TICK);
        intent.setClass(context, BDPlatformService.class);
        return intent;
    }

    public static void scheduleTickAlarm(final Context context)
    {
        PendingIntent pi = PendingIntent.getService(context, 0, createTickIntent(context), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device,
        // so the tick can be delivered late while the device is asleep.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + TICK_INTERVAL_MS, pi);
    }

    public static boolean isAppInForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
        ComponentName name = taskInfo.topActivity;
        return context.getPackageName().equals(name.getPackageName());
    }
}
