/*
 * Captures microphone PCM through AudioRecord for the push SDK and passes each read chunk, with a
 * timestamp, to the registered listener. init sizes the buffers and builds the recorder only while
 * IDLE. startCapture moves IDLE or STOP to START and runs CaptureThread, and stopCapture moves
 * START to STOP and joins that thread. releaseCapture ends in END, after which startCapture
 * returns 1. The shared state field is what the thread loop polls to know when to stop.
 */
package app.live.model;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.vhall.player.Constants;
import com.vhall.push.VHAudioCapture;
import com.vhall.push.VHLivePushConfig;
import com.vhall.push.listener.OnDataReceivedListener;

import java.util.Arrays;

/**
 * VHAudioCapture 具体实现,不同音源 id,实现不同
 * <p>
 * 详情可参考 {@link VHAudioCapture}
 */
public class LiveAudioCapture extends VHAudioCapture {
	private static final String TAG = "VHAudioCapture";
	private AudioRecord audioRecord = null;
	private boolean enabled = true;

	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	/**
	 * Volatile because the capture thread reads it while start, stop and release write it from
	 * other threads.
	 */
	private volatile Constants.State state = Constants.State.IDLE;
	private OnDataReceivedListener dataListener;
	private byte[] buffer;
	private byte[] callbackBuffer;
	/**
	 * Byte rate of 16-bit PCM, used to turn byte counts into milliseconds; for example 44100 Hz
	 * stereo gives 44100*16*2/8 = 176400.
	 */
	private int bytesPerSecond = 0;
	private CaptureThread captureThread;

	@Override
	public void init(VHLivePushConfig config) {
		// Calls after capture has started or been released are ignored, so only an IDLE capture is
		// configured.
		if (state == Constants.State.IDLE) {
			sampleRate = config.audioSampleRate;
			if (config.audioChannelNum == 1) {
				channelConfig = AudioFormat.CHANNEL_IN_MONO;
			} else {
				channelConfig = AudioFormat.CHANNEL_IN_STEREO;
			}
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			bytesPerSecond = sampleRate * 16 * config.audioChannelNum / 8;
			int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
					channelConfig,
					audioFormat);
			buffer = new byte[bufferSize];
			// Same size as buffer but never written, so it stays all zeros.
			callbackBuffer = new byte[bufferSize];
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,//此处尝试更换其他音源
					sampleRate,
					channelConfig,
					audioFormat,
					bufferSize);
		}
	}

	@Override
	public boolean isEnable() {
		return enabled;
	}

	@Override
	public int releaseCapture() {
		try {
			stopCapture();
			if (audioRecord != null) {
				audioRecord.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			// The finally block clears the recorder and buffers and marks END even if stopping or
			// releasing throws, so the capture cannot be started again.
			audioRecord = null;
			buffer = null;
			callbackBuffer = null;
			state = Constants.State.END;
		}
		return -1;
	}

	@Override
	public boolean setEnable(boolean enable) {
		enabled = enable;
		return enable;
	}

	@Override
	public void setOnDataReceivedListener(OnDataReceivedListener listener) {
		dataListener = listener;
	}

	@Override
	public int startCapture() {
		// START has no case, so a second start while running does nothing and returns -1; 2 means
		// recording did not begin, and 1 means the capture was already released.
		switch (state) {
			case IDLE:
			case STOP: {
				audioRecord.startRecording();
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					state = Constants.State.START;
					// stopCapture sets captureThread to null, so each restart gets a new thread,
					// because a Thread object cannot be started twice.
					if (null == captureThread) {
						captureThread = new CaptureThread();
					}
					captureThread.start();
				} else {
					Log.e("MyVHAudioCapture", "audio capture start failed,please check audio record permission");
					return 2;
				}
			}
			break;

			case END:
				Log.e("MyVHAudioCapture", "status error:audioCapture already released");
				return 1;
		}
		return -1;
	}

	@Override
	public int stopCapture() {
		if (state == Constants.State.START) {
			Thread oldThread = captureThread;
			try {
				// STOP is set before audioRecord.stop so the thread loop exits at its next state
				// check.
				state = Constants.State.STOP;
				captureThread = null;
				audioRecord.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Joining from the capture thread itself would wait forever, so that case is skipped;
			// an interrupt during join is re-flagged on the calling thread.
			if (oldThread != null && oldThread != Thread.currentThread()) {
				try {
					oldThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

		}
		return -1;
	}

	public class CaptureThread extends Thread {

		private long lastTimestamp = 0;
		private long totalBytes = 0;

		@Override
		public void run() {
			Log.i("MyVHAudioCapture", "audio record thread started");
			while (state == Constants.State.START) {
				if (null == audioRecord) {
					continue;
				}
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					continue;
				}
				int recLength = audioRecord.read(buffer, 0, buffer.length);
				if (recLength < 0) {
					Log.e("MyVHAudioCapture", "mAudioRecorder.read error");
					break;
				}

				long curTimestamp = System.currentTimeMillis();
				// A zero anchor, on the first read or after a drift reset, re-anchors to wall time
				// and restarts the byte count.
				if (lastTimestamp == 0) {
					lastTimestamp = curTimestamp;
					totalBytes = 0;
				}
				// Only the bytes actually read are counted.
				totalBytes += recLength;
				// Timestamp = anchor + bytes read converted to ms; at 176400 bytes per second,
				// 17640 bytes gives anchor + 100.
				long pts = lastTimestamp + (long) (totalBytes * 1000.0f / bytesPerSecond);
				// Drift of more than 150 ms from wall time clears the anchor so the next read
				// re-syncs.
				if (Math.abs(curTimestamp - pts) > 150) {
					lastTimestamp = 0;
					Log.w("MyVHAudioCapture", "audio pts diff: " + (pts - curTimestamp));
				}

				// With no listener the thread ends for good, while state stays START.
				if (null == dataListener) {
					return;
				}
				if (!enabled) { //warn:如果 enable 为 false 的时候,传音频全 0 数据
					dataListener.onData(callbackBuffer, pts);
				} else {
					// A full read passes the shared buffer itself, which the next read overwrites;
					// a short read passes a copy trimmed to recLength.
					dataListener.onData(recLength == buffer.length ? buffer : Arrays.copyOf(buffer, recLength), pts);
				}
			}
			Log.i("MyVHAudioCapture", "audio record thread stoped");
		}
	}
}
