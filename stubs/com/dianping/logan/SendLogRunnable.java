// Stand-in for Meituan Logan (not served by any registry).
package com.dianping.logan;

import java.io.File;

/**
 * Sends one day's log file; Logan.s() runs it once per day, with a copy of that day's file.
 * sendLog must call finish() when it is done (also on failure), so the next day can be sent.
 */
public abstract class SendLogRunnable implements Runnable {

    private File mLogFile;
    private final Object mLock = new Object();
    private boolean mFinished;

    public abstract void sendLog(File logFile);

    void setLogFile(File logFile) {
        mLogFile = logFile;
        synchronized (mLock) {
            mFinished = false;
        }
    }

    @Override
    public void run() {
        if (mLogFile == null) {
            finish();
            return;
        }
        sendLog(mLogFile);
    }

    /** Tells Logan this send is over. */
    public void finish() {
        synchronized (mLock) {
            mFinished = true;
            mLock.notifyAll();
        }
    }

    /** Waits up to timeoutMillis for finish(); returns whether it came. */
    boolean awaitFinish(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mLock) {
            while (!mFinished) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                mLock.wait(left);
            }
            return true;
        }
    }
}
