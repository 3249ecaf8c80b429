/*
 * Fetches drug inventory before a product goes into a prescription, and checks a prescription
 * before template selection, through RxJava subscriptions that are all collected in one
 * CompositeSubscription. The two add methods fetch stock for one product code, store it on the
 * Product and open the drug cart dialog through a listener. checkStockAndSelectTemplate chains a
 * prescription check with a stock check and calls the template listener only when both pass.
 * onUnSubscribe drops every request still pending.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.exception.SilenceException;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PrescriptionStockPresenter implements BasePresenter {

    /**
     * Tracks every request started here so onUnSubscribe can cancel them together; after clear()
     * it still accepts new subscriptions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ConfirmDialog confirmDialog;

    /**
     * Looks up stock for the item's product code. If isCanMakePrescribe allows the item, the
     * returned stock is set on it and the cart dialog opens; otherwise nothing is shown. On a
     * network error the dialog still opens, with the item's stock left unchanged. The progress
     * dialog is closed in both onError and onCompleted, the two terminal events.
     */
    public void addToPrescription(final Context context, final Product item, final ShowDrugCartDialogListner listener) {
        Subscription subscription = ExtraApiClient.getDrugInventoryApi()
                .getDrugInventory(ReqStock.valueOf(item.getProductCode()))
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<HashMap<String, Integer>>() {
                    @Override
                    public void onNext(HashMap<String, Integer> data) {
                        if (!SearchResultItemUtils.isCanMakePrescribe(context, item, true)) {
                            return;
                        }

                        // The returned map is keyed by product code, and the value for this item's
                        // code becomes its stock.
                        item.setStock(data.get(item.getProductCode()));

                        if (listener != null) {
                            listener.showDrugCartDialog(item);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                        ShowProgressDialog.showProgressOff();
                        if (listener != null) {
                            listener.showDrugCartDialog(item);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ShowProgressDialog.showProgressOff();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Same flow as addToPrescription, except the stock request also carries addItemSignKey through
     * the two-argument ReqStock.valueOf.
     */
    public void medicalInsuranceAddToPrescription(final Context context, final Product item, String addItemSignKey, final ShowDrugCartDialogListner listener) {
        Subscription subscription = ExtraApiClient.getDrugInventoryApi()
                .getDrugInventory(ReqStock.valueOf(item.getProductCode(), addItemSignKey))
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<HashMap<String, Integer>>() {
                    @Override
                    public void onNext(HashMap<String, Integer> data) {
                        if (!SearchResultItemUtils.isCanMakePrescribe(context, item, true)) {
                            return;
                        }

                        item.setStock(data.get(item.getProductCode()));

                        if (listener != null) {
                            listener.showDrugCartDialog(item);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                        ShowProgressDialog.showProgressOff();
                        if (listener != null) {
                            listener.showDrugCartDialog(item);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ShowProgressDialog.showProgressOff();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Runs the prescription check first, then the stock check and transfer for the given pharmacy
     * and patient on the IO scheduler. Each response passes through Pretreat.check, and an error
     * raised there ends the chain in onError before any later step. selectTemplate runs only when
     * both requests get through.
     */
    public void checkStockAndSelectTemplate(Activity activity, String prescriptionId, String pharmacyType, String pharmacyCode, String patientId, SelectTemplateListner listner) {
        Subscription subscription = ExtraApiClient.getDrugInventoryApi().prescriptionCheck(prescriptionId)
                .doOnNext(Pretreat::check)
                .observeOn(Schedulers.io())
                .flatMap(retData -> buildStockCheckObservable(prescriptionId, pharmacyType, pharmacyCode, patientId, retData))
                .doOnNext(Pretreat::check)
                .compose(RxProgress.bindCancelable())
                .subscribe(new cn.ralvonia.hospital.network.extra.CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse retData) {
                        listner.selectTemplate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not deliver onCompleted after an error, so it is called by
                        // hand here and its completion handling also runs on failure.
                        onCompleted();
                        LogUtils.e(e);
                        // Errors map to feedback in this order. SilenceException shows nothing. A
                        // ResponseException with status code 20470002 opens a one-button dialog
                        // with the server's info text; other ResponseExceptions toast that text
                        // only when it is non-empty. Timeouts and refused connections toast the
                        // network error string, and anything else toasts a generic message.
                        if (e instanceof SilenceException) {
                            return;
                        }
                        else if (e instanceof ResponseException) {
                            ResponseException re = (ResponseException) e;
                            if (re.getStatus().getCode() == 20470002) {
                                // The dialog is built on the passed Activity, while the toasts use
                                // the application context from ContextManager.
                                new SingleButtonDialog(activity, re.getStatus().getInfo(), "知道了").show();
                            }
                            else if (!TextUtils.isEmpty(re.getStatus().getInfo())) {
                                ToastUtil.showShort(ContextManager.getContext(), re.getStatus().getInfo());
                            }
                        }
                        else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                            ToastUtil.showShort(ContextManager.getContext(), R.string.net_error);
                        }
                        else {
                            ToastUtil.showShort(ContextManager.getContext(), "网络异常");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds the stock-check-and-transfer request from the four identifiers alone.
     */
    private static Observable<BaseResponse<Void>> buildStockCheckObservable(String prescriptionId, String pharmacyType, String pharmacyCode, String patientId, BaseResponse retData) {
        return ExtraApiClient.getDrugInventoryApi().checkStockAndTrans(prescriptionId, pharmacyType, pharmacyCode, patientId);
    }

    @Override
    public void onUnSubscribe() {
        // clear() unsubscribes every tracked request so that no late callback reaches a listener
        // or dialog, and the container stays usable.
        subscriptions.clear();
    }

    public interface ShowDrugCartDialogListner {
        void showDrugCartDialog(Product item);
    }

    public interface SelectTemplateListner {
        void selectTemplate();
    }
}
