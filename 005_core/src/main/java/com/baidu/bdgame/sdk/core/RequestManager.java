package com.baidu.bdgame.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends platform requests on worker threads; each callback runs on the main thread. */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return instance;
    }

    public <T> void send(final BaseRequest<T> request, ApiCallback<T> callback) {
        request.setCallback(callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.execute();
            }
        });
    }
}
