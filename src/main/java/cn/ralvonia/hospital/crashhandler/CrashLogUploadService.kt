/*
 * Uploads stored crash logs, at most once per ten minutes, keeping one entry per calendar day. The
 * whole log is read from CrashLogStore as a single string, parsed into a date-keyed map, and each
 * surviving entry goes to LogUploadManager as an UploadRequest. onHandleIntent runs on the
 * IntentService worker thread and blocks on a latch until every upload reports back or ten minutes
 * pass. The first successful upload stamps lastUploadTime and clears the whole store.
 */
package cn.ralvonia.hospital.crashhandler

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.crash.CrashLogStore
import app.im.LogUploadJobs.UploadRequest
import app.upload.LogUploadManager
import cn.ralvonia.api.utils.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CrashLogUploadService : IntentService(TAG) {

    companion object {
        const val TAG = "CrashLogUploadService"
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    override fun onHandleIntent(intent: Intent?) {
        LogUtils.i(TAG, "doWork begin")
        run {
            if (TextUtils.isEmpty(CrashLogStore.getInstance().crashLog)) {
                //没有新的崩溃记录
                return@run
            }
            val now = System.currentTimeMillis()
            // 10 * 60 * 1000 = 600000 ms, so a run 599999 ms after the last successful upload does
            // nothing.
            if (now - CrashLogStore.getInstance().lastUploadTime <= 10 * 60 * 1000) {
                //10分钟内刚上报过
                return@run
            }
            // Days are cut in the device's default time zone.
            val datePattern = SimpleDateFormat("yyyy-MM-dd")
            val crashLogs = CrashLogStore.getInstance().crashLog
            // 每天只保留第一条崩溃记录
            val uploadMap = LinkedHashMap<String, Pair<Long, String>>()
            // Entries are "millis:content" joined by ";"; content holding a ":" splits into more
            // than two parts and the entry is dropped.
            for (crashLog in crashLogs.split(";")) {
                if (TextUtils.isEmpty(crashLog)) {
                    continue
                }
                val split = crashLog.split(":")
                if (split.size != 2) {
                    continue
                }
                val crashTime = split[0].toLong()
                val crashContent = split[1]
                val crashDate = datePattern.format(Date(crashTime))
                // The first entry in the string wins for its day, not the one with the smallest
                // time; the LinkedHashMap keeps days in the order they were met.
                if (uploadMap[crashDate] == null) {
                    uploadMap[crashDate] = Pair(crashTime, crashContent)
                }
            }
            if (uploadMap.isEmpty()) {
                return@run
            }
            // One count per day, and each listener counts down once, so await returns when all
            // callbacks have fired.
            val countDownLatch = CountDownLatch(uploadMap.size)
            for (date in uploadMap.keys) {
                val pair = uploadMap[date]
                if (pair == null) {
                    countDownLatch.countDown()
                    LogUtils.i(TAG, "can not upload, countDown")
                    continue
                }
                val uploadTask = UploadRequest(date, pair.first, pair.second, object : UploadRequest.Listener {
                    override fun onSuccess() {
                        CrashLogStore.getInstance().lastUploadTime = System.currentTimeMillis()
                        // Any single success clears every stored entry, including days whose
                        // upload later fails.
                        CrashLogStore.getInstance().clearCrash()
                        LogUtils.i(TAG, "uploadSuccess, countDown")
                        countDownLatch.countDown()
                    }

                    override fun onFail() {
                        LogUtils.i(TAG, "uploadFail, countDown")
                        countDownLatch.countDown()
                    }
                })
                LogUploadManager.upload(arrayOf(date), uploadTask)
            }
            countDownLatch.await(10, TimeUnit.MINUTES)
        }
        LogUtils.i(TAG, "doWork end")
    }
}
