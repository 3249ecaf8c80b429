/*
 * Transfers a customer template after first checking with the server that it may be shared, and
 * turns server errors into dialogs or toasts. selectTemplate calls checkShare and calls
 * submitTemplate with flag "0" only when that check succeeds. If the transfer is rejected with
 * code 20430008, the user is asked to confirm and the transfer is resent with flag "1". Both
 * requests are held in one CompositeSubscription, which unsubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.contract.ShareContract;
import app.clinic.request.api.ApiFactory;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.exception.SilenceException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import app.core.common.util.ToastUtils;
import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SelectTemplatePresenter implements ShareContract.SharePresenter {
    private CompositeSubscription subscriptions;

    private ShareContract.ShareView view;

    public SelectTemplatePresenter(ShareContract.ShareView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending request but, unlike unsubscribe(), leaves the
        // composite usable for later calls.
        subscriptions.clear();
    }

    @Override
    public void selectTemplate(final Activity activity, final String customerTemplateId, final String customerId, final String doctorId, final String illnessId, final String remark) {
        // The first attempt always sends "0"; "1" is sent only from the confirm dialog in
        // submitTemplate.
        String flag = "0";
        Subscription subscribe = ApiFactory.getSearchApi().checkShare(customerTemplateId)
                .doOnNext(ResponseMapper::checkResponse)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse o) {
                        submitTemplate(activity,customerTemplateId, customerId, doctorId, illnessId, flag,remark);
                    }
                });
        subscriptions.add(subscribe);
    }

    private void submitTemplate(Activity activity, final String customerTemplateId, final String customerId, final String doctorId, final String illnessId, final String flag,String remark) {
        Subscription autoDisposable = ApiFactory.getSearchApi()
                .transferTemplate(customerTemplateId, customerId, doctorId, illnessId, flag,remark)
                .doOnNext(ResponseMapper::checkResponse)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (view != null) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Runs before any branch, including the silent one, so every failure
                        // reaches onFinish.
                        onFinish();
                        LogUtils.e(throwable);
                        if (throwable instanceof SilenceException) {
                            return;
                        }
                        if (throwable instanceof ResponseException) {
                            ResponseException responseException = (ResponseException) throwable;
                            // For code 20470002 the server's info text is shown in a single-button
                            // dialog and nothing is retried.
                            if(responseException.getStatus().getCode()==20470002){
                                new SingleButtonDialog(activity,responseException.getStatus().getInfo(), "知道了")
                                    .show();
                            }else if(responseException.getStatus().getCode()==20430008&&"0".equals(flag)){

                                // The dialog is created through runOnUiThread, so it is built on
                                // the UI thread whichever thread delivers this error.
                                activity.runOnUiThread(() -> {
                                    new ConfirmDialog(activity, responseException.getStatus().getInfo(), "取消", "确定") {
                                        @Override
                                        public void onOk(Dialog dialog) {
                                            dismiss();
                                            // Resends every original argument with flag "1", so
                                            // the resend goes through this same error handling
                                            // again.
                                            submitTemplate(activity, customerTemplateId, customerId, doctorId, illnessId, "1",remark);
                                        }
                                    }.show();
                                });
                            }else{
                                // A null or empty info string shows nothing.
                                if (!TextUtils.isEmpty(responseException.getStatus().getInfo())) {

                                    ToastUtils.showToast(AppContextHolder.getContext(),responseException.getStatus().getInfo());
                                }
                            }

                        } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {

                           // Timeouts and refused connections get the string-resource message; any
                           // other error that is not a server response gets the fixed-text toast
                           // below.
                           ToastUtils.showToastRes(AppContextHolder.getContext(),R.string.net_error);
                        } else {

                             ToastUtils.showToast(AppContextHolder.getContext(),"网络异常");
                        }
                    }
                });
        subscriptions.add(autoDisposable);

    }
}
