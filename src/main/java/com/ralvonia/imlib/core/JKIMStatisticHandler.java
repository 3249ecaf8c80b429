/*
 * Keeps daily per-account counters for connections and messages in storage reached through
 * IJKIMDataControl. Each public increase method passes a static incrementer to updateStatistic.
 * That method loads the record for the given mid and today's "yyyy-MM-dd" string, or creates one,
 * applies the incrementer and writes the record back. Records older than a given day can also be
 * deleted, or emitted through an Observable for upload.
 */
package com.ralvonia.imlib.core;

import androidx.annotation.NonNull;

import com.ralvonia.imlib.control.IJKIMDataControl;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMStatistic;
import com.ralvonia.imlib.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JKIMStatisticHandler {
    private final IJKIMDataControl dataControl;

    /**
     * Shared by all methods. SimpleDateFormat instances are not synchronized, and the pattern
     * drops the time of day so that one record covers one day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public JKIMStatisticHandler(IJKIMDataControl dataControl) {
        this.dataControl = dataControl;
    }

    /**
     * 成功建立一条连接
     */
    public void increaseConnectCount(long mid) {
        // Example: three successful connections on one day leave totalConnCount at 3 in that day's
        // single record for this mid.
        updateStatistic(mid, JKIMStatisticHandler:: incrementTotalConnCount);
    }

    /**
     * Returns Void null only because Function requires a return value. The other incrementers
     * follow the same shape.
     */
    private static Void incrementTotalConnCount(JKIMStatistic statistic) throws Exception {
        statistic.setTotalConnCount(statistic.getTotalConnCount() + 1);
        return null;
    }

    /**
     * 连接失败一次
     */
    public void increaseConnectFailedCount(long mid) {
        updateStatistic(mid, JKIMStatisticHandler:: incrementErrConnCount);
    }

    private static Void incrementErrConnCount(JKIMStatistic statistic) throws Exception {
        statistic.setErrConnCount(statistic.getErrConnCount() + 1);
        return null;
    }

    /**
     * 连接断开一次
     */
    public void increaseConnectBreakCount(long mid) {
        updateStatistic(mid, JKIMStatisticHandler:: incrementBreakConnCount);
    }

    private static Void incrementBreakConnCount(JKIMStatistic statistic) throws Exception {
        statistic.setBreakConnCount(statistic.getBreakConnCount() + 1);
        return null;
    }

    /**
     * 发送一条消息
     */
    public void increaseSendMsgCount(long mid) {
        updateStatistic(mid, JKIMStatisticHandler:: incrementTotalSendMsgCount);
    }

    private static Void incrementTotalSendMsgCount(JKIMStatistic statistic) throws Exception {
        statistic.setTotalSendMsgCount(statistic.getTotalSendMsgCount() + 1);
        return null;
    }

    /**
     * 成功接收一条消息
     */
    public void increaseRecvMsgCount(long mid) {
        updateStatistic(mid, JKIMStatisticHandler:: incrementTotalRecMsgCount);
    }

    private static Void incrementTotalRecMsgCount(JKIMStatistic statistic) throws Exception {
        statistic.setTotalRecMsgCount(statistic.getTotalRecMsgCount() + 1);
        return null;
    }

    /**
     * 发送消息失败
     */
    public void increaseSendMsgFailedCount(long mid) {
        updateStatistic(mid, JKIMStatisticHandler:: incrementErrSendMsgCount);
    }

    private static Void incrementErrSendMsgCount(JKIMStatistic statistic) throws Exception {
        statistic.setErrSendMsgCount(statistic.getErrSendMsgCount() + 1);
        return null;
    }

    private void updateStatistic(long mid, @NonNull Function<JKIMStatistic, Void> function) {
        // Today's date in the local time zone, used as the lookup key together with mid.
        String format = dateFormat.format(new Date());

        JKIMStatistic jkimStatistic = dataControl.getStatisticSync(mid, format);
        if (jkimStatistic == null) {
            jkimStatistic = new JKIMStatistic();
            jkimStatistic.setMid(mid);
            jkimStatistic.setDateStr(format);
            try {
                // Formatting and then parsing yields midnight at the start of the day in local
                // time. If parsing fails, the date field is left unset.
                jkimStatistic.setDate(dateFormat.parse(format).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        try {
            // An exception from the incrementer is only printed, and the record is still written
            // below.
            function.apply(jkimStatistic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inserts a newly created record or updates the existing one for that day.
        dataControl.insertOrUpdateStatisticSync(jkimStatistic);
    }

    public void deleteBefore(Date date) {
        String format = dateFormat.format(date);
        long time = 0;
        try {
            // Truncates the given date to the start of its day, so records from that day itself
            // are kept. If parsing fails, time stays 0.
            time = dateFormat.parse(format).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataControl.deleteStatisticsBeforeSync(time);
    }


    public Observable<List<JKIMStatistic>> getAllStatisticNeedUpload(Date date) {
        // Cold Observable: each subscription runs the storage query again.
        return Observable.create(e -> emitStatisticsNeedUpload(date, e));
    }

    private void emitStatisticsNeedUpload(Date date, ObservableEmitter<List<JKIMStatistic>> e) throws Exception {
        String format = dateFormat.format(date);
        long time = dateFormat.parse(format).getTime();
        Logger.d("JKIMStatisticHandler", "getAllStatisticNeedUpload before " + format + " " + time);
        dataControl.getAllStatisticNeedUpload(time, new JKIMResultCallback<List<JKIMStatistic>>() {
            @Override
            public void onSuccess(List<JKIMStatistic> result) {
                // An empty or null result is reported as an error, not as an empty list, so
                // subscribers handle "nothing to upload" in onError.
                if (result == null || result.isEmpty()) {
                    e.onError(new Throwable("There is no data to upload"));
                } else {
                    e.onNext(result);
                }
                e.onComplete();
            }

            @Override
            public void onError(JKIMErrorCode errorCode) {
                e.onError(new Throwable("There is no data to upload"));
                e.onComplete();
            }
        });
    }
}
