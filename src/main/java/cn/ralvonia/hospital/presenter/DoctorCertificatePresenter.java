/*
 * Uploads a certificate image and then submits a picture id for review. Images larger than 200 KB
 * are first compressed through FileUtils.compressFiles, and only the first compressed file is
 * uploaded. A progress dialog is shown during compression and again during the upload, and each
 * callback closes it if it is still showing. A successful upload is passed to the overridable
 * onUploadSuccess hook, while submit reports through the view's loading and success calls.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.DoctorLicenceContract;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import app.hospital.common.FileUtils;
import cn.ralvonia.hospital.utils.LoadingUtils;

import com.ralvonia.ui.window.ShowProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DoctorCertificatePresenter implements DoctorLicenceContract.IPresenter {

    private DoctorLicenceContract.IView view;
    private Session session;
    protected Context context;

    public DoctorCertificatePresenter(DoctorLicenceContract.IView IView, Context context) {
        session = Session.getSession();
        this.view = IView;
        this.context = context;
    }

    @Override
    public void uploadPic(File file, String picType) {
        String path = file.getAbsolutePath();
        // Integer division truncates to whole KB. For example, 204,900 bytes gives 200 and is
        // uploaded as is, while 205,824 bytes gives 201 and is compressed first.
        long fileSize = file.length() / 1024;
        if (fileSize > 200) {
            List<File> files = new ArrayList<>();
            files.add(file);
            ShowProgressDialog.showProgressOn(context, "图片压缩中", LoadingUtils.content(), false, 20*1000);
            FileUtils.compressFiles(files, files1 -> {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }

                // A null or empty compression result shows a toast and stops without uploading
                // anything.
                if (files1 == null || files1.size() < 1) {
                    ShowMessage.showToast(context,"所选文件过大,请重新选择");
                    return;
                }
                

                // Only the first compressed file is uploaded, even though compressFiles returns a
                // list.
                String path1 = files1.get(0).getAbsolutePath();
                uploadCertificateImage(path1,picType);
            });
            // Returns so that the uncompressed original is not uploaded as well.
            return;
        }

        uploadCertificateImage(path, picType);

    }

    private void uploadCertificateImage(String path1, String picType) {
        // This dialog is closed in both the error and the success callback.
        ShowProgressDialog.showProgressOn(context, "正在上传", LoadingUtils.content(), false, 30*1000);
        Api.uploadImage(session.getUserId(), picType, session.getDeviceUuid(), path1, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object extraData, Action action) {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                ShowMessage.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(Object result, Object extraData, Action action) {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                // A result that is null or of another type is ignored after the dialog closes, so
                // onUploadSuccess is not called.
                if (result != null && result instanceof UploadPicInfoBean) {
                    String showPath = ((UploadPicInfoBean) result).getShowPath();
                    // The picture type passed on is the int taken from the server response, not
                    // the picType string the caller sent.
                    int picType = ((UploadPicInfoBean) result).getPicType();
                    onUploadSuccess(showPath, picType);
                }
            }
        });
    }

    /**
     * An empty hook that subclasses override to receive the uploaded image's show path and type.
     */
    public void onUploadSuccess(String path, int picType) {

    }


    @Override
    public void submit(int picId) {
        // The loading state is cleared in both callbacks before the outcome is reported.
        view.showLoading("数据正在加载");
        Api.submitDoctorCertificate(picId, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object extraData, Action action) {
                view.dismissLoading();
                ShowMessage.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(Object result, Object extraData, Action action) {
                view.dismissLoading();
                view.success();
            }
        });
    }

    /**
     * No request handles are kept, so this method has nothing to cancel.
     */
    @Override
    public void onUnSubscribe() {

    }
}
