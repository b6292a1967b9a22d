package com.baidu.bdgame.sdk.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends platform requests; each callback runs on the main thread. */
public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<BaseRequest<?>> running = Collections.synchronizedSet(new HashSet<BaseRequest<?>>());

    public static RequestDispatcher getInstance() {
        return instance;
    }

    /** Sends the request on a worker thread. */
    public <T> void enqueue(final BaseRequest<T> request, ApiCallback<T> callback) {
        request.setCallback(callback);
        running.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.execute();
                running.remove(request);
            }
        });
    }

    /** Sends the request on this thread and returns when the answer is in; the callback still runs on the main thread. */
    public <T> void execute(BaseRequest<T> request, ApiCallback<T> callback) {
        request.setCallback(callback);
        request.execute();
    }

    /** Drops the callbacks of the requests still running. */
    public void cancel() {
        synchronized (running) {
            for (BaseRequest<?> request : running) {
                request.setCallback(null);
            }
        }
    }
}
