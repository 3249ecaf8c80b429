/*
 * Handles a photo upload and a real-name check through the callback-based DoctorApi. uploadPic
 * shows a loading state and dismisses it on any response. It reports success only when the server
 * returns the same picture type that was requested. verifyRealName submits name, ID card and phone
 * number and reports either success or an error message. onDestroy only clears the composite,
 * which holds none of these callback requests.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.UploadPicInfoBean;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.LoginContract;

import rx.subscriptions.CompositeSubscription;

public class UploadPicPresenter implements LoginContract.Presenter {
    private LoginContract.UploadView view;
    private CompositeSubscription subscriptions;

    public UploadPicPresenter(LoginContract.UploadView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void uploadPic(String picPath, final String picType, String type, final String idCard) {
        view.showLoading("正在上传");

        DoctorApi.uploadImage(picPath, picType, type, idCard, new RequestListener() {

            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint apiEndpoint) {
                view.dismissLoading();
                // A null payload or one of another type ends with loading dismissed and no further
                // view call.
                if(data != null && data instanceof UploadPicInfoBean){
                    UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean) data;
                    //检查照片类型
                    if(TextUtils.equals(picType, uploadPicInfoBean.getPicType()+"")){
                        view.onUploadSuccess(idCard, uploadPicInfoBean.getPicType());

                    }else{
                        view.onDataError("上传失败，请重新上传");
                    }

                }
            }

            @Override
            public void onError(ApiException apiException, Object data, ApiEndpoint apiEndpoint) {
                view.dismissLoading();
                view.onDataError(apiException.getMessage());
            }
        });
    }

    @Override
    public void verifyRealName(String name, String idCard, String phoneNo) {
        // No loading state is shown for this call.
        DoctorApi.submitRealNameAuth(name, idCard, phoneNo, new RequestListener() {

            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint apiEndpoint) {
                view.onSubmitSuccess();
            }

            @Override
            public void onError(ApiException apiException, Object data, ApiEndpoint apiEndpoint) {
                String content = apiException.getMessage();
                // this code means name, ID card number and phone number do not match
                if (apiException.getCode() == 20010002) {
                    content = "姓名、身份证号、手机号不匹配";
                }
                view.onSubmitError(content);
            }
        });
    }
}
