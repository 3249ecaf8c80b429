/*
 * Uploads the local log files to a log server. uploadLogs parses a JSON request listing dates and
 * an optional pull-task id, and asks Logan to send each date's log. Logan passes the log file to a
 * SendLogRunnable subclass, which posts it as a multipart upload and checks the reply. Whatever
 * the outcome, onSendFinished resets the shared upload stamp in PreferencesUtil and deletes the
 * temporary copy. SendLogRunnableImpl is the public variant that also reports to a caller's
 * callback.
 */
package com.jk.imlib.utils;

import cn.ralvonia.api.utils.DeviceUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.PackageInfoUtils;

import com.alibaba.fastjson.JSON;
import com.dianping.logan.Logan;
import com.dianping.logan.SendLogRunnable;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LoganResponse;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class UploadLogUtils {

    public static void uploadLogs(String dataJson) {
        try {
            // Skips the request while the stored stamp is under two minutes old.
            if(PreferencesUtil.getInstance(ContextManager.getContext()).isUploadLog()){
                LogUtils.d("uploadingLog");
                return;
            }

            // Fastjson fills UploadBean through its setters. A missing dates list makes the loop
            // throw, which is caught below.
            UploadBean uploadBean = JSON.parseObject(dataJson, UploadBean.class);
            for (String date : uploadBean.getDates()) {
                // Each date gets its own Logan call and runnable, so one failed day does not stop
                // the others.
                Logan.s(new String[]{date}, new SilentSendLogRunnable(uploadBean, date));
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.Type.CODE_LOG, e);
            // Any parse or scheduling error resets the stamp, so the next request is not held
            // back.
            PreferencesUtil.getInstance(ContextManager.getContext()).setUploadLog(0L);
        }
    }

    private static void deleteCopyFile(File file) {
        // Only files whose name contains ".copy" are deleted, so the original log file is left
        // alone.
        if (file.getName().contains(".copy") && file.exists()) {
            file.delete();
        }
    }

    /**
     * A null reply and any business code other than 200 both throw. Thrown from doOnNext, this
     * routes the Rx stream to the failure handler instead of the success handler.
     */
    private static void checkResponse(LoganResponse data) throws ResponseException {
        if (data == null) {
            throw new ResponseException("empty response");
        }
        //业务码非200
        if (data.getCode() != 200) {
            BaseResponse.Status status = new BaseResponse.Status();
            status.setCode(data.getCode());
            status.setInfo(data.getMsg());
            throw new ResponseException(status);
        }
    }

    /**
     * Shared base that gives both upload variants the same cleanup after each upload.
     */
    private abstract static class ASendLogRunnable extends SendLogRunnable{
        /**
         * Runs after both success and failure. It resets the upload stamp to 0, then finish() runs
         * before the copy file is deleted. Errors are only logged.
         */
        void onSendFinished(File file) {
            try {
                PreferencesUtil.getInstance(ContextManager.getContext()).setUploadLog(0L);

                // 删除.copy后缀的临时log文件~
                finish();
                deleteCopyFile(file);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 临时log·其中之一的实现
     */
    private static class SilentSendLogRunnable extends ASendLogRunnable {
        private UploadBean bean;
        /**
         * The single date this runnable uploads, sent as the date field of the request.
         */
        private String     logDate;

        public SilentSendLogRunnable(UploadBean upload, String d) {
            bean = upload;
            logDate = d;
        }

        @Override
        public void sendLog(final File file) {
            try {
                // Logged-in users are identified by account user id; otherwise the device's unique
                // id is used for both the user field and the file name.
                String userid = AccountService.getInstance().isLogin() ? AccountService.getInstance().getUserInfo().getUserid() : DeviceUtil.getInstance(ContextManager.getContext()).getUniqueDeviceId();
                String appName = "android-" + userid + "-" + System.currentTimeMillis();
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // The part's file name is "android-", the user id, "-" and the current
                // milliseconds, e.g. "android-u1-" followed by the time.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", appName, requestBody);
                // The silent variant passes the bean's pull-task id and shows no progress UI; its
                // success and failure handlers both end in onSendFinished.
                ApiClient.getUploadLogApi().uploadToLogan("2",
                                                          userid,
                                                          1,
                                                          PackageInfoUtils.getVersionsCode(ContextManager.getContext()),
                                                          PackageInfoUtils.getVersionsName(ContextManager.getContext()),
                                                          DeviceUtil.getInstance(ContextManager.getContext()).getUniqueDeviceId(),
                                                          logDate,
                                                          bean.getPullTaskId(),
                                                          body)
                        .doOnNext(SilentSendLogRunnable::checkResponse)
                          .subscribe(response -> onUploadSuccess(file, response),
                                     throwable -> onUploadFailure(file, throwable));
            } catch (Exception e) {
                // A setup failure never reaches the Rx callbacks, so onSendFinished is called
                // here instead.
                LogUtils.e(LogUtils.Type.CODE_LOG, e);
                onSendFinished(file);
            }
        }

        /**
         * Method-reference adapter so doOnNext can call the outer class's check.
         */
        private static void checkResponse(LoganResponse data) throws ResponseException {
            UploadLogUtils.checkResponse(data);
        }

        private void onUploadSuccess(File file, LoganResponse response) {
            LogUtils.i("上传日志成功");
            onSendFinished(file);
        }

        private void onUploadFailure(File file, Throwable e) {
            LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
            onSendFinished(file);
        }
    }

    /**
     * 正常log上传其中之一的实现
     */
    public static class SendLogRunnableImpl extends ASendLogRunnable {
        private String                     logDate;
        /**
         * May be null; every use checks it first.
         */
        private UploadLogCallBack callBack;

        public SendLogRunnableImpl(UploadLogCallBack back, String d) {
            callBack = back;
            logDate = d;
        }

        @Override
        public void sendLog(final File file) {
            try {
                String userid = AccountService.getInstance().isLogin() ? AccountService.getInstance().getUserInfo().getUserid() : DeviceUtil.getInstance(ContextManager.getContext()).getUniqueDeviceId();
                String appName = "android-" + userid + "-" + System.currentTimeMillis();
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                MultipartBody.Part body = MultipartBody.Part.createFormData("file", appName, requestBody);
                // Unlike the silent variant, this passes null as the pull-task id and applies
                // RxProgress.bindDisableCancel() before subscribing.
                ApiClient.getUploadLogApi()
                        .uploadToLogan("2",
                                       userid,
                                       1,
                                       PackageInfoUtils.getVersionsCode(ContextManager.getContext()),
                                       PackageInfoUtils.getVersionsName(ContextManager.getContext()),
                                       DeviceUtil.getInstance(ContextManager.getContext()).getUniqueDeviceId(),
                                       logDate,
                                       null,
                                       body)
                        .doOnNext(SendLogRunnableImpl::checkResponse)
                        .compose(RxProgress.bindDisableCancel())
                        .subscribe(response -> onUploadSuccess(file, response),
                             throwable -> onUploadFailure(file, throwable));
            } catch (Exception e) {
                // Emits a single item on the Android main thread so the callback hears about the
                // failure there, even though setup failed before any request was made.
                Observable.just(null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::notifyUploadFail, LogUtils::e);
                LogUtils.e(LogUtils.Type.CODE_LOG, e);
                onSendFinished(file);
            }
        }

        private static void checkResponse(LoganResponse data) throws ResponseException {
            UploadLogUtils.checkResponse(data);
        }

        private void onUploadSuccess(File file, LoganResponse response) {
            // The callback runs before onSendFinished, so the stamp reset and file deletion follow
            // the notification.
            if (callBack != null) {
                callBack.uploadSuccess();
            }
            LogUtils.i("上传日志成功");
            onSendFinished(file);
        }

        private void onUploadFailure(File file, Throwable e) {
            if (callBack != null) {
                callBack.uploadFail();
            }
            LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
            onSendFinished(file);
        }

        private void notifyUploadFail(Object o) {
            if (callBack != null) {
                callBack.uploadFail();
            }
        }

        /**
         * Receives exactly one of the two calls per upload attempt.
         */
        public interface UploadLogCallBack {

            void uploadSuccess();

            void uploadFail();
        }
    }

    /**
     * 上传日志关联的bean
     */
    private static class UploadBean {
        /**
         * The days whose logs are requested; each entry becomes one Logan send.
         */
        private List<String> dates;
        private String       pullTaskId;

        public List<String> getDates() {
            return dates;
        }

        public void setDates(List<String> dates) {
            this.dates = dates;
        }

        public String getPullTaskId() {
            return pullTaskId;
        }

        public void setPullTaskId(String pullTaskId) {
            this.pullTaskId = pullTaskId;
        }
    }
}
