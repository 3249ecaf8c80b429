/*
 * Fetches the doctor's certification status and passes it to the view. The presenter is also its
 * own ResponseListener, so Api.getDoctorStatus calls back into onSuccess or onError in this class.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.DoctorCertificationContract;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import rx.subscriptions.CompositeSubscription;

public class DoctorCertificationPresenter implements DoctorCertificationContract.IPresenter,ResponseListener {

    private DoctorCertificationContract.IView view;
    private CompositeSubscription subscriptions;

    public DoctorCertificationPresenter(DoctorCertificationContract.IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        if(subscriptions != null){
            subscriptions.clear();
        }
    }
    @Override
    public void getDoctorStatus() {
        // Passes this presenter as the listener, so the callbacks below handle the response.
        Api.getDoctorStatus(this);
    }

    @Override
    public void onError(ResponseException e, Object extraData, Action action) {
        view.viewGetDoctorError(e.getMessage());
    }

    @Override
    public void onSuccess(Object result, Object extraData, Action action) {
        // A null result or one of another type still updates the view, using a default
        // DoctorStatus.
        if(result != null && result instanceof DoctorStatus){
            view.updateUi((DoctorStatus) result);
        }else{
            // A freshly constructed DoctorStatus stands in for the missing result, so the view is
            // always redrawn.
            view.updateUi(new DoctorStatus());
        }
    }
}
