/*
 * Compresses a chosen avatar image, uploads it and shows the returned URL, and separately submits
 * the profile for review. uploadPic compresses the file with Luban on an IO thread, then on the
 * main thread passes the first output file's path to uploadAvatar. uploadAvatar posts that path
 * through the callback-based Api while a progress dialog is shown. Nothing is tracked for
 * cancellation, so onUnSubscribe has no work.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.PersonalAvatarContract;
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
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class PersonalAvatarPresenter implements PersonalAvatarContract.IPresenter {
    private PersonalAvatarContract.IView view;
    private Context context;
    private Session session;

    public PersonalAvatarPresenter(PersonalAvatarContract.IView view, Context context) {
        this.session = Session.getSession();
        this.view = view;
        this.context = context;
    }

    @Override
    public void onUnSubscribe() {

    }

    @Override
    public void uploadPic(File file, String mPicType) {
        // The first observeOn moves compression off the main thread. The second brings the file
        // list back, so the progress binding and both handlers run on the main thread.
        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(streamFile -> compressImages(file, streamFile))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.<List<File>>bindNonCancelableLegacy("正在压缩图片", ""))
                .subscribe(compressedFiles -> handleCompressedImages(mPicType, compressedFiles), PersonalAvatarPresenter::showCompressError);
    }

    /**
     * Creates the image directory first and writes output there. Luban's ignoreBy(300) leaves
     * images under 300 KB uncompressed. An IOException is rethrown unchecked, so it reaches
     * showCompressError through the stream's error path.
     */
    private static List<File> compressImages(File file, File streamFile) {
        List<File> compressedFiles;
        try {
            FileUtils.createSDDir("");
            compressedFiles = Luban.with(ContextManager.getContext()).load(file).ignoreBy(300).setTargetDir(FileUtils.imageDir).get();
        } catch (IOException e) {
            throw new IllegalStateException("Compress image with Luban fail!", e);
        }
        return compressedFiles;
    }

    private void handleCompressedImages(String mPicType, List<File> compressedFiles) {
        // Only one file was loaded, so the first result's path is the compressed image to upload.
        String picPath = compressedFiles.get(0).getPath();
        uploadAvatar(picPath, mPicType);
    }


    private static void showCompressError(Throwable e) {
        LogUtils.e(e);
        ToastUtil.showShort(ContextManager.getContext(), "压缩图片失败");
    }

    /**
     * 上传头像接口
     */
    private void uploadAvatar(String filePath, String mPicType) {
        ShowProgressDialog.showProgressOn(context, "正在上传", LoadingUtils.content(), false, 30000);
        Api.uploadImage(session.getUserId(), mPicType, session.getDeviceUuid(), filePath, new ResponseListener() {
            @Override
            public void onSuccess(Object bean, Object rawData, Action action) {
                // The dialog is closed only if it is still showing.
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                if (bean instanceof UploadPicInfoBean) {
                    UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean) bean;
                    String picUrl = uploadPicInfoBean.getShowPath();
                    // The picture type echoed by the server is compared as text with the requested
                    // type: getPicType() 2 becomes "2" and matches mPicType "2". Only then is the
                    // new URL shown; otherwise the user is asked to upload again. A bean that is
                    // not an UploadPicInfoBean just closes the dialog.
                    if (TextUtils.equals(String.valueOf(((UploadPicInfoBean) bean).getPicType()), mPicType)) {
                        view.setPersonalAvatar(picUrl);
                    } else {
                        ShowMessage.showToast(context, "上传失败，请重新上传");
                    }
                }
            }

            @Override
            public void onError(ResponseException e, Object rawData, Action action) {
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }

                ShowMessage.showToast(context, e.getMessage());
            }
        });
    }

    @Override
    public void submit() {
        ShowProgressDialog.showProgressOn(context, "正在提交审核", LoadingUtils.content());
        // Unlike uploadAvatar, it closes the dialog unconditionally in both callbacks, and it
        // passes the fixed argument 6 to submitDoctorCertificate.
        Api.submitDoctorCertificate(6, new ResponseListener() {
            @Override
            public void onSuccess(Object bean, Object rawData, Action action) {
                ShowProgressDialog.showProgressOff();

                view.submitSuccess();
            }

            @Override
            public void onError(ResponseException e, Object rawData, Action action) {
                ShowProgressDialog.showProgressOff();

                ShowMessage.showToast(context, e.getMessage());
            }
        });
    }
}
