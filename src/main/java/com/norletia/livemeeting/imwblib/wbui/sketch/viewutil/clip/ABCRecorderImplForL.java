/*
 * Records a View into an MP4 file using MediaRecorder with a surface video source and microphone
 * audio. startRecording fits the recorded size and frame rate to a camcorder profile. recordNow
 * then opens a recorder and posts a Runnable on mHandler that copies the view's drawing cache onto
 * the recorder surface once per frame interval. Each pause or stop closes the current segment
 * through stopCurrentRecording, which adds its cache file to mVideoClips, and resume opens a new
 * segment with the same size settings. stopRecording adds a short silent watermark segment when
 * the listener supplies a bitmap, and doneRecording then copies or merges the segments into the
 * output path and deletes the cache files.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.norletia.livemeeting.imwblib.wbui.sketch.merge.ABCVideoFileImpl;
import com.norletia.util.ABCFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ABCRecorderImplForL implements ABCRecorderClient {
    private static final String TAG = ABCRecorderClient.class.getSimpleName();
    private Context mContext;
    private View mView; // The view to be record
    private OnRecordListener mOnRecordListener;
    private float mScale = 1.0f; // Record scale setting
    private int mVideoWidth; // Video width
    private int mVideoHeight; // Video height
    private int mFrameRate = 10; // Video frame rate
    private List<String> mVideoClips = new ArrayList<String>(); // Store video
    // clips
    private String mOutputVideoPath; // Output video file name
    /**
     * recordNow creates a new instance for every segment; stopCurrentRecording or the failure path
     * in recordNow releases it.
     */
    private MediaRecorder mMediaRecorder;
    private String mFileName;
    /**
     * Input surface of the current MediaRecorder; frames reach the encoder only by being drawn on
     * it.
     */
    private Surface mSurface;
    private boolean mIsRecording = false;
    private boolean paused;
    private long mStartTime;
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds this object,
     * and every frame Runnable runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Frame loop of the current segment; it reposts itself until stopCurrentRecording removes it.
     */
    private Runnable mRunnable;

    private Bitmap mWaterMark;
    private boolean mHasWaterMark = false;
    /**
     * Frames drawn in the watermark segment; reset to zero whenever a segment stops.
     */
    private int mWaterMarkFrameCount;

    public ABCRecorderImplForL(Context context) {
        this.mContext = context;
    }

    @Override
    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    @Override
    public void setRecordedView(View view) {
        this.mView = view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startRecording(String videoPath) {
        // A null path means a resume: the size, scale and frame rate from the last start are
        // reused and no start callback is sent.
        if (videoPath != null) {
            RecordingInfo recordingInfo = getRecordingInfo();
            // Set record scale according to actual width/height
            int width = mView.getWidth();
            int height = mView.getHeight();
            mScale = 1.0f;
            // The view's width and height are each compared with both profile limits, so the
            // chosen size fits the profile in either orientation.
            if (width > recordingInfo.width || height > recordingInfo.height ||
                    height > recordingInfo.width || width > recordingInfo.height) {
                // mScale is set back to 1.0 above for each new session, so reduction starts from
                // full size.
                while (true) {
                    // Example: an 800x600 view against a 640x480 profile needs 800 * mScale <=
                    // 480, so the scale drops in steps of 0.1 to about 0.6.
                    mScale -= 0.1f;
                    if (width * mScale <= recordingInfo.width
                            && height * mScale <= recordingInfo.height &&
                            width * mScale <= recordingInfo.height && height * mScale <= recordingInfo.width) {
                        break;
                    }
                }
            }
            // Video width and height must be even numbers
            mVideoWidth = (int) (width * mScale);
            mVideoHeight = (int) (height * mScale);
            // Rounding up keeps both sides even and can exceed the scaled size by one pixel, e.g.
            // 481 becomes 482.
            if (mVideoWidth % 2 == 1) {
                mVideoWidth += 1;
            }
            if (mVideoHeight % 2 == 1) {
                mVideoHeight += 1;
            }
            // Frame rate setting
            if (mFrameRate > recordingInfo.frameRate) {
                do {
                    mFrameRate--;
                } while (mFrameRate > recordingInfo.frameRate);
            }
            Log.d(TAG, "Record parameters: mScale = " + mScale + ", mVideoWidth = " + mVideoWidth
                    + ", mVideoHeight = " + mVideoHeight + ", mFrameRate = " + mFrameRate);

            mOutputVideoPath = videoPath;
        }

        // The start callback fires only for a new recording whose recorder actually started;
        // recordNow returns false after a failed prepare or start.
        boolean recordNow = recordNow(false);
        if (videoPath != null) {
            if (recordNow) {
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordStarted();
                }
            }
        }
    }


    /**
     * Opens one segment. With watermark false it records microphone audio plus view frames; with
     * watermark true it records video only and draws the watermark bitmap for about half a second
     * before finishing the whole recording itself. Returns true when a segment started or when the
     * watermark step ended the recording early.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean recordNow(final boolean watermark) { // Start encoding

        // If no watermark is available, try to create as using listener
        if (watermark && (mWaterMark == null || mWaterMark.isRecycled())) {
            // The drawing cache is turned on only long enough to read one snapshot for the
            // listener. A listener is required here, since onCreateVideoWatermark is called
            // without a null check.
            mView.setDrawingCacheEnabled(true);
            Bitmap bitmap;
            if (mScale < 1.0f) {
                bitmap = Bitmap.createScaledBitmap(mView.getDrawingCache(),
                        mVideoWidth, mVideoHeight, false);
            } else {
                // Deep copy, the drawing cache is disabled below
                Bitmap bitmap1 = mView.getDrawingCache();
                bitmap = bitmap1.copy(bitmap1.getConfig(), true);
            }
            mWaterMark = mOnRecordListener.onCreateVideoWatermark(bitmap);
            mView.setDrawingCacheEnabled(false);
            // Without a watermark no extra segment is recorded and the clips gathered so far are
            // joined at once.
            if (mWaterMark == null) { // If still null, return
                mHasWaterMark = false;
                doneRecording();
                return true;
            }
        }

        // Create and initialize MediaRecord
        mMediaRecorder = new MediaRecorder();
        // No audio for watermarking
        if (!watermark) {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // The video source is set before the output format, and the encoders, frame rate and size
        // after it, following MediaRecorder's required call order.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (!watermark) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mMediaRecorder.setVideoFrameRate(mFrameRate);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(mVideoWidth, mVideoHeight);
        mMediaRecorder.setVideoEncodingBitRate(8 * 1000 * 1000);
        // Named by the number of clips stored so far, so segments become 0.mp4, 1.mp4 and so on; a
        // segment whose stop failed is not stored, and the next segment reuses its name.
        mFileName = mContext.getCacheDir() + "/" + mVideoClips.size() + ".mp4";
        ABCFileUtils.delete(mFileName); // Delete any old file at this path
        Log.d(TAG, "Write to " + mFileName);
        mMediaRecorder.setOutputFile(mFileName);

        try {
            mMediaRecorder.prepare();
            // getSurface may only be called after prepare, and frames drawn on it before start are
            // discarded.
            mSurface = mMediaRecorder.getSurface();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            mIsRecording = true;
            // The Runnable captures the watermark flag, so each segment's loop draws either view
            // frames or the watermark, never both.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        if (!watermark) { // Not drawing view for watermark
                            mView.setDrawingCacheEnabled(true);
                            Canvas surfaceCanvas = mSurface.lockCanvas(null);

                            Bitmap bitmap;
                            // The cache snapshot is scaled to the even video size only when mScale
                            // is below 1; at full scale it is drawn at its own size from the
                            // top-left corner.
                            if (mScale < 1.0f) {
                                bitmap = Bitmap.createScaledBitmap(
                                        mView.getDrawingCache(),
                                        mVideoWidth, mVideoHeight, false);
                            } else {
                                bitmap = mView.getDrawingCache();
                            }
                            surfaceCanvas.drawBitmap(bitmap, 0, 0, null);
                            mSurface.unlockCanvasAndPost(surfaceCanvas);
                            mView.setDrawingCacheEnabled(false);
                        }
                    }

                    if (watermark) {
                        mWaterMarkFrameCount++;
                        if (mWaterMark != null) {
                            Log.d(TAG, "watermark is created");
                            Canvas surfaceCanvas = mSurface.lockCanvas(null);
                            surfaceCanvas.drawBitmap(mWaterMark, 0, 0, null);
                            mSurface.unlockCanvasAndPost(surfaceCanvas);
                        }
                    }
                    // Only the watermark pass raises the counter, so a normal segment keeps
                    // reposting until stopCurrentRecording removes it. At 10 fps the watermark
                    // pass draws 5 frames 100 ms apart, about 500 ms.
                    if (mWaterMarkFrameCount < mFrameRate / 2) {
                        mHandler.postDelayed(mRunnable, 1000 / mFrameRate);
                    } else { // Stop after 500ms
                        if (mWaterMark != null && !mWaterMark.isRecycled()) {
                            mWaterMark.recycle(); // Free resources
                        }
                        // stopCurrentRecording adds the watermark file last in mVideoClips, so it
                        // ends the merged video.
                        stopCurrentRecording();
                        doneRecording();
                    }
                }
            };
            mHandler.post(mRunnable);
            return true;
        } catch (Throwable t) {
            // A failure in prepare or start leaves mIsRecording false, so a later
            // stopCurrentRecording does nothing with this freed recorder.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordError();
            }
        }
        return false;
    }

    /**
     * Stop current encoding and store the video clip
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopCurrentRecording() {
        // Does nothing when no segment is open, so stopping after a pause does not close a segment
        // twice.
        if (mIsRecording) {
            // The frame loop is removed before stop so no frame is drawn to a surface whose
            // recorder is being released.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            try {
                // MediaRecorder.stop throws when the segment received no valid data; that clip is
                // then dropped and only the recorder is freed.
                mMediaRecorder.stop();
                mVideoClips.add(mFileName);
            } catch (Throwable t) {
            } finally {
                mMediaRecorder.reset();
                mMediaRecorder.release();
            }
            mIsRecording = false;
            mWaterMarkFrameCount = 0;
        }
    }

    /**
     * Stop current encoding and record the watermark
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void stopRecording() {
        // Clears the pause flag; during the watermark pass isRecordingStarted still reports true
        // through mIsRecording.
        paused = false;
        stopCurrentRecording();
        // With no watermark this returns after doneRecording has already run; otherwise the
        // watermark Runnable calls doneRecording about half a second later.
        recordNow(true); // Record for the watermark
    }

    /**
     * Copy a single video clip to the output file, or join several (the watermark clip last) into
     * it in order, and finish recording
     */
    private void doneRecording() {
        try {
            // One clip is copied as is and several are merged in list order; with none the output
            // file is not written, but the listener is still told recording stopped.
            if (mVideoClips != null && mVideoClips.size() == 1) {
                ABCFileUtils.copyFile(new File(mVideoClips.get(0)), new File(mOutputVideoPath));
            } else if (mVideoClips != null && mVideoClips.size() > 1) {
                ABCFileUtils.delete(mOutputVideoPath); // The merge writes without truncating
                ABCVideoFileImpl.mergeMovies(mVideoClips, mOutputVideoPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Deletes by index 0..size-1, matching the names made in recordNow. The list itself is
        // then cleared.
        if (mVideoClips != null) { // Remove cache files
            for (int i = 0; i < mVideoClips.size(); i++) {
                ABCFileUtils.delete(mContext.getCacheDir() + "/" + i + ".mp4");
            }
            mVideoClips.clear();
        }

        // Reports the start time of the last opened segment, since recordNow sets mStartTime on
        // every segment, the watermark pass included.
        mOnRecordListener.onRecordStopped(mOutputVideoPath, mStartTime);
    }

    @Override
    public void pauseRecording() {
        // Pausing closes the current segment, so paused time is not in the output; the paused flag
        // keeps isRecordingStarted true meanwhile.
        paused = true;
        stopCurrentRecording();
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordPaused();
        }
    }

    @Override
    public void resumeRecording() {

        paused = false;
        // Opens a new segment with the earlier size settings; onRecordResumed is sent even when
        // that segment fails to start, right after onRecordError.
        startRecording(null);

        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordResumed();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private RecordingInfo getRecordingInfo() {
        // Get width and height
        int cameraWidth;
        int cameraHeight;
        int cameraFrameRate;
        boolean isLandscape = mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        // Falls back to 640x480 at 30 fps when no profile is returned.
        CamcorderProfile profile = CamcorderProfile.get(1);

        cameraWidth = profile != null ? profile.videoFrameWidth : 640;
        cameraHeight = profile != null ? profile.videoFrameHeight : 480;

        cameraFrameRate = profile != null ? profile.videoFrameRate : 30;
        Log.d(TAG, "CamcorderProfile: cameraWidth = " + cameraWidth
                + ", cameraHeight = " + cameraHeight
                + ", cameraFrameRate = " + cameraFrameRate
                + ", isLandscape = " + isLandscape);
        // In portrait the profile's width and height are swapped, so a 1280x720 profile becomes a
        // limit 720 wide and 1280 high.
        if (isLandscape) {
            return new RecordingInfo(cameraWidth, cameraHeight, cameraFrameRate);
        } else {
            return new RecordingInfo(cameraHeight, cameraWidth, cameraFrameRate);
        }
    }

    /**
     * Size and frame-rate limits for one recording, already matched to the screen orientation.
     */
    static final class RecordingInfo {
        final int width, height, frameRate;

        RecordingInfo(int width, int height, int frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        @Override
        public String toString() {
            return "RecordingInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    '}';
        }
    }

    @Override
    public boolean isRecordingStarted() {
        // True while a segment is open or while paused between segments; false before the first
        // start and once the last segment has closed.
        if (mIsRecording||paused) {
            return true;
        } else {
            return false;
        }
    }
}
