package app.im;

import com.dianping.logan.SendLogRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import cn.ralvonia.api.utils.LogUtils;

/**
 * Crash report uploads: a crash record goes up with the log of the day it happened on.
 */
public class LogUploadJobs {

    /**
     * Appends one crash record (time and content) to the copy of its day's log and uploads that
     * copy; the listener is told on the main thread.
     */
    public static class UploadRequest extends SendLogRunnable {

        private final String date;
        private final long crashTime;
        private final String crashContent;
        private final Listener listener;

        public UploadRequest(String date, long crashTime, String crashContent, Listener listener) {
            this.date = date;
            this.crashTime = crashTime;
            this.crashContent = crashContent;
            this.listener = listener;
        }

        @Override
        public void sendLog(File logFile) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                writer.write("crash " + crashTime + " " + crashContent + "\n");
            } catch (IOException e) {
                LogUtils.e(LogUtils.Type.CODE_LOG, e);
            }
            new app.im.shell.util.LogUploadJobs.LogUploadJob(date, null,
                    new app.im.shell.util.LogUploadJobs.LogUploadJob.LogUploadCallback() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    }).sendLog(logFile);
            finish();
        }

        public interface Listener {
            void onSuccess();

            void onFail();
        }
    }
}
