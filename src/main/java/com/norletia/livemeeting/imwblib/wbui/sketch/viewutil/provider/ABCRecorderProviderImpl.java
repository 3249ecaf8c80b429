/*
 * Drives ABCRecorderImplForL for a drawing panel and reports progress to an ABCOnPanelListener.
 * startRecord builds a fresh recorder for each session, writing to an indexed file in a tempVideo
 * save directory; the first session empties that directory and later ones use the next index.
 * stopRecord shows a loading dialog and asks the recorder to stop, and the onRecordStopped
 * callback hides it again on the UI thread. While isStarted is set, a background thread adds one
 * second per tick to duration and sends it through timeHandler to the panel.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norletia.livemeeting.imwblib.wbui.sketch.ABCOnPanelListener;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.clip.ABCRecorderClient;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.clip.ABCRecorderImplForL;
import com.norletia.util.ABCFileUtils;
import com.norletia.util.ABCVideoSaveFileUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ABCRecorderProviderImpl implements ABCRecorderClient.OnRecordListener {
    /**
     * Only the first startRecord clears the temp directory and restarts numbering at 0.
     */
    boolean isFirstRecord = true;
    private boolean isStarted = false;
    /**
     * Milliseconds counted by the timer thread; never reset here, so a later session continues
     * from the earlier total.
     */
    private long duration = 0;
    private ABCRecorderClient mClipClient;
    private final View recordView;
    private Activity activity;
    private boolean mAppend = false;
    private KProgressHUD defaultLoadingDialog;
    private ABCOnPanelListener onPanelListener;
    private int currentVideoIndex = 0;
    public ABCRecorderProviderImpl(Activity activity, ABCOnPanelListener onPanelListener, View recordView) {
        this.activity = activity;
        setOnPanelListener(onPanelListener);
        this.recordView = recordView;

    }

    public boolean setOnPanelListener(ABCOnPanelListener onPanelListener) {
        this.onPanelListener = onPanelListener;
        return true;
    }

    public boolean isRecording() {
        return isStarted;
    }

    private void doRecord(boolean isStart, String videoRecordFile) {
        if (isStart) {

                // A new recorder per start, so its clip list and frame rate do not carry over
                // between sessions.
                mClipClient = new ABCRecorderImplForL(activity);

            mClipClient.setOnRecordListener(this);

            mClipClient.setRecordedView(recordView);

            if (videoRecordFile != null) {
                mClipClient.startRecording(videoRecordFile);
            }


        } else {
            setLoading(true);
            if (onPanelListener != null) {
                onPanelListener.onShowProgress();
            }
            // The panel's progress and the dialog stay up until onRecordStopped arrives from the
            // recorder.
            mClipClient.stopRecording();
        }
    }

    @Override
    public void onRecordStarted() {
        // Only one timer thread runs at a time; the thread clears this field when its loop ends,
        // so the next session starts a new one.
        if (timeThread == null) {
            timeThread = new MyThreadRunnable();
            new Thread(timeThread).start();
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPanelListener != null) {
                    onPanelListener.onPanelMediaStart();
                }
            }
        });
    }

    @Override
    public void onRecordPaused() {

    }

    @Override
    public void onRecordResumed() {

    }

    @Override
    public void onRecordError() {

    }

    @Override
    public void onRecordStopped(String outputPath, long startTime) {

        // The stop callback can arrive off the UI thread, so panel updates are moved onto it. The
        // loading dialog is cleared whether or not a panel listener exists.
        final Activity currentActivity = activity;
        // After release has cleared activity, a late stop callback is ignored.
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onPanelListener != null) {
                    onPanelListener.onPanelMediaStop();
                    onPanelListener.onDissmissProgress();
                }
                setLoading(false);
            }
        });
    }

    @Override
    public Bitmap onCreateVideoWatermark(Bitmap contentView) {
        // Returning null makes the recorder skip the watermark segment and finish the file right
        // after stop.
        return null;
    }

    public long getTimerDuration() {
        return duration;
    }

    public MyThreadRunnable timeThread;

    public class MyThreadRunnable implements Runnable {

        @Override
        public void run() {

            while (isRecording()) {
                try {
                    // The flag is checked again after the sleep, so a stop during the wait adds no
                    // extra second.
                    Thread.sleep(1000);
                    if (isRecording()) {
                        duration += 1000;
                        // duration is boxed to a Long in the message, which handleMessage casts
                        // back.
                        Message.obtain(timeHandler, 0,duration).sendToTarget();
                    }
                } catch (Exception e) {
                    // An interrupt or other error clears the field, but the loop keeps running
                    // while isStarted is true.
                    timeThread = null;
                }
            }

            timeThread = null;
        }
    }

    /**
     * Created without a Looper, so messages are handled on the thread that built this provider.
     */
    public Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onPanelListener != null) {
                // The same elapsed value is passed as both arguments.
                onPanelListener.onTimerTick((Long) msg.obj,(Long) msg.obj);
            }
        }
    };


    /**
     * Showing dismisses and reuses an existing dialog or creates one; hiding creates one first if
     * none exists, so the dialog field is non-null afterwards. Always returns true.
     */
    public boolean setLoading(boolean isLoading) {
        if (isLoading) {
            if (defaultLoadingDialog != null) {
                defaultLoadingDialog.dismiss();
            } else {
                defaultLoadingDialog = getDefaultLoadingDialog(activity, true, "");
            }
            defaultLoadingDialog.show();
        } else {
            if (defaultLoadingDialog != null) {
                defaultLoadingDialog.dismiss();
            } else {
                defaultLoadingDialog = getDefaultLoadingDialog(activity, true, "");
            }
            defaultLoadingDialog.dismiss();
        }
        return true;
    }

    /**
     * Builds but does not show a spinner HUD at half dim; the label is set only for non-empty
     * tips.
     */
    public static KProgressHUD getDefaultLoadingDialog(Context context, boolean isCanceled, String tips) {
        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(isCanceled)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        if (!TextUtils.isEmpty(tips)) {
            kProgressHUD.setLabel(tips);
        }
        return kProgressHUD;
    }


    private void startRecord(boolean isMore) {

        isStarted = true;
        mAppend = isMore;
        //创建视频
        if (!mAppend) {
            currentVideoIndex = 0;
            ABCFileUtils.deleteDir(ABCVideoSaveFileUtil.getSaveDirectory(activity, "tempVideo", false));
        } else {
            // Later sessions each take the next index in the same directory, e.g. 0.mp4, then
            // 1.mp4.
            currentVideoIndex = currentVideoIndex + 1;
        }
        // The index is appended directly to the directory string returned by getSaveDirectory.
        doRecord(true, ABCVideoSaveFileUtil.getSaveDirectory(activity, "tempVideo", false) + currentVideoIndex + ".mp4");
    }

    public boolean stopRecord() {
        // Clearing isStarted ends the timer thread's loop within about one second.
        isStarted = false;
        doRecord(false, null);
        return true;
    }


    public boolean startRecord() {
        if (isFirstRecord) {
            isFirstRecord = false;
            startRecord(false);
        } else {
            startRecord(true);

        }
        return true;
    }

    public void release() {
        // Stopping here shows the loading dialog, which is dismissed just below; pending ticks are
        // then dropped, and clearing activity makes later stop callbacks return early.
        if (isRecording()) {
            stopRecord();
        }
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (defaultLoadingDialog != null) {
            defaultLoadingDialog.dismiss();
        }
        activity = null;
    }
}
