/*
 * Presenter for account and real-name verification: uploading pictures, loading real-name details,
 * submitting bank card details, reading a doctor switch and recognizing ID card photos. Requests
 * go either through DoctorApi listeners or through Rx chains held in a CompositeSubscription,
 * which onDestroy unsubscribes. loadDoctorSwitch stores the status of switch type 21 in
 * switchEnabled. When submitAccountInfo fails, its error path reads that flag through localizeCode
 * to choose a dictionary entry, so the switch has to be loaded first for that text to follow it.
 * Specific server status codes open dedicated dialogs, and every other error falls back to the
 * shared RequestCallback handling.
 */
package app.hospital.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.ConfigHelper;
import app.contract.AccountContract;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.RealNameDetail;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;

public class PatientInfoPresenter implements AccountContract.DoctorSwitchPresenter {
    private AccountContract.DoctorSwitchView view;
    private CompositeSubscription subscriptions;
    /**
     * Holds the last status read for doctorSwitchType. It stays false until loadDoctorSwitch finds
     * a matching entry, and it selects the dictionary key in localizeCode.
     */
    private boolean switchEnabled;
    /**
     * Stored as a string for the API call and parsed with Integer.parseInt when switch types are
     * compared.
     */
    private String doctorSwitchType = "21";

    public PatientInfoPresenter(AccountContract.DoctorSwitchView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void uploadPic(String userId, String picType, String token, String path) {

        // Results go unchanged to the view's onError or onSuccess.
        DoctorApi.uploadImage(userId, picType + "", token, path, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                view.onError(exception);
            }

            @Override
            public void onSuccess(Object object, Object extraData, ApiEndpoint apiEndpoint) {
                view.onSuccess(object);
            }
        });
    }

    @Override
    public void loadRealName() {
        subscriptions.add(ApiFactory.getUserApi()
                .findRealNameDetail()
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<RealNameDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure, network errors included, is treated as having no real-name
                        // record. super.onError is not called, so the shared error handling is
                        // skipped.
                        view.onRealNameEmpty();
                    }

                    @Override
                    public void onNext(RealNameDetail model) {
                        if (model != null) {
                            view.showRealNameDetail(model);
                        } else {
                            view.onRealNameEmpty();
                        }
                    }
                }));
    }

    @Override
    public void submitAccountInfo(AccountInfo model, boolean needIdCard) {
        // With no user id or no model the method returns without any view callback.
        String userId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (model == null) {
            return;
        }
        // Only the length is checked. A 17-character entry is rejected with a toast, and an
        // 18-character one passes whatever its characters are.
        if (needIdCard && (TextUtils.isEmpty(model.getIdCard()) || model.getIdCard().length() != 18)) {
            ToastUtils.show(AppContextHolder.getContext(), "请输入正确的二代身份证号（18位）");
            return;
        }
        // idCard is put only when needIdCard is true, so checkNameCard never receives that key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("holderName", model.getHolderName());
        if (needIdCard) {
            params.put("idCard", model.getIdCard());
        }
        params.put("userId", userId);
        params.put("cardNo", model.getCardNo());

        Observable observable;
        if (needIdCard) {
            // With an ID card, the name and ID check must succeed first. flatMap then runs
            // bank3Check with the shared params, and only that second result reaches onNext. A
            // failure in either step goes to onError.
            observable =
                    ApiFactory.getUserApi().checkNameAndIdCard(model.getIdCard(), String.valueOf(model.getIsSelf()), model.getHolderName())
                            .compose(RxProgress.bindNonCancelable())
                            .map(ResponseMapper::unwrap)
                            .flatMap(ageModel -> ApiFactory.getUserApi().bank3Check(params)
                                    .map(ResponseMapper::unwrap));
        } else {
            // Without an ID card, a single checkNameCard call sends holder name, user id and card
            // number.
            observable = ApiFactory.getUserApi()
                    .checkNameCard(params)
                    .compose(RxProgress.bindNonCancelable())
                    .map(ResponseMapper::unwrap);
        }
        subscriptions.add(observable
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // Three status codes get their own dialogs. Any other ResponseException,
                        // or any other kind of error, uses the shared handling.
                        if (e instanceof ResponseException) {
                            ResponseException re = (ResponseException) e;
                            if (re.getStatus() != null && re.getStatus().getCode() == 20010012) {
                                // The dialog text comes from localizeCode, so it depends on
                                // switchEnabled as set by the last loadDoctorSwitch.
                                view.showAccountTipDialog(localizeCode(String.valueOf(re.getStatus().getCode())));
                            } else if (re.getStatus() != null && re.getStatus().getCode() == 20010015) {
                                // This code's text is looked up by the bare code, with no
                                // switch-dependent suffix.
                                view.showReasonDialog(ConfigHelper.getDictionaryValue(re.getStatus().getCode() + ""));
                            } else if (re.getStatus() != null && re.getStatus().getCode() == 20010003) {
                                view.showContactServiceDialog();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        // The view gets the submitted model back, not the server result.
                        view.onAccountSubmitted(model);
                    }
                }));
    }

    @Override
    public void loadDoctorSwitch(Context context, boolean isShowProgress) {
        if (isShowProgress) {
            ShowProgressDialog.show(context, "正在加载", null);
        }
        DoctorApi.getDoctorSwitch(doctorSwitchType, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                // The dialog is dismissed only when this call opened it, so with isShowProgress
                // false a dialog shown elsewhere stays up.
                if (isShowProgress && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // A failure still calls onComplete and leaves switchEnabled unchanged.
                view.onComplete();
            }

            @Override
            public void onSuccess(Object object, Object extraData, ApiEndpoint apiEndpoint) {
                if (isShowProgress && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // Only an ArrayList payload is read. Every matching entry updates switchEnabled
                // and the view, so with duplicates the last one wins. onComplete runs whatever the
                // list holds.
                if (object instanceof ArrayList) {
                    ArrayList<DoctorSwitch> doctorList = (ArrayList<DoctorSwitch>) object;
                    if (doctorList.size() > 0) {
                        for (DoctorSwitch doctorSwitch : doctorList) {
                            if (doctorSwitch.getSwitchType() == Integer.parseInt(doctorSwitchType)) {
                                switchEnabled = doctorSwitch.isSwitchStatus();
                                view.showAccountSwitch(doctorSwitch.isSwitchStatus());
                            }
                        }
                    }
                }
                view.onComplete();
            }
        });
    }

    @Override
    public void recognizeIdCard(int picType, String picBase64) {
        subscriptions.add(ApiFactory.getUserApi().commonOcrIdCard(
                String.valueOf(picType),
                picBase64)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<CommonOcrIdCardInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseException) {
                            ResponseException re = (ResponseException) e;
                            // Code 20010004 with non-empty info shows the server's own message.
                            // Other server codes show a generic prompt to enter the ID card by
                            // hand.
                            if (re.getStatus() != null && re.getStatus().getCode() == 20010004
                                    && !TextUtils.isEmpty(re.getStatus().getInfo())) {
                                ToastUtils.show(AppContextHolder.getContext(), re.getStatus().getInfo());
                            } else {
                                ToastUtils.show(AppContextHolder.getContext(), "自动识别失败，请手动填写身份证信息");
                            }
                        } else {
                            // Errors that are not server responses use the shared handling instead
                            // of a toast. In every case the error is logged and the manual ID card
                            // inputs are shown.
                            super.onError(e);
                        }
                        LogUtils.e(e);
                        view.showIdCardInputs();
                    }

                    @Override
                    public void onNext(CommonOcrIdCardInfo model) {
                        view.onOcrIdCardSuccess(model);
                    }
                }));
    }

    /**
     * Chooses the dictionary key variant. With the switch on it is the plain code, such as
     * "20010012". With it off, "_1" is appended, giving "20010012_1".
     */
    private String localizeCode(String code) {
        if (switchEnabled) {
            return ConfigHelper.getDictionaryValue(code);
        } else {
            return ConfigHelper.getDictionaryValue(code + "_1");
        }
    }
}
