/*
 * Loads and saves ask configuration through the prescription API and shows a reminder text from
 * local configuration. loadTemplate picks two enabled entries by ask type from the returned list
 * and shows them in one call; saveAskConfig builds a request map from whichever fee strings are
 * non-empty; resetConfig makes no request.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.DoctorAskConfig;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.ConfigHelper;
import app.clinic.config.util.DoctorAskConfigKt;
import app.contract.DoctorAskConfigContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * 医生自定义配置问诊
 */
public class DoctorAskConfigPresenterImpl implements DoctorAskConfigContract.DoctorAskConfigPresenter {

    private DoctorAskConfigContract.DoctorAskConfigView view;
    private CompositeSubscription subscriptions;

    public DoctorAskConfigPresenterImpl(DoctorAskConfigContract.DoctorAskConfigView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadTemplate(String patientId) {
        // passed to subscriptions, so detach can cancel this request
        Subscription subscription = ApiFactory.getPrescriptionApi().getDoctorAskConfig(patientId)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<List<DoctorAskConfig>>() {
                    @Override
                    public void onSuccess(List<DoctorAskConfig> list) {
                        // Looks up the enabled entries for ask types 1 and 3 and shows both
                        // together as the price and reply configuration.
                        DoctorAskConfig priceConfig = DoctorAskConfigKt.findEnabledByAskType(list, 1);
                        DoctorAskConfig configReply = DoctorAskConfigKt.findEnabledByAskType(list, 3);
                        view.showConfigChange(priceConfig, configReply);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // No default handling runs here; the view gets the raw message, which may
                        // be null.
                        view.showConfigError(throwable.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void saveAskConfig(List<String> patientIds, String priceConfig, String replyPrice) {
        // Empty or null fee strings are left out of the map while patientIds is always put; for
        // example priceConfig "30" and replyPrice "" produce only the keys askFee and patientIds.
        HashMap<String, Object> fees = new HashMap<>();
        if (!TextUtils.isEmpty(priceConfig)) {
            fees.put("askFee", priceConfig);
        }
        if (!TextUtils.isEmpty(replyPrice)) {
            fees.put("askRoundFee", replyPrice);
        }
        fees.put("patientIds", patientIds);
        Subscription subscription = ApiFactory.getPrescriptionApi().setAskFee(fees)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Success calls showLoading; failures get only the default RequestCallback
                        // handling, since onError is not overridden.
                        view.showLoading();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void resetConfig() {
        // Reads configurable strings without a request; nothing is shown when the view or the
        // strings are null.
        ConfigurableStrings value = ConfigHelper.getConfigurableStrings();
        if (view != null && value != null) {
            view.showTip(value.getSeparateAskfeeReminder());
        }
    }
}
