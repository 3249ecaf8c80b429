/*
 * Fetches the signed-in doctor's profile through the callback-based doctor API and passes the
 * result to the view: the payload on success, and a failure notice with no details otherwise.
 */
package app.hospital.presenter;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.PatientListContract;

import rx.subscriptions.CompositeSubscription;

public class AccountPresenter implements PatientListContract.Presenter
{
    private PatientListContract.View view;
    private CompositeSubscription subscriptions;

    public AccountPresenter(PatientListContract.View view)
    {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadData()
    {
        // The token is read from the session singleton on each call, so a new login is used on the
        // next load. The listener only relays the result, and it passes the untyped success object
        // to the view unchanged.
        DoctorApi.getDoctorInfo(UserSession.getInstance().getToken(), new RequestListener()
        {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint)
            {
                view.onDoctorInfoFailed();
            }

            @Override
            public void onSuccess(Object o, Object o2, ApiEndpoint apiEndpoint)
            {
                view.onDoctorInfoLoaded(o);
            }
        });

    }


    @Override
    public void detach()
    {
        // After unsubscribe the composite is terminal: any subscription added to it later is
        // unsubscribed at once, so the presenter cannot be reused after detach.
        subscriptions.unsubscribe();
    }
}
