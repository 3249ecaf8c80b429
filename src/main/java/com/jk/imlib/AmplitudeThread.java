/*
 * Polls a MediaRecorder's peak amplitude every 50 ms on a background thread and turns it into a
 * decibel-like level. It sorts that level into one of five volume steps and posts the step to the
 * main thread, where the listener updates its recording animation. The loop runs until stopRecord
 * clears the volatile flag or the recorder is null.
 */
package com.jk.imlib;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvonia.api.utils.LogUtils;

import com.jk.imlib.bean.Volume;
import com.jk.imlib.ui.view.JKRecordView;

public class AmplitudeThread extends Thread {
    private MediaRecorder recorder;
    private JKRecordView.RecordVoiceUIListener listener;

    public AmplitudeThread(MediaRecorder recorder, JKRecordView.RecordVoiceUIListener listener) {
        this.recorder = recorder;
        this.listener = listener;
    }

    public void stopRecord() {
        running = false;
    }

    /**
     * Volatile, so a stopRecord call from another thread is seen at the loop's next check.
     */
    private volatile boolean running = true;

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after the sleep, so a stop that arrives during the 50 ms wait posts no
            // further update.
            if (recorder == null || !running) {
                break;
            }

            // Runtime errors from the recorder, such as an IllegalStateException when it is not
            // recording, are only printed, and the loop keeps polling.
            try {
                int maxAmplitude = recorder.getMaxAmplitude();
                // Zero is skipped because its logarithm is negative infinity.
                if (maxAmplitude != 0) {
                    // amplitude in decibels, truncated to whole units
                    int result = (int) (10 * Math.log(maxAmplitude) / Math.log(10));
                    LogUtils.i("Amplitude:--->" + result);
                    // For example, an amplitude of 1000 gives 10 * log10(1000) = 30, which is
                    // VOLUME_3; 100 gives exactly 20, which is not below 20, so VOLUME_2.
                    if (result < 20) {
                        volumeHandler.sendEmptyMessage(Volume.VOLUME_1.value);
                    } else if (result < 26) {
                        volumeHandler.sendEmptyMessage(Volume.VOLUME_2.value);
                    } else if (result < 32) {
                        volumeHandler.sendEmptyMessage(Volume.VOLUME_3.value);
                    } else if (result < 38) {
                        volumeHandler.sendEmptyMessage(Volume.VOLUME_4.value);
                    } else {
                        volumeHandler.sendEmptyMessage(Volume.VOLUME_5.value);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper so the listener's UI updates run on the UI thread; msg.what carries
     * the Volume value, and valueOf maps it back.
     */
    private Handler volumeHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.updateAnimateUI(Volume.valueOf(msg.what));
            }
        }
    };
}
