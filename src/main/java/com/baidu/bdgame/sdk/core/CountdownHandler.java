package com.baidu.bdgame.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Counts seconds for a screen on the main thread: onStart, then onTick with step 0, 1, 2 ... once a
 * second until stop(), which calls onFinish. The screen is held weakly; a screen gone stops the count.
 * Screens name the start and finish hooks showGettingState and showRegetState too.
 */
public abstract class CountdownHandler<T> {
    private final WeakReference<T> referent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            T t = referent.get();
            if (t == null) {
                running = false;
                return;
            }
            onTick(t, step++);
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownHandler(T referent) {
        this.referent = new WeakReference<T>(referent);
    }

    public void start() {
        T t = referent.get();
        if (running || t == null) {
            return;
        }
        running = true;
        step = 0;
        onStart(t);
        tick.run();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        T t = referent.get();
        if (t != null) {
            onFinish(t);
        }
    }

    public boolean isRunning() {
        return running;
    }

    protected void onStart(T t) {
        showGettingState(t);
    }

    protected void showGettingState(T t) {
    }

    protected abstract void onTick(T t, int step);

    protected void onFinish(T t) {
        showRegetState(t);
    }

    protected void showRegetState(T t) {
    }
}
