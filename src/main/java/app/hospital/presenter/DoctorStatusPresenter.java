/*
 * Fetches a doctor's status through the callback API, with the presenter itself as the listener.
 * It always reports a DoctorStatus or an error message to the view.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DoctorStatus;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.DoctorStatusContract;

import rx.subscriptions.CompositeSubscription;

public class DoctorStatusPresenter implements DoctorStatusContract.Presenter, RequestListener
{

    private DoctorStatusContract.View view;
    private CompositeSubscription subscriptions;

    public DoctorStatusPresenter(DoctorStatusContract.View view)
    {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadDoctorStatus(String doctorId)
    {
        // Passes this presenter as the listener, so the result arrives in its own onError or
        // onSuccess.
        DoctorApi.getDoctorStatus(doctorId, this);
    }

    @Override
    public void detach()
    {
        // The composite is only cleared here, and clear leaves it reusable.
        if (subscriptions != null)
        {
            subscriptions.clear();
        }
    }

    @Override
    public void onError(ApiException e, Object data, ApiEndpoint apiEndpoint)
    {
        final String message = e.getMessage();
        view.loadDoctorStatusFail(message);
    }

    @Override
    public void onSuccess(Object data, Object orginalData, ApiEndpoint apiEndpoint)
    {
        // A null or non-DoctorStatus payload still counts as success, but the view gets an empty
        // DoctorStatus, so on success it never receives null.
        if (data instanceof DoctorStatus)
        {
            view.loadDoctorStatusSuccess((DoctorStatus) data);
        } else
        {
            view.loadDoctorStatusSuccess(new DoctorStatus());
        }
    }
}
