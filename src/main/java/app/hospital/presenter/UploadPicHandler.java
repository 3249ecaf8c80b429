/*
 * Presenter for a registration flow that compresses and uploads pictures one at a time and then
 * submits the full registration form. uploadFile compresses the file off the main thread, then
 * uploadPicture sends it and passes the returned show path to a view method chosen by picture
 * type. uploadParams builds a picList of picture types from registerInfo and submits it with the
 * form, mapping several error codes to view resets. Progress uses the shared ShowProgressDialog,
 * and registerInfo is the caller's object, so clearing its images on some errors is visible to the
 * caller.
 */
package app.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import app.contract.UploadContract;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.model.UploadPicInfoBean;

import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import lib.base.core.context.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 上传图片实现类
 */

public class UploadPicHandler implements UploadContract.Presenter {
    private UploadContract.View view;
    /**
     * The session is fetched once at construction, and uploadPicture reads the user id and token
     * from it on each upload.
     */
    private UserSession user;
    private Activity activity;
    private RegisterOuthActivity.RegisterInfo registerInfo;
    public UploadPicHandler(UploadContract.View view, Activity activity, RegisterOuthActivity.RegisterInfo registerInfo) {
        this.user = UserSession.getInstance();
        this.view = view;
        this.activity = activity;
        this.registerInfo = registerInfo;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void uploadParams(HashMap paramsMap) {
        // A null or empty map submits nothing and shows no progress.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return;
        }
        ShowProgressDialog.show(activity, "正在提交相关信息.....", LoadingText.getEmptyString());
        // picList always starts with type 15, adds 1 if an image path is set and 12 if an ID card
        // number is set, then adds each image's type from both image lists in order. For example,
        // an image path plus two images of types 3 and 4 gives [15, 1, 3, 4].
        List<Integer> integerList = new ArrayList<>();
        integerList.add(15);
        if (!TextUtils.isEmpty(registerInfo.getImagePath())) {
            integerList.add(1);
        }
        if (!TextUtils.isEmpty(registerInfo.getIdCardNumber())) {
            integerList.add(12);
        }
        if(registerInfo.getImages() != null && !registerInfo.getImages().isEmpty()) {
            for(UpLoadImage upLoadImage : registerInfo.getImages()) {
                integerList.add(upLoadImage.getType());
            }
        }
        if(registerInfo.getSecondImages() != null && !registerInfo.getSecondImages().isEmpty()) {
            for(UpLoadImage upLoadImage : registerInfo.getSecondImages()) {
                integerList.add(upLoadImage.getType());
            }
        }
        // The list goes in as a JSON array under picList, which changes the caller's own map.
        paramsMap.put("picList", new JSONArray(integerList));
        DoctorApi.submitUserFullInfo(paramsMap, new RequestListener() {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
                // Only errors from SUBMIT_USER_V0_FULL_INFO_USER are handled.
                switch (apiEndpoint) {
                    case SUBMIT_USER_V0_FULL_INFO_USER:
                        ShowProgressDialog.dismiss();
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }
                        // Each code resets a different part of the view. Judging by
                        // uploadPicture's mapping, 40002 clears the slots for types 15, 12 and 1
                        // and the stored images. 40001 clears the type-12 slot and the stored
                        // images, 40000 only the type-15 slot, and 40003 only the type-1 slot.
                        // 10010 just hides progress, and any other code shows only a toast.
                        if (e.getCode() == 10010) {
                            view.hideProgress();
                        } else if (e.getCode() == 40002) {
                            ToastUtils.show(activity, "图片已过期, 请重新上传");
                            view.onUploadSuccess(null);
                            view.showImage(null);
                            view.showUploadError(null);
                            registerInfo.setImages(null);
                            view.showProgress();
                        } else if (e.getCode() == 40000) {
                            ToastUtils.show(activity, e.getMessage());
                            view.showUploadError(null);
                        } else if (e.getCode() == 40001) {
                            ToastUtils.show(activity, e.getMessage());
                            view.showImage(null);
                            registerInfo.setImages(null);
                            view.showProgress();
                        } else if (e.getCode() == 40003) {
                            ToastUtils.show(activity, e.getMessage());
                            view.onUploadSuccess(null);
                        } else {
                            ToastUtils.show(activity, e.getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
                // The dialog is dismissed before the endpoint check, so any successful callback
                // closes it. hideProgress runs only for the full-info submit.
                ShowProgressDialog.dismiss();
                switch (apiEndpoint) {
                    case SUBMIT_USER_V0_FULL_INFO_USER:
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }
                        view.hideProgress();
                        break;
                }
            }
        });

    }
    private void uploadPicture(String path, int type) {
        ShowProgressDialog.showWithTimeout(activity, "正在上传", LoadingText.getEmptyString(), false, 30000);
        DoctorApi.uploadImage(user.getUserId(), String.valueOf(type),  user.getToken(),path, new RequestListener() {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {


                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                if(o instanceof UploadPicInfoBean) {
                    UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean)o;
                    String showPath = uploadPicInfoBean.getShowPath();
                    // A response for a different picture type than the one requested is rejected
                    // with a toast and no view update.
                    if(uploadPicInfoBean.getPicType() != type) {
                        ToastUtils.show(activity, "上传失败，请重新上传");
                        return;
                    }
                    // Types other than 15, 12 and 1 get no view update. 15 is the certification
                    // photo (always in picList), 1 the personal avatar (in picList when set).
                    switch (type) {
                        case 15:
                            view.showUploadError(showPath);
                            break;
                        case 12:
                            view.showImage(showPath);
                            break;
                        case 1:
                            view.onUploadSuccess(showPath);
                            break;
                    }
                }
            }
        });
    }

    private void uploadCompressedFile(int type, List<File> fileList) {
        // Only the first file is uploaded, which matches the single file that uploadFile loads.
        File file = fileList.get(0);
        uploadPicture(file.getPath(), type);
    }

    @Override
    public void uploadFile(final File file, final int type) {
        // Compression runs on the io scheduler and the upload starts back on the main thread,
        // since uploadPicture shows a dialog on the activity.
        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(file1 -> {
                    try {
                        CacheUtils.createDir("");
                        List<File> fileList = Luban.with(AppContextHolder.getContext())
                                .load(file)
                                .ignoreBy(300)
                                .setTargetDir(CacheUtils.imageDir)
                                .get();
                        return fileList;
                    } catch (IOException e) {
                        // The checked IOException is wrapped so it can leave the lambda. It then
                        // reaches the error handler below, which logs it and shows a toast.
                        throw new IllegalStateException("Compress image with Luban fail!", e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindNonCancelableDefaultTimeout(activity))
                .subscribe(fileList -> uploadCompressedFile(type, fileList), e -> {
                    LogUtils.e(e);
                    ToastUtils.show(AppContextHolder.getContext(),"压缩图片失败");
                });
    }
}
