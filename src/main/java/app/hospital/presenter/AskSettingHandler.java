/*
 * Presenter for ask settings that sends requests both through the host API, as Rx chains tracked
 * in a CompositeSubscription, and through DoctorApi with a callback listener. saveAskSetting
 * requests the config that matches a JSON array string and passes it to showAskSetting.
 * loadAskSettingItem posts a settings entity through saveAskManagerInfo behind a progress dialog.
 * updateAskSetting toggles one setting type. Rx results reach the view only while view is
 * non-null, and onDestroy clears the subscriptions so later responses are dropped.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AskSettingConfig;

import com.ralvonia.rx.RxProgress;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.AskSettingsContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class AskSettingHandler implements AskSettingsContract.AskSettingsPresenter {

    private AskSettingsContract.AskSettingsView view;
    private CompositeSubscription subscriptions;

    public AskSettingHandler(AskSettingsContract.AskSettingsView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void saveAskSetting(String jsonArrayString) {
        // The JSON array string is the request argument. After unwrap, a value reaches onNext and
        // any failure reaches onError.
        subscriptions.add(ApiFactory.getHostApi()
                .getAskSettingConfig(jsonArrayString)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<AskSettingConfig>() {

                    @Override
                    public void onNext(AskSettingConfig tempAskSetting) {
                        if (view != null) {
                            view.showAskSetting(tempAskSetting);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared RequestCallback handling runs first, and then the view gets
                        // the message.
                        super.onError(e);
                        if (view != null) {
                            view.showAskSettingError(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void loadAskSettingItem(String askSettingEntity) {
        view.showProgressDialog("");
        // The progress dialog opened above is closed on both outcomes, and only a failure shows a
        // message.
        DoctorApi.saveAskManagerInfo(null, null, null, askSettingEntity, new RequestListener() {
            @Override
            public void onError(ApiException exception, Object extraData, ApiEndpoint apiEndpoint) {
                view.hideProgressDialog();
                view.showAskSettingMessage(exception.getMessage());
            }

            @Override
            public void onSuccess(Object object, Object extraData, ApiEndpoint apiEndpoint) {
                view.hideProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void updateAskSetting(final int type, final boolean isSelect) {
        subscriptions.add(ApiFactory.getHostApi()
                .updateAskConfigStatus(type, isSelect ? 1 : 2)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            // On failure the view gets the state from before the attempt. For
                            // example, a failed attempt to select type 3 reports (3, false).
                            view.showAskSettingSaved(type, !isSelect);
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (view != null) {
                            // The Boolean payload is not inspected, so any emitted value confirms
                            // the requested state.
                            view.showAskSettingUpdated(type, isSelect);
                        }
                    }
                }));
    }
}
