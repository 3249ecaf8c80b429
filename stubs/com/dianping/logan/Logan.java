// Stand-in for Meituan Logan (not served by any registry).
package com.dianping.logan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local log: w() appends a line to the file of the day (named yyyy-MM-dd) in the configured
 * path; s() hands a copy of each asked day's file to a SendLogRunnable, one day after another,
 * on a background thread. Nothing is written before init().
 */
public class Logan {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final long SEND_TIMEOUT_MILLIS = 60_000;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static volatile LoganConfig sConfig;
    private static Writer sWriter;
    private static String sWriterDay;
    private static ExecutorService sSendExecutor;

    private Logan() {
    }

    public static synchronized void init(LoganConfig config) {
        sConfig = config;
        new File(config.path).mkdirs();
        new File(config.cachePath).mkdirs();
        deleteExpired(config);
    }

    private static void deleteExpired(LoganConfig config) {
        File[] files = new File(config.path).listFiles();
        if (files == null) {
            return;
        }
        long oldest = startOfDay(System.currentTimeMillis()) - (config.day - 1) * DAY_MILLIS;
        for (File file : files) {
            Date day = parseDay(file.getName());
            if (day != null && day.getTime() < oldest) {
                file.delete();
            }
        }
    }

    private static long startOfDay(long millis) {
        Date day = parseDay(formatDay(millis));
        return day == null ? millis : day.getTime();
    }

    private static String formatDay(long millis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date(millis));
    }

    private static Date parseDay(String name) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        format.setLenient(false);
        try {
            return name.length() == DAY_PATTERN.length() ? format.parse(name) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Appends one line: time, type, thread and the text. */
    public static synchronized void w(String log, int type) {
        LoganConfig config = sConfig;
        if (config == null || log == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String day = formatDay(now);
        try {
            if (sWriter == null || !day.equals(sWriterDay)) {
                closeWriter();
                File file = new File(config.path, day);
                sWriter = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                sWriterDay = day;
            }
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now));
            // Each entry is written to the day's file as a plain UTF-8 text line, so these files
            // can be read as they are; Logan itself stores its logs compressed and encrypted.
            sWriter.write(time + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n");
        } catch (IOException e) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // the file is reopened on the next write
            }
            sWriter = null;
            sWriterDay = null;
        }
    }

    /** Flushes what w() wrote to the day's file. */
    public static synchronized void f() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    /** Day (yyyy-MM-dd) to size in bytes of each day's log file. */
    public static Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        LoganConfig config = sConfig;
        if (config == null) {
            return info;
        }
        f();
        File[] files = new File(config.path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && parseDay(file.getName()) != null) {
                    info.put(file.getName(), file.length());
                }
            }
        }
        return info;
    }

    /**
     * For each day (yyyy-MM-dd) that has a log file, hands a copy of it to runnable and waits
     * for its finish() before the next day; runs on a background thread.
     */
    public static void s(String[] dates, SendLogRunnable runnable) {
        final LoganConfig config = sConfig;
        if (config == null || dates == null || runnable == null) {
            return;
        }
        f();
        synchronized (Logan.class) {
            if (sSendExecutor == null) {
                sSendExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "logan-send"));
            }
        }
        final String[] days = dates.clone();
        sSendExecutor.execute(() -> {
            for (String day : days) {
                File file = new File(config.path, day);
                if (!file.isFile()) {
                    continue;
                }
                File copy = new File(config.cachePath, day + ".copy");
                try {
                    copyFile(file, copy);
                } catch (IOException e) {
                    continue;
                }
                runnable.setLogFile(copy);
                runnable.run();
                try {
                    runnable.awaitFinish(SEND_TIMEOUT_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        });
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
