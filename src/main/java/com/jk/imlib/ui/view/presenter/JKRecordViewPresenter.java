/*
 * Press-to-talk voice recording. actionDown posts a start message so the MediaRecorder starts from
 * the handler. actionUp stops it and then either deletes the file or, through finishRecord,
 * measures its duration and passes the file and its whole seconds to the JKRecordVoiceListener.
 * Audio is written as AMR_NB to voiceFile, which is either fixed by setVoiceFilePath or named by
 * start time inside the setVoicePath directory. Fifty seconds into a recording, the handler starts
 * a countdown on the JKRecordView from 10 to 0, one step per second, and then asks the view to
 * stop.
 */
package com.jk.imlib.ui.view.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.WeakHandler;

import com.norletia.im.R;
import com.jk.imlib.AmplitudeThread;
import com.jk.imlib.listener.JKRecordVoiceListener;
import com.jk.imlib.ui.view.JKRecordView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 录音
 */
public class JKRecordViewPresenter {

    /**
     * 录音最大长度，单位：毫秒
     */
    private static final int MAX_TIME = 50 * 1000;
    /**
     * 录音最小长度，单位：毫秒，一秒
     */
    private static final int MIN_TIME = 1 * 1000;
    /**
     * 开始录音时间，单位：毫秒
     */
    private long startTime;

    /**
     * 开始录音标识
     */
    private static final int startRecordWhat = 7;
    /**
     * Handler message codes. All four must differ.
     */
    private final int countDownStartWhat = 1;
    private final int countDownTickWhat = 2;
    private final int countDownStopWhat = 3;
    /**
     * Static, so it is shared by every presenter instance. The start message only starts recording
     * while this is still true.
     */
    private static boolean isRecording;
    private static final int tickIntervalMs = 1000;
    private Context context;

    private JKRecordVoiceListener recordVoiceListener;

    private String voicePath;
    private File voiceFile;
    // Set by setVoiceFilePath: voiceFile then keeps its given name instead of a new one per recording.
    private boolean fixedVoiceFile;

    private MediaRecorder mediaRecorder;
    private JKRecordView recordView;

    // 音量处理线程
    private AmplitudeThread amplitudeThread;
    private JKRecordView.RecordVoiceUIListener recordVoiceUIListener;

    private WeakHandler handler = new WeakHandler((Handler.Callback) msg -> {
        switch (msg.what) {
            // Runs MAX_TIME after recording starts: it shows 10 now and schedules 9 one second
            // later.
            case countDownStartWhat:
                Message countDownMsg = Message.obtain();
                countDownMsg.what = countDownTickWhat;
                countDownMsg.obj = 9;
                this.handler.sendMessageDelayed(countDownMsg, tickIntervalMs);
                recordView.countDown(10);
                break;
            case countDownTickWhat:
                // Each tick shows its value and schedules value minus one a second later. After 0
                // is shown, the stop message follows 500 ms later. For example, 10 shows at 50 s,
                // 0 at 60 s, and the stop comes at 60.5 s.
                int countDown = (int) msg.obj;
                recordView.countDown(countDown);
                if (countDown > 0) {
                    Message message = Message.obtain();
                    message.what = countDownTickWhat;
                    message.obj = --countDown;
                    this.handler.sendMessageDelayed(message, tickIntervalMs);
                } else {
                    Message stopMsg = Message.obtain();
                    stopMsg.what = countDownStopWhat;
                    this.handler.sendMessageDelayed(stopMsg, 500);
                }
                break;
            case countDownStopWhat:
                // Asks the view to stop, which ends a recording that has reached the time limit.
                recordView.stopRecord();
                break;
            case startRecordWhat:
                // Skips starting when actionUp has already cleared isRecording before this message
                // was handled.
                if (isRecording) startRecord();
                break;
        }

        return false;
    });

    public JKRecordViewPresenter(Context context, JKRecordView jkRecordView) {
        this.context = context;
        this.recordView = jkRecordView;
    }

