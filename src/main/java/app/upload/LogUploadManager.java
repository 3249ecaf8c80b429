package app.upload;

import com.dianping.logan.Logan;
import com.dianping.logan.SendLogRunnable;

/**
 * Sends the local logs of the given days (yyyy-MM-dd) through the given upload task, one day after
 * another, off the calling thread.
 */
public class LogUploadManager {

    public static void upload(String[] dates, SendLogRunnable uploadTask) {
        Logan.s(dates, uploadTask);
    }
}
