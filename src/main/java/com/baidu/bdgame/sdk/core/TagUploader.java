/*
 * Singleton that batches TagEntry objects into a lock-guarded pending list and uploads them on a
 * single background thread. enqueue and requestFlush lead to scheduleRetry, which posts a
 * RetryTask on the main-thread handler after the delay for its attempt. That task submits
 * sendPending to the executor, which drains the list and sends it as one TagUploadRequest; on
 * failure it re-queues the batch for the next attempt. After the fourth failed attempt the batch
 * is dropped. shutdown drains and stops the executor, and a later requestFlush replaces a
 * terminated one.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一个打点上报组件, 单例.<br/>
 * 打点数据先放入待发送列表, 由主线程的Handler定时触发, 在后台线程池中上报或重试.
 *
 */
public class TagUploader {
    /**
     * Replaced only in flush and shut down only in shutdownExecutor, both reached on the main
     * thread through postFlush and postShutdown.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Guards every read and swap of pendingTags; because drainPending replaces the list, whoever
     * receives the old list owns it outside the lock.
     */
    private Object lock = new Object();

    // 现有的打点数据列表
    private List<TagEntry> pendingTags = new ArrayList<TagEntry>();

    // 触发定时打点
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 距上次上报超过此时间(单位:ms)时, 即使列表非空也重新触发上报.
    private static final long MAX_WAIT_MILLIS = 1000 * 25;

    // 上次打点时间
    private volatile long lastFlushTime = SystemClock.elapsedRealtime();

    // 重试策略在这里
    private static List<Long> retryDelays = new ArrayList<Long>(4);

    static {
        // 即时打点, 延后1秒打点, 延后3秒打点, 延后9秒打点
        Collections.addAll(retryDelays, (long) 0, (long) 1000, (long) 3000, (long) 9000);
    }

    private TagUploader() {
    }

    /**
     * Class loading creates INSTANCE lazily and makes it visible to every thread without explicit
     * locking.
     */
    static class Holder {
        static final TagUploader INSTANCE = new TagUploader();
    }

    private static TagUploader getInstance() {
        return Holder.INSTANCE;
    }

