/*
 * Uploads an image for the signed-in user, compressing it first when it is over 200 KB, and
 * submits a certificate request for a page. Progress dialogs are shown through a static helper and
 * dismissed in every callback. Errors are reported as toasts on the stored context.
 */
package app.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.model.UploadPicInfoBean;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.FileUtils;
import app.hospital.common.LoadingText;
import app.contract.AvatarContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPresenter implements AvatarContract.Presenter
{
    /**
     * Captured once when the presenter is created; token and user id are read from it on each
     * upload.
     */
    private UserSession userManager = UserSession.getInstance();
    private AvatarContract.View view;

    /**
     * Used for toasts and progress dialogs, so it must stay valid while requests are in flight.
     */
    public Context context;

    public UploadPresenter(AvatarContract.View view, Context context)
    {
        this.view = view;
        this.context = context;
    }

    /**
     * Dismisses the compression dialog first. If no file came back, it shows a size toast and
     * stops. Otherwise it uploads only the first compressed file.
     */
    private void onImagesCompressed(String type, List<File> compressedImages)
    {
        if (ShowProgressDialog.isShowing())
        {
            ShowProgressDialog.dismiss();
        }

        if (compressedImages == null || compressedImages.size() < 1)
        {
            ToastUtils.showToast(context, "所选文件过大,请重新选择");
            return;
        }
        String imagePath = compressedImages.get(0).getAbsolutePath();
        uploadPic(imagePath, type);
    }


    private void uploadPic(String imagePath, String fileType)
    {
        // The upload dialog is shown before the request; both callbacks dismiss it if it is still
        // showing.
        ShowProgressDialog
                .show(context, "正在上传", LoadingText.getEmptyString(), false,
                        30000);
        DoctorApi.uploadImage(userManager.getToken(), fileType,
                userManager.getUserId(), imagePath,
                new RequestListener()
                {
                    @Override
                    public void onError(ApiException e, Object data, ApiEndpoint endpoint)
                    {
                        if (ShowProgressDialog.isShowing())
                        {
                            ShowProgressDialog.dismiss();
                        }
                        ToastUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data, Object originData,
                                          ApiEndpoint endpoint)
                    {
                        if (ShowProgressDialog.isShowing())
                        {
                            ShowProgressDialog.dismiss();
                        }

                        // Only an UploadPicInfoBean payload reaches onUploadSuccess, with its
                        // display path and picture type. Any other payload just dismisses the
                        // dialog.
                        if (data != null && (data instanceof UploadPicInfoBean))
                        {
                            UploadPicInfoBean pic = (UploadPicInfoBean) data;
                            String path = pic.getShowPath();
                            int type = pic.getPicType();
                            onUploadSuccess(path, type);

                        }
                    }
                });
    }

    @Override
    public void detach()
    {

    }


    @Override
    public void loadPage(int page)
    {
        view.startLoading();
        // startLoading is paired with hideLoading in both callbacks. Errors are shown as a toast,
        // not through the view.
        DoctorApi.submitDoctorCertificate(page, new RequestListener()
        {
            @Override
            public void onError(ApiException e, Object data, ApiEndpoint endpoint)
            {
                view.hideLoading();
                ToastUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object originData, ApiEndpoint endpoint)
            {
                view.hideLoading();
                view.onSubmitSuccess();
            }
        });
    }

    @Override
    public void uploadImage(File image, String fileType)
    {
        String imagePath = image.getAbsolutePath();
        // Integer division truncates the size in KB. For example, 204,900 bytes gives 200 and is
        // uploaded directly, while 205,824 bytes gives 201 and is compressed.
        long imageSize = image.length() / 1024;

        // images larger than 200 KB are compressed before upload
        if (imageSize > 200)
        {
            List<File> images = new ArrayList<>();
            images.add(image);
            ShowProgressDialog
                    .show(context, "图片压缩中", LoadingText.getEmptyString(), false,
                            20000);
            // The compression callback carries the fileType through to the upload.
            FileUtils.compressFiles(
                    images, compressedImages ->
                            onImagesCompressed(fileType, compressedImages));
        } else
        {
            uploadPic(imagePath, fileType);
        }
    }

    /**
     * Called from the upload callback with the display path and picture type. Overriding it is how
     * code acts on a finished upload.
     */
    public void onUploadSuccess(String path, int type)
    {

    }
}
