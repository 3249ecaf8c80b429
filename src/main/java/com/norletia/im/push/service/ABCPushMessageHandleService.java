/*
 * Runs queued push jobs one at a time. Callers first add a Job to the static queue, then start the
 * service with an action. Each start takes the oldest job and hands it to that job's receiver. The
 * action decides whether the job counts as a click or an arrival.
 */
package com.norletia.im.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.push.receiver.ABCPushMessageReceiver;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 推送消息按到达顺序逐条交给接收者处理 (到达或点击由启动的 action 区分)
 */
public class ABCPushMessageHandleService extends Service {

    /**
     * Static and thread-safe, so jobs added before the service starts are still there when it
     * runs. Jobs are kept in first-in, first-out order.
     */
    private static final ConcurrentLinkedQueue<Job> JOBS = new ConcurrentLinkedQueue<>();

    public static void addJob(Job job) {
        JOBS.add(job);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Job job;
        // Each start handles at most one job. Two jobs added but one start leaves the second
        // waiting for the next start.
        if ((job = JOBS.poll()) != null) {
            // Any action containing CLICKED counts as a click. A null intent or action falls
            // through to the arrival path.
            if (action != null && action.contains("CLICKED")) {
                job.receiver.onNotificationMessageClicked(this, job.message, job.content, action);
            } else {
                job.receiver.onNotificationMessageArrived(this, job.message, job.content, action);
            }
        }
        // Stops only if no newer start has arrived since this startId, so back-to-back starts are
        // not cut short.
        stopSelf(startId);
        // The service is not restarted after being killed, and jobs still queued wait for the next
        // explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class Job {
        final ABCPushMessage message;
        final String content;
        final ABCPushMessageReceiver receiver;

        public Job(ABCPushMessage message, String content, ABCPushMessageReceiver receiver) {
            this.message = message;
            this.content = content;
            this.receiver = receiver;
        }
    }
}
