/*
 * Schedules and cancels a one-shot alarm that starts BDPlatformService with the tick action thirty
 * minutes later. Both paths build the same explicit Intent through createTickIntent with request
 * code 0, so cancelling finds what scheduling set. The alarm does not repeat, so each further tick
 * needs another scheduleTickAlarm call. isAppOnTop separately checks whether this app's package
 * owns the top running task.
 */
package com.baidu.bdgame.sdk.obf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.platformsdk.BDPlatformService;

import java.util.List;

/**
 * 定时向 BDPlatformService 发送 tick 的调度工具
 */
public class TickScheduler {

    private static final long TICK_INTERVAL_MS = AlarmManager.INTERVAL_HALF_HOUR;
    public static final String ACTION_TICK = "com.baidu.platformsdk.BDPlatformService.tick";

    private TickScheduler() {
    }

    /**
     * 取消定时 tick
     *
     * @param context
     */
    public static void stopTick(Context context) {
        cancelTickAlarm(context);
    }

    /**
     * 设置定时 tick
     */
    public static void startTick(Context context) {
        scheduleTickAlarm(context);
    }

    private static void cancelTickAlarm(Context context) {
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent and returns a new one; AlarmManager
        // matches alarms by Intent equality, so alarm.cancel still removes the earlier alarm.
        PendingIntent operation = PendingIntent.getService(context, 0, createTickIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 取消 PendingIntent
        operation.cancel();
        // 停止当前的闹钟
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(operation);
    }

    private static Intent createTickIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_TICK);
        intent.setClass(context, BDPlatformService.class);
        return intent;
    }

    public static void scheduleTickAlarm(Context context) {
        PendingIntent operation = PendingIntent.getService(context, 0, createTickIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, including sleep, without waking the device; setting
        // it again with the same intent replaces the pending alarm.
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + TICK_INTERVAL_MS, operation);
    }

    public static boolean isAppOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested, so an empty list means no task could be read.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo.isEmpty()) {
            return false;
        }
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        // True only when the top activity belongs to this app's package.
        return (context.getPackageName().equals(cn.getPackageName()));

    }
}
