/*
 * Timer built on a Handler: it calls onTick on the handler's thread at an absolute uptime, then
 * again every period until suspended. setTimer only stores the schedule unless the timer is
 * already running, in which case it reschedules at once. resume must be called to start ticking,
 * and the running flag stops queued ticks after suspend.
 */
package com.ralvonia.imlib.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

abstract class JKIMTimer {

    private static final int MSG_TICK = 0;

    private boolean running = false;
    private long firstTime;
    private long period;
    private Handler handler;

    public JKIMTimer() {
        // The no-argument Handler binds to the Looper of the thread that constructs the timer.
        handler = new TimerHandler();
    }

    /**
     * 设置Timer循环执行
     *
     * @param firstTimerMills firstTimerMills exec time
     * @param periodMills     periodMills
     */
    public void setTimer(long firstTimerMills, long periodMills) {
        firstTime = firstTimerMills;
        period = periodMills;
        if (running) {
            handler.removeMessages(MSG_TICK);
            // firstTime is an absolute SystemClock.uptimeMillis value, not a delay.
            handler.sendEmptyMessageAtTime(MSG_TICK, firstTime);
        }
    }

    /**
     * 设置Timer在某时刻执行一次
     *
     * @param firstTimerMills firstTimerMills exec time
     */
    public void setTimer(long firstTimerMills) {
        firstTime = firstTimerMills;
        // A period of -1 marks a one-shot timer, and the handler then does not reschedule.
        period = -1;
        if (running) {
            handler.removeMessages(MSG_TICK);
            handler.sendEmptyMessageAtTime(MSG_TICK, firstTime);
        }
    }

    public void resume() {
        running = true;
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageAtTime(MSG_TICK, firstTime);
    }

    public void suspend() {
        running = false;
        handler.removeMessages(MSG_TICK);
    }

    protected abstract void onTick();

    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }
            onTick();
            if (period != -1) {
                // The next tick is scheduled after onTick returns, so the period counts from the
                // end of each tick.
                sendEmptyMessageAtTime(MSG_TICK, SystemClock.uptimeMillis() + period);
            }
        }
    }
}