    private void postFlush(final Context context) {

        // Off the main thread the flush is posted to the handler; on the main thread it runs at
        // once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    flush(context);
                }
            });
        } else {
            flush(context);
        }
    }

    private void flush(Context context) {
        // After shutdown the old executor cannot take tasks, so a fresh one lets uploading resume.
        if (executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Adds a tag with id 1 to the pending list and schedules a send of everything pending.
        TagUploader.getInstance().addPending(TagEntry.create(1));
        scheduleRetry(context, 0, null);
    }

    private void postShutdown() {

        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shutdownExecutor();
                }
            });
        } else {
            shutdownExecutor();
        }
    }

    /**
     * Pending tags are dropped, not sent, before shutdownNow interrupts running uploads. A
     * RetryTask that runs afterwards sees the shut-down executor and stops.
     */
    private void shutdownExecutor() {
        // 先清空pending块中的数据...
        drainPending();
        // 再关闭executor.
        executor.shutdownNow();
    }

    /**
     * 主动触发一次延迟打点动作.
     *
     * @param ctx 上下文.
     */
    public static void requestFlush(Context ctx) {
        getInstance().postFlush(ctx.getApplicationContext());
    }

    /**
     * 投递一个打点对象.
     *
     * @param tag 打点的内容.
     */
    public static void enqueue(Context ctx, TagEntry tag) {
        getInstance().enqueueAndDispatch(ctx.getApplicationContext(), tag);
    }

    /**
     * Flush
     * @param ctx
     */
    public static void triggerFlush(Context ctx) {
        enqueue(ctx, null);
    }

    /**
     * 关闭打点功能.
     */
    public static void shutdown() {
        getInstance().postShutdown();
    }


    /**
     * Upload
     * @param ctx
     * @param entry
     */
    private void enqueueAndDispatch(Context ctx, TagEntry entry) {
        // A null entry, as sent by triggerFlush, adds nothing but always posts a wake-up, since
        // scheduleRetry treats a null list as a first call.
        List<TagEntry> tag = null;
        if (entry != null) {
            tag = new ArrayList<TagEntry>(1);
            tag.add(entry);
        }
        // 第一次唤醒.
        scheduleRetry(ctx, 0, tag);
    }

    /**
     * Add All
     * @param tagList
     * @return true if the pending list was empty before
     */
    private boolean addAllPending(List<TagEntry> tagList) {
        synchronized (lock) {
            // The result tells scheduleRetry to post a wake-up only when the list goes from empty
            // to non-empty.
            boolean needWakeUp = (pendingTags.size() == 0);
            pendingTags.addAll(tagList);
            return needWakeUp;
        }
    }

    /**
     * Add one
     * @param entry
     */
    private boolean addPending(TagEntry entry) {
        synchronized (lock) {
            boolean needWakeUp = (pendingTags.size() == 0);
            pendingTags.add(entry);
            return needWakeUp;
        }
    }

    /**
     * Take the pending list and replace it with an empty one.
     * @return pending list
     */
    private List<TagEntry> drainPending() {
        synchronized (lock) {
            List<TagEntry> tags = pendingTags;
            pendingTags = new ArrayList<TagEntry>();
            return tags;
        }
    }

    /**
     * 重试打点上报.有stop检测.
     */
    class RetryTask implements Runnable {
        private Context context;
        private int attempt;

        /**
         * constructor
         * @param context
         * @param attempt  retry count, ZERO is first time.
         */
        RetryTask(Context context, int attempt) {
            this.context = context;
            this.attempt = attempt;
        }

        @Override
        public void run() {

            // This runs on the main thread; once the executor is shut down, the scheduled attempt
            // is skipped and pending tags stay where they are.
            if (executor.isShutdown()) {
                return;
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    sendPending();
                }
            });
        }

        // 目前唯一的cancel元素.
        private boolean isCancelled() {
            // shutdownNow interrupts the executor thread, which this check sees both before
            // draining and after a failed send.
            if (Thread.currentThread().isInterrupted()) {
                return true;
            }
            return false;
        }

        private void sendPending() {
            if (isCancelled()) {
                return;
            }
            List<TagEntry> pending = drainPending();
            if (pending.size() <= 0) {
                // 没有数据...不用进行上传.
                return;
            }
            // Without a session key the batch goes back to pending, lastFlushTime is not updated
            // and no retry is scheduled, so the tags wait for the next wake-up.
            if (RequestConfig.getInstance().getSessionKey() == null) {
                // 暂不能上传, 放回待发送列表.
                addAllPending(pending);
                return;
            }
            // 设置flush时间
            lastFlushTime = SystemClock.elapsedRealtime();
            // 发送一次pending内容.
            boolean uploaded = TagUploader.sendBatch(context, this.attempt, pending);

            if (uploaded) {
                // 上传成功..
                return;
            }
            if (isCancelled()) {
                return;
            }
            // 设置下一次重试..(可能没有下一次,在scheduleRetry中处理)
            scheduleRetry(context, ++attempt, pending);
        }

    }

    private static boolean sendBatch(Context context, int requestType, List<TagEntry> pending) {
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        TagUploadRequest request = TagUploadRequest.create(context, requestType, pending);
        dispatcher.execute(request, null);
        // Status 0 counts as success; any other code leads to a retry.
        return request.getStatusCode() == 0;
    }

    private void scheduleRetry(Context context, int attempt, List<TagEntry> pending) {
        // Four delays allow attempts 0 to 3. Attempt 4 returns before re-adding, so a batch whose
        // attempt 3 fails is discarded.
        if (attempt >= retryDelays.size()) {
            // 无后续策略
            return;
        }
        // 第一次 或 超过了最长尝试...
        boolean firstOrTimeExhaustion = true;
        if (pending != null && pending.size() > 0) {
            // For new tags, wake only if the list was empty or at least 25000 ms have passed since
            // the last send, for example 30 s after it. Otherwise the tags wait for an already
            // scheduled or later wake-up.
            if (attempt == 0) {
                firstOrTimeExhaustion = addAllPending(pending);
                if (!firstOrTimeExhaustion
                        && SystemClock.elapsedRealtime() - lastFlushTime >= MAX_WAIT_MILLIS) {
                    firstOrTimeExhaustion = true;
                }
            } else {
                // Retries always re-add the failed batch and always post, merging it with any tags
                // that arrived in the meantime.
                addAllPending(pending);
            }
        }
        if (!firstOrTimeExhaustion) {
            // 不需要轮询.
            return;
        }
        // The task runs on the main looper, and each delay counts from when this call posts it,
        // not from the first attempt.
        handler.postDelayed(new RetryTask(context, attempt
                ), retryDelays.get(attempt));
    }
}
