package com.baidu.platformsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.bdgame.sdk.core.AccessTokenRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.obf.TickScheduler;

/**
 * Keeps the platform session alive: on each tick, while a user is logged in and the game is in
 * front, it checks the user's access token with the server and schedules the next tick.
 */
public class BDPlatformService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = LoginManager.getInstance().getAccessToken();
        if (intent != null && TickScheduler.ACTION_TICK.equals(intent.getAction()) && token != null
                && TickScheduler.isAppOnTop(this)) {
            RequestDispatcher.getInstance().enqueue(AccessTokenRequest.create(this, token), null);
            TickScheduler.scheduleTickAlarm(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
