/*
 * Saves the doctor's consultation fee and management fee through the callback-based Api,
 * formatting both amounts with StringUtils.formatStringMoneyMulti100 first. The presenter is its
 * own ResponseListener: either outcome closes the loading indicator, then the view gets success or
 * the error message.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ConsultingFeeContract;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.utils.StringUtils;

import rx.subscriptions.CompositeSubscription;

public class ConsultingFeePresenter implements ConsultingFeeContract.IPresenter, ResponseListener {
    private ConsultingFeeContract.IView view;
    private CompositeSubscription subscriptions;

    public ConsultingFeePresenter(ConsultingFeeContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void saveAskFee(String askFee, String managerFee) {
        view.showLoading("正在加载");
        // The last two parameters are passed as null, and the presenter itself is the listener
        // that receives the result.
        Api.saveAskManagerState(StringUtils.formatStringMoneyMulti100(askFee),
                StringUtils.formatStringMoneyMulti100(managerFee), null, null, this);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void onError(ResponseException e, Object data, Action action) {
        // Loading is dismissed before the failure message is shown, in the same way as on success.
        view.dismissLoading();
        view.viewSaveAskFeeFailure(e.getMessage());
    }

    @Override
    public void onSuccess(Object data, Object data2, Action action) {
        view.dismissLoading();
        view.viewSaveAskFeeSuccess();
    }
}
