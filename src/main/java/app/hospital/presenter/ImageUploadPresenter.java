/*
 * Compression runs on an io thread and its result comes back to the main thread. There the first
 * compressed file is uploaded with the requested picture type. The upload and the certificate
 * submit use DoctorApi listeners and a static progress dialog instead of Rx, so only the
 * compression step can be cancelled.
 */
package app.hospital.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import app.contract.FileUploadContract;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.UploadPicInfoBean;

import com.ralvonia.ui.window.ShowProgressDialog;

import lib.base.core.context.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Compresses a picked image, uploads it, and submits the certificate for audit. It keeps the
 * compression subscription, which onDestroy cancels.
 */
public class ImageUploadPresenter implements FileUploadContract.FilePresenter {

    private FileUploadContract.FileView view;
    private Context        context;
    /**
     * Session that supplies the doctor id and access token sent with each upload.
     */
    private UserSession userStore = UserSession.getInstance();
    /**
     * Replaced on each uploadFile call, so onDestroy can only cancel the latest compression.
     */
    private Subscription compressSubscription;

    public ImageUploadPresenter(FileUploadContract.FileView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void uploadFile(File file, String picType) {
        // This subscription is stored so that onDestroy can cancel it once the view is gone.
        compressSubscription = Observable.just(file)
                .observeOn(Schedulers.io())
                .map(f -> {
                    // The lambda cannot throw the checked IOException, so it is wrapped in an
                    // unchecked exception. That exception reaches the error handler below as a
                    // compression failure.
                    try {
                        CacheUtils.setCacheDir("");
                        return Luban.with(AppContextHolder.getContext())
                                .load(f)
                                .ignoreBy(300)
                                .setTargetDir(CacheUtils.renameListener)
                                .get();
                    } catch (IOException e) {
                        throw new IllegalStateException("Compress image with Luban fail!", e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> onCompressed(picType, files), e -> {
                    // A compression error is logged and shown as a toast, and no upload is
                    // attempted.
                    LogUtils.e(e);
                    ToastUtils.showToast(AppContextHolder.getContext(), "压缩图片失败");
                });
    }

    private void onCompressed(String picType, List<File> files) {
        // Only the first compressed file is uploaded, so the list must hold at least one file.
        uploadImage(files.get(0).getPath(), picType);
    }

    private void uploadImage(String filePath, String picType) {

        // The dialog is dismissed in both listener callbacks, after checking that it is still
        // showing.
        ShowProgressDialog.show(context, "正在上传", LoadingText.getEmptyString(), false, 30 * 1000);
        DoctorApi.uploadImage(userStore.getDoctorId(), picType, userStore.getAccessToken(), filePath,
                new RequestListener() {
                    @Override
                    public void onError(ApiException e, Object object, ApiEndpoint apiEndpoint) {
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }

                        ToastUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object, Object object1, ApiEndpoint apiEndpoint) {
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }

                        // A result that is not an UploadPicInfoBean is ignored without any
                        // message.
                        if (object instanceof UploadPicInfoBean) {
                            UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean) object;
                            String showPath = uploadPicInfoBean.getShowPath();
                            // The server's picture type is compared as a string. For example, a
                            // request for "2" answered with type 3 gives "3", which differs, so a
                            // failure toast is shown and the avatar is kept.
                            String museumPicType = String.valueOf(uploadPicInfoBean.getPicType());
                            if (!TextUtils.equals(museumPicType, picType)) {
                                ToastUtils.showToast(context, "上传失败，请重新上传");
                                return;
                            }

                            view.setAvatar(showPath);
                        }
                    }
                });
    }

    @Override
    public void submit() {
        ShowProgressDialog.show(context, "正在提交审核", LoadingText.getEmptyString());

        DoctorApi.submitDoctorCertificate(6, new RequestListener() {
            @Override
            public void onError(ApiException ex, Object requestT, ApiEndpoint action) {
                ShowProgressDialog.dismiss();

                ToastUtils.showToast(context, ex.getMessage());
            }

            @Override
            public void onSuccess(Object object, Object requestT, ApiEndpoint action) {
                // On success the view is told; on failure only a toast is shown and the view is
                // not called.
                ShowProgressDialog.dismiss();

                view.onSubmitSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The isUnsubscribed check skips a subscription that has already ended, and the null check
        // covers the case where uploadFile was never called.
        if (compressSubscription != null && !compressSubscription.isUnsubscribed()) {
            compressSubscription.unsubscribe();
        }
    }

}
