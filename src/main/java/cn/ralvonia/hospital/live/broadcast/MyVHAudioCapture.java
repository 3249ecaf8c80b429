/*
 * Captures 16-bit PCM from the microphone through AudioRecord and pushes each chunk, with a
 * computed timestamp, to an OnDataReceivedListener on a background thread. The state field drives
 * the lifecycle: init works only in IDLE, startCapture runs from IDLE or STOP, stopCapture returns
 * to STOP, and releaseCapture ends in END, after which a start is refused. The record thread and
 * the control methods share audioRecord, the buffers, state, recordTask and enable. The loop
 * leaves when state changes or when its task is replaced. When capture is disabled, the thread
 * keeps sending buffers of silence with the same timing instead of mic data.
 */
package cn.ralvonia.hospital.live.broadcast;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

import com.vhall.player.Constants.State;
import com.vhall.push.VHAudioCapture;
import com.vhall.push.VHLivePushConfig;
import com.vhall.push.listener.OnDataReceivedListener;

/**
 * 音频采集
 */
public class MyVHAudioCapture extends VHAudioCapture {

    private static final String LOG_TAG = "VHAudioCapture";
    ///////////////////////////////////////////////////////////////////////////
    // 属性
    private AudioRecord audioRecord = null;
    /**
     * Sized to AudioRecord's minimum buffer for the chosen format, so each read returns at most
     * one such buffer.
     */
    private byte[] audioBuffer;
    /**
     * Allocated alongside audioBuffer and never written, so it stays all zeros, which is silent
     * 16-bit PCM.
     */
    private byte[] silenceBuffer;

    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    private OnDataReceivedListener dataListener;
    private boolean enable = true;
    private State state = State.IDLE;
    private RecordTask recordTask;
    /**
     * Derived in init as sampleRate × channels × 2 bytes. For example, 44100 Hz stereo gives
     * 176400, and the record thread divides by it to turn bytes into milliseconds.
     */
    private int bytesPerSecond = 0;

    ///////////////////////////////////////////////////////////////////////////
    // Getter & Setter

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    @Override
    public boolean setEnable(boolean enable) {
        this.enable = enable;
        return this.enable;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 方法

    @Override
    public void init(VHLivePushConfig vhlpConfig) {

        // Outside IDLE the call does nothing, so the existing recorder and buffers are kept.
        if (state == State.IDLE) {
            sampleRate = vhlpConfig.audioSampleRate;
            // A channel count of 1 selects mono, and any other value selects stereo, even though
            // bytesPerSecond still uses the raw count.
            if (vhlpConfig.audioChannelNum == 1) {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            } else {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            bytesPerSecond = vhlpConfig.audioSampleRate * vhlpConfig.audioChannelNum * 16 / 8;
            int recordMinBufsize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            audioBuffer = new byte[recordMinBufsize];
            silenceBuffer = new byte[recordMinBufsize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, channelConfig, audioFormat, recordMinBufsize);
        }
    }

    @Override
    public int startCapture() {
        // Returns -1 when capture starts or is already running, 2 when the recorder did not enter
        // the recording state, and 1 after release.
        int code = -1;
        switch (state) {
            case IDLE:
            case STOP:
                audioRecord.startRecording();
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    state = State.START;
                    // stopCapture nulls recordTask, so each restart builds a new thread, because a
                    // Thread object cannot be started twice.
                    if (recordTask == null) {
                        recordTask = new RecordTask();
                    }
                    recordTask.start();
                } else {
                    code = 2;
                    Log.e("MyVHAudioCapture", "audio capture start failed,please check audio record permission");
                }
                break;
            case END:
                Log.e("MyVHAudioCapture", "status error:audioCapture already released");
                code = 1;
                break;
        }
        return code;
    }

    @Override
    public int stopCapture() {

        if (state == State.START) {
            try {
                // State is changed first so the running loop sees it and exits; nulling recordTask
                // also stops the old thread if capture restarts before it loops again.
                state = State.STOP;
                recordTask = null;
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Always returns -1, whether or not anything was stopped.
        return -1;
    }

    @Override
    public int releaseCapture() {

        // The finally block clears the recorder and buffers and sets END even if stop or release
        // throws, so the object cannot be restarted.
        try {
            stopCapture();
            if (audioRecord != null) {
                audioRecord.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            audioRecord = null;
            audioBuffer = null;
            silenceBuffer = null;
            state = State.END;
        }
        return -1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    public class RecordTask extends Thread {

        /**
         * Wall-clock base for timestamps. Zero means the next chunk rebases on the current time.
         */
        private long startTimeMillis = 0L;
        private long bytesRead = 0L;

        RecordTask() {
        }

        public void run() {

            Log.i("MyVHAudioCapture", "audio record thread started");
            // The loop checks the outer state and task on every pass and exits once it leaves
            // START or this task is no longer the current one.
            while (state == com.vhall.player.Constants.State.START && recordTask == this) {
                // Copies the shared fields into locals so that releaseCapture nulling them
                // mid-pass cannot change the objects used in this iteration.
                AudioRecord record = audioRecord;
                byte[] buffer = audioBuffer;
                byte[] silence = silenceBuffer;
                if (record == null || buffer == null || silence == null ||
                        record.getState() != AudioRecord.STATE_INITIALIZED)
                    continue;
                //adjust ts
                //audioRecord.read() is a blocking call
                int readLen = record.read(buffer, 0, buffer.length);
                if (readLen < 0) {
                    Log.e("MyVHAudioCapture", "mAudioRecorder.read error");
                    break;
                }
                if (readLen == 0) {
                    continue;
                }
                // A short read is trimmed so the listener gets exactly readLen bytes. The silence
                // copy matches it so both paths send the same length.
                if (readLen < buffer.length) {
                    buffer = Arrays.copyOf(buffer, readLen);
                    silence = Arrays.copyOf(silence, readLen);
                }
                long curTimeMillis = System.currentTimeMillis();
                if (startTimeMillis == 0) {
                    startTimeMillis = curTimeMillis;
                    bytesRead = 0L;
                }
                bytesRead += readLen;
                // Timestamp equals base time plus the audio duration read so far. At 176400 bytes
                // per second, 352800 bytes gives base + 2000 ms.
                long presentationTimeMillis =
                        startTimeMillis +
                                (long) (bytesRead * 1000.00f / bytesPerSecond);
                // If the computed timestamp drifts more than 150 ms from the clock, the base is
                // reset, so the next chunk restarts timing from now. This chunk still carries the
                // drifted value.
                if (Math.abs(curTimeMillis - presentationTimeMillis) > 150) {
                    startTimeMillis = 0;
                    Log.w("MyVHAudioCapture", "audio pts diff: " + (presentationTimeMillis - curTimeMillis));
                }
                if (dataListener == null) {
                    return;
                }
                // When disabled, silence is delivered with the same timestamp so the stream timing
                // continues without gaps.
                if (!enable) {
                    dataListener.onData(silence, presentationTimeMillis);
                    continue;
                }
                dataListener.onData(buffer, presentationTimeMillis);
            }
            Log.i("MyVHAudioCapture", "audio record thread stoped");
        }
    }
}
