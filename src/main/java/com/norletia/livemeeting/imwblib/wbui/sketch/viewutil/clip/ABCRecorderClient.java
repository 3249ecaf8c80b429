package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.clip;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Records a view into a video file.
 */
public interface ABCRecorderClient {

    void setOnRecordListener(OnRecordListener listener);

    void setRecordedView(View view);

    void startRecording(String videoPath);

    void stopRecording();

    void pauseRecording();

    void resumeRecording();

    boolean isRecordingStarted();

    interface OnRecordListener {
        void onRecordStarted();

        void onRecordPaused();

        void onRecordResumed();

        void onRecordError();

        void onRecordStopped(String outputPath, long startTime);

        /** The watermark drawn over each frame, made from the recorded view's content. */
        Bitmap onCreateVideoWatermark(Bitmap contentView);
    }
}