    /**
     * 手指按下
     *
     * @return 是否开始录音，sdcard不存在的情况下不开始录音
     */
    public boolean actionDown() {
        // Without mounted external storage nothing starts, and the caller gets false.
        if (!isSdCardExist()) {
            ShowMessage.showToast(context, "sdcard不存在");
            isRecording = false;
            return false;
        }
        isRecording = true;
        if (recordVoiceListener != null) {
            recordVoiceListener.onStartRecord();
        }
        // The start is posted instead of called directly, so onStartRecord runs first and the
        // recorder is set up from the handler.
        Message msg = Message.obtain();
        msg.what = startRecordWhat;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * 手指抬起
     *
     * @param cancel 是否为取消操作
     */
    public void actionUp(boolean cancel) {
        isRecording = false;

        // Clears pending countdown messages so that a released button is not followed by a late
        // countdown or stop. A pending start message is not removed, but isRecording being false
        // makes it do nothing.
        handler.removeMessages(countDownStartWhat);
        handler.removeMessages(countDownTickWhat);
        handler.removeMessages(countDownStopWhat);

        stopRecord();
        if (cancel) {
            ShowMessage.showToast(context, "取消发送");
            deleteVoiceFile();
        } else if (System.currentTimeMillis() - startTime < 500) {
            deleteVoiceFile();
        } else {
            finishRecord();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        stopMediaRecorder();
    }

    void deleteVoiceFile() {
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    /**
     * 完成录音
     */
    public void finishRecord() {
        // When called from actionUp the recorder is already released and null, so this second call
        // only stops the amplitude thread again.
        stopMediaRecorder();

        // 相差不足一秒时
        if (System.currentTimeMillis() - startTime < MIN_TIME) {
            ShowMessage.showToast(context, context.getString(R.string.time_too_short));
            deleteVoiceFile();
            return;
        }

        if (voiceFile == null || !voiceFile.exists()) {
            return;
        }

        // The duration is read by preparing a MediaPlayer on the file descriptor. The player and
        // the stream are released in finally on both the success and the failure path.
        MediaPlayer mp = new MediaPlayer();
        FileInputStream fis = null;
        int duration;
        try {
            fis = new FileInputStream(voiceFile);
            mp.setDataSource(fis.getFD());
            mp.prepare();
            // getDuration is in milliseconds and is truncated to whole seconds, then raised to at
            // least 1. For example, 1800 ms gives 1, and 950 ms gives 0, which is then raised to
            // 1.
            duration = mp.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
            deleteVoiceFile();
            return;
        } finally {
            mp.release();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (duration < 1) {
            duration = 1;
        }

        if (recordVoiceListener != null) {
            recordVoiceListener.onFinishRecord(voiceFile, duration);
        }
    }

    /**
     * 设置录音文件存放的目录,需要在录音前设置
     *
     * @param voicePath
     */
    public void setVoicePath(String voicePath) {
        // A null or empty path falls back to the cache directory plus /voice, and mkdirs also
        // creates any missing parent directories.
        if (TextUtils.isEmpty(voicePath)) {
            this.voicePath = context.getCacheDir() + "/voice";
        } else {
            this.voicePath = voicePath;
        }
        File dir = new File(this.voicePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 如果需要固定录音文件名，还需要调用此设置方法，设置录音文件名字。
     * 注意此方法必须在开始录音之前调用。
     *
     * @param voiceFilePath 录音文件存放目录
     * @param voiceFileName 不包含格式后缀的文件名称，不可为空
     */
    public void setVoiceFilePath(String voiceFilePath, String voiceFileName) {
        if (voiceFilePath == null || TextUtils.isEmpty(voiceFilePath)
                || voiceFileName == null || TextUtils.isEmpty(voiceFileName)) {
            throw new IllegalArgumentException("File path and file name must be set");
        }
        File voiceFileDir = new File(voiceFilePath);
        if (!voiceFileDir.exists()) {
            voiceFileDir.mkdirs();
        }

        // startRecord writes to voiceFile, so this must be called before actionDown. Otherwise
        // startRecord names a new file in the setVoicePath directory, or aborts without one.
        fixedVoiceFile = true;
        // The .amr suffix matches the AMR_NB format set in startRecord. Every later recording
        // reuses this same file.
        voiceFile = new File(voiceFilePath, voiceFileName + ".amr");
    }

    public String getVoicePath() {
        return voicePath;
    }

    /**
     * 检测sd是否可用
     *
     * @return true - 可用，false - 不可用
     */
    public boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        try {
            // The setup order follows MediaRecorder's state rules: audio source, output format,
            // encoder and output file come before prepare, and start comes after it. Any exception
            // on the way lands in abortRecord.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // Each recording gets its own name from the current time in milliseconds, such as
            // voicePath/<millis>.amr. If neither path setter was called, voiceFile stays null and
            // the next line throws.
            if (!fixedVoiceFile && voicePath != null) {
                voiceFile = new File(voicePath, System.currentTimeMillis() + ".amr");
            }
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());

            voiceFile.createNewFile();

            mediaRecorder.prepare();
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Log.i("RecordVoiceController", "recorder prepare failed!");
                }
            });
            mediaRecorder.start();


            Message msg = Message.obtain();
            msg.what = countDownStartWhat;
            // Schedules the countdown MAX_TIME (50 000 ms) after start, and actionUp removes it if
            // the button is released first.
            handler.sendMessageDelayed(msg, MAX_TIME);

            // startTime is set only after start() succeeds, and both actionUp and finishRecord
            // measure elapsed time from it.
            startTime = System.currentTimeMillis();

            // 开始录制时才开启线程
            amplitudeThread = new AmplitudeThread(mediaRecorder, recordVoiceUIListener);
            amplitudeThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            // A failure at any setup step deletes the file created so far and releases the
            // recorder, while isRecording stays as it was.
            abortRecord();
        }

    }

    /**
     * 异常停止录音
     */
    private void abortRecord() {

        if (amplitudeThread != null) {
            amplitudeThread.stopRecord();
        }

        if (voiceFile != null) {
            voiceFile.delete();
        }

        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * 停止结束录音
     */
    private void stopMediaRecorder() {

        if (amplitudeThread != null) {
            amplitudeThread.stopRecord();
        }

        if (mediaRecorder != null) {
            try {
                // stop() throws when no valid audio was captured, for example right after start.
                // The exception is only logged, and finally still releases and nulls the recorder,
                // so later calls skip this block.
                mediaRecorder.stop();

            } catch (Exception e) {
                Log.d("RecordVoice", "Catch exception: stop recorder failed!");
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    public void setRecordVoiceListener(JKRecordVoiceListener recordVoiceListener) {
        this.recordVoiceListener = recordVoiceListener;
    }

    /**
     * This listener is read when startRecord creates the AmplitudeThread, so it only takes effect
     * if it is set before a recording starts.
     */
    public void setRecordVoiceUIListener(JKRecordView.RecordVoiceUIListener uiListener) {
        this.recordVoiceUIListener = uiListener;
    }
}
