/*
 * Drives the consultation fee settings screen. reload picks a reminder text from the configured
 * strings. setRange and saveEntry each post a parameter map through updateAskSettings and report
 * the outcome to the view. Both requests go into one CompositeSubscription, and onDestroy
 * unsubscribes it, which cancels pending requests and any added afterwards. The RequestListener
 * methods at the bottom react to errors and success the same way saveEntry does, for callers that
 * use that listener style.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.ConfigurableStrings;

import com.ralvonia.rx.RxProgress;

import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.GenericContract;
import app.hospital.common.ConfigHelper;
import app.hospital.common.ValueUtils;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * 设置问诊收费
 */

public class AskFeePresenter implements GenericContract.Presenter, RequestListener {
    private GenericContract.View view;
    /**
     * Selects the reminder shown by reload: 1 gives the picture-text reminder and 2 gives the
     * limited-times reminder. Any other value shows nothing.
     */
    private int reminderType;
    private CompositeSubscription subscriptions;

    public AskFeePresenter(GenericContract.View view, int reminderType) {
        this.view = view;
        this.reminderType = reminderType;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void reload() {
        ConfigurableStrings strings = ConfigHelper.getConfigurableStrings();
        // Nothing is shown when the view is null or the configured strings are not available.
        if (view != null && strings != null) {
            if (reminderType == 1) {
                view.showNotice(strings.getPictureTextReminder());
            } else if (reminderType == 2) {
                view.showNotice(strings.getLimittimesAskReminder());
            }
        }
    }

    @Override
    public void setRange(final int round, final int price) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("askRound", round);
        // The price is sent multiplied by 100, so a price of 5 goes out as askRoundFee 500. The
        // view later gets the unscaled value.
        param.put("askRoundFee", price * 100);

        // The response data is extracted, and the call runs behind a cancelable progress
        // indicator.
        subscriptions.add(ApiFactory.getHostApi().updateAskSettings(param)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showDetail(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (view != null) {
                            // Echoes the round and price the caller passed, not values read back
                            // from the server.
                            view.showRange(round, price);
                        }
                    }
                }));
    }

    @Override
    public void saveEntry(String picture, String text) {
        HashMap<String, Object> param = new HashMap<>();
        // Empty inputs are left out of the map, so only filled fee fields are sent. If both are
        // empty, the request goes out with an empty map.
        if (!TextUtils.isEmpty(picture)) {
            // The amount text is converted by ValueUtils.yuanToFenString before sending.
            param.put("askFee", ValueUtils.yuanToFenString(picture));
        }
        if (!TextUtils.isEmpty(text)) {
            param.put("reAskFee", ValueUtils.yuanToFenString(text));
        }

        subscriptions.add(ApiFactory.getHostApi().updateAskSettings(param)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showDetail(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (view != null) {
                            // Success is shown by hiding the notice.
                            view.hideNotice();
                        }
                    }
                }));
    }

    @Override
    public void onError(ApiException throwable, Object originalData, ApiEndpoint apiEndpoint) {
        // These listener methods use the view directly, so they need a non-null view.
        view.showDetail(throwable.getMessage());
    }

    @Override
    public void onSuccess(Object parsedData, Object originalData, ApiEndpoint apiEndpoint) {
        view.hideNotice();
    }

}
