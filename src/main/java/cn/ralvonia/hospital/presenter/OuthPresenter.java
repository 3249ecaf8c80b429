/*
 * Handles the certification screen's pictures. A chosen file is compressed on an IO thread and
 * uploaded under a string type code, and the returned display path is pushed into the matching
 * view slot. Submitting then asks the server to take the uploaded pictures, with the type codes
 * derived from which fields of the info object are filled. Failure codes from that submit decide
 * which view slots and info fields are cleared so the user uploads them again. A progress dialog
 * opens before each request and is closed in its callbacks.
 */
package cn.ralvonia.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.contract.OuthContract;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.utils.LoadingUtils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class OuthPresenter implements OuthContract.IPresenter {

    private OuthContract.IView view;
    private Activity activity;
    /**
     * Read by submit to choose type codes. The submit error handling writes nulls into its
     * doctor-licence fields, and a caller holding the same object sees those changes.
     */
    private RegisterOuthActivity.OuthInfo outhInfo;
    /**
     * Taken once at construction; it supplies the user id and device id sent with each upload.
     */
    private Session session = Session.getSession();


    public OuthPresenter(OuthContract.IView view, Activity activity, RegisterOuthActivity.OuthInfo outhInfo) {
        this.view = view;
        this.activity = activity;
        this.outhInfo = outhInfo;
    }

    @Override
    public void uploadPic(File picFile, final String picType) {
        // Compression runs after the switch to the IO thread, and the upload starts after the
        // switch back to the main thread, so view and dialog calls stay on the UI thread. A
        // compression failure arrives as the stream error and only logs and shows a toast.
        Observable
                .just(picFile)
                .observeOn(Schedulers.io())
                .map(picFile1 -> compressImage(picFile, picFile1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindDisableCancelDelay(activity))
                .subscribe(compressedImageList -> uploadCompressedImage(picType, compressedImageList),
                        OuthPresenter::showCompressError);
    }

    /**
     * Compresses the outer picFile; the second parameter carries the same file and is not read.
     * With Luban, files under 300 KB are kept as they are. The IOException is rethrown unchecked
     * so the stream's error path receives it.
     */
    private static List<File> compressImage(File picFile, File picFile1) {
        try {
            FileUtils.createSDDir("");
            return Luban.with(ContextManager.getContext())
                    .load(picFile)
                    .ignoreBy(300)
                    .setTargetDir(FileUtils.imageDir)
                    .get();
        } catch (IOException e) {
            throw new IllegalStateException("Compress image with Luban fail!", e);
        }
    }

    /**
     * Uploads only the first output file; a single file is loaded, so the list carries that
     * picture.
     */
    private void uploadCompressedImage(String picType, List<File> compressedImageList) {
        uploadImage(compressedImageList.get(0).getPath(), picType);
    }

    private static void showCompressError(Throwable error) {
        LogUtils.e(error);
        ToastUtil.showShort(ContextManager.getContext(), "压缩图片失败");
    }

    /**
     * Builds the type list from the info object: 15 always, 1 with a personal avatar, 12 with a
     * working card, then 4 for a new licence. Failing that, it adds 41 and 42, but only when both
     * old licence sides exist. Example: avatar and working card set with only the old face side
     * gives [15, 1, 12].
     */
    @Override
    public void submit() {
        ShowProgressDialog.showProgressOn(activity, "正在提交相关信息.....", LoadingUtils.content());
        List<Integer> picTypes = new ArrayList<>();
        picTypes.add(15);
        if (!TextUtils.isEmpty(outhInfo.getPersonalAvatar())) {
            picTypes.add(1);
        }
        if (!TextUtils.isEmpty(outhInfo.getWorkingCard())) {
            picTypes.add(12);
        }
        if (!TextUtils.isEmpty(outhInfo.getNewDoctorLicence())) {
            picTypes.add(4);
        } else if (!TextUtils.isEmpty(outhInfo.getOldDoctorLicenceFace()) && !TextUtils.isEmpty(outhInfo.getOldDoctorLicenceBack())) {
            picTypes.add(41);
            picTypes.add(42);
        }
        Api.submitUserImageInfo(picTypes, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object ext, Action action) {
                // Only the submit action is handled; for any other action this callback does
                // nothing, not even close the dialog.
                switch (action) {
                    case SUBMIT_USER_IMAGE_INFO_USER:
                        ShowProgressDialog.showProgressOff();
                        if (ShowProgressDialog.isDialogShowing()) {
                            ShowProgressDialog.showProgressOff();
                        }
                        // Code 10010 is handled as a success, the same as onSuccess.
                        if (e.getCode() == 10010) {
                            view.submitSuccess();
                        } else if (e.getCode() == 40002) {
                            ShowMessage.showToast(activity, "图片已过期, 请重新上传");
                            view.setAvatar(null);
                            view.setWorkingCard(null);
                            view.setPersonalAvatar(null);
                            outhInfo.setNewDoctorLicence(null);
                            outhInfo.setOldDoctorLicenceFace(null);
                            outhInfo.setOldDoctorLicenceBack(null);
                            view.invalidDoctorLicence();
                        } else if (e.getCode() == 40000) {
                            ShowMessage.showToast(activity, e.getMessage());
                            view.setPersonalAvatar(null);
                        } else if (e.getCode() == 40001) {
                            ShowMessage.showToast(activity, e.getMessage());
                            view.setWorkingCard(null);
                            outhInfo.setNewDoctorLicence(null);
                            outhInfo.setOldDoctorLicenceFace(null);
                            outhInfo.setOldDoctorLicenceBack(null);
                            view.invalidDoctorLicence();
                        } else if (e.getCode() == 40003) {
                            ShowMessage.showToast(activity, e.getMessage());
                            view.setAvatar(null);
                        } else {
                            ShowMessage.showToast(activity, e.getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onSuccess(Object response, Object ext, Action action) {
                // The dialog is closed before the switch, so it closes whatever the action.
                ShowProgressDialog.showProgressOff();
                switch (action) {
                    case SUBMIT_USER_IMAGE_INFO_USER:
                        if (ShowProgressDialog.isDialogShowing()) {
                            ShowProgressDialog.showProgressOff();
                        }
                        view.submitSuccess();
                        break;
                }
            }
        });

    }

    /**
     * Opens a non-cancelable dialog, then uploads with the session's user and device ids; both
     * callbacks close the dialog before anything else. A response of a class other than
     * UploadPicInfoBean is ignored.
     */
    private void uploadImage(String filePath, final String picType) {
        ShowProgressDialog.showProgressOn(activity, "正在上传", LoadingUtils.content(), false, 30000);
        Api.uploadImage(session.getUserId(), picType, session.getDeviceUuid(), filePath, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object ext, Action action) {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                ShowMessage.showToast(activity, e.getMessage());
            }

            @Override
            public void onSuccess(Object response, Object ext, Action action) {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                if (response instanceof UploadPicInfoBean) {
                    UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean) response;
                    String showPath = uploadPicInfoBean.getShowPath();
                    // The server echoes the stored picture type, and its string form must equal
                    // the requested code. For example, response type 12 matches "12" and fills the
                    // working card slot; a mismatch only shows a retry toast. Codes other than 1,
                    // 15 and 12 succeed with no view change.
                    if (!TextUtils.equals(String.valueOf(uploadPicInfoBean.getPicType()), picType)) {
                        ShowMessage.showToast(activity, "上传失败，请重新上传");
                        return;
                    }

                    switch (picType) {
                        case "1":
                            view.setPersonalAvatar(showPath);
                            break;
                        case "15":
                            view.setAvatar(showPath);
                            break;
                        case "12":
                            view.setWorkingCard(showPath);
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onUnSubscribe() {

    }
}
