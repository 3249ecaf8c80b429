/*
 * Compresses a selected image and uploads it, passing the server's display path and picture type
 * back to the file-select view. uploadSelectedFile compresses with Luban on the io scheduler
 * behind an activity dialog. Back on the main thread, it hands the result to onImagesCompressed,
 * which uploads the first compressed file through the listener-based DoctorApi. The compression
 * step is held in a CompositeSubscription that onDestroy clears; the upload call is outside it.
 */
package app.hospital.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.UploadPicInfoBean;

import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import app.contract.FileSelectContract;
import app.doctor.hospital.contract.WebUploadContract;
import app.hospital.common.LoadingText;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import top.zibin.luban.Luban;

import lib.base.core.context.AppContextHolder;

public class WebImageUploadPresenter implements FileSelectContract.Presenter, WebUploadContract.UploadPresenter {
    private CompositeSubscription subscriptions;
    private FileSelectContract.View view;

    public WebImageUploadPresenter(FileSelectContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void uploadSelectedFile(final Activity context, final File file, final String module, final UserSession userSession) {

        // The first observeOn moves compression off the calling thread. The later observeOn brings
        // the result back to the main thread for the dialog and the upload.
        Subscription result = Observable.just(file)
                .observeOn(Schedulers.io())
                .map(originFile -> {
                    try {
                        // Creates the cache directory before Luban writes its output to
                        // CacheUtils.cacheDir.
                        CacheUtils.createCacheDir("");
                        // Following Luban's ignoreBy, files under 300 KB are left uncompressed.
                        return Luban.with(AppContextHolder.getContext()).load(file).ignoreBy(300).setTargetDir(CacheUtils.cacheDir).get();
                    } catch (IOException e) {
                        // Wrapping the IOException lets it leave the lambda and reach the error
                        // handler below, which logs it and shows a toast.
                        throw new IllegalStateException("Compress image with Luban fail!", e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindActivityDialog(context))
                .subscribe(compressFiles -> {
                    onImagesCompressed(context, module, userSession, compressFiles);
                }, error -> {
                    LogUtils.e(error);
                    ToastUtils.show(AppContextHolder.getContext(), "压缩图片失败");
                });

        subscriptions.add(result);
    }

    private void uploadImage(final Context context, String filePath, final String module, UserSession userSession) {
        // Nothing happens, not even a dialog, when the context, path or session is missing.
        if (context != null && !TextUtils.isEmpty(filePath) && userSession != null) {
            // The progress dialog is opened with a timeout argument of 30000 and is also dismissed
            // by either callback.
            ShowProgressDialog.showWithTimeout(context, "正在上传", LoadingText.getEmptyString(), false, 30000);
            DoctorApi.uploadImage(userSession.getUserId(), module, userSession.getToken(), filePath, new RequestListener() {
                @Override
                public void onError(ApiException throwable, Object original, ApiEndpoint apiEndpoint) {
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }
                    // The error message is shown as-is through ToastUtils.showMessage.
                    ToastUtils.showMessage(context, throwable.getMessage());
                }

                @Override
                public void onSuccess(Object parsed, Object original, ApiEndpoint apiEndpoint) {
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }
                    if (parsed instanceof UploadPicInfoBean) {
                        UploadPicInfoBean upload = (UploadPicInfoBean) parsed;
                        // Replies that are not an UploadPicInfoBean are dropped after the dialog
                        // closes.
                        view.onFileSelected(upload.getShowPath(), upload.getPicType());
                    }
                }
            });
        }
    }

    private void onImagesCompressed(Activity context, String module, UserSession userSession, List<File> compressFiles) {
        // Expects at least one compressed file and uploads only the first.
        uploadImage(context, compressFiles.get(0).getPath(), module, userSession);
    }

}
