/*
 * Supplies patient lists to the view from two sources: a repository search by phone number, and a
 * doctor-scoped incremental sync. The sync's server result is saved through the repository and
 * then read back. fetchPatientList drives the sync using the last pull time kept in the session
 * singleton, advances that time after each reply that carries one, and refreshes the shared
 * conversation patient cache. setEditable shows the synced list; if the sync fails it falls back
 * to a second repository load, and it shows an error only if that load fails too.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.ErrorAction;
import app.hospital.common.ConversationCache;
import app.hospital.common.PatientRepository;
import app.contract.PatientInfoContract;

import java.util.List;

import lib.common.network.support.callback.ResponseMapper;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientListPresenter implements PatientInfoContract.Presenter
{
    private CompositeSubscription subscriptions;
    private PatientInfoContract.View view;

    public PatientListPresenter(PatientInfoContract.View view)
    {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void loadPatientInfo(String tel)
    {
        // The source emits tel once and never completes. The map ignores the emitted value and
        // searches with the captured tel. The search runs on the io scheduler and the result is
        // delivered on the main thread.
        Subscription disposable =
                Observable.create(subscriber -> subscriber.onNext(tel))
                        .map(o -> PatientRepository.searchPatients(tel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(patients -> renderPatientList(patients));
        subscriptions.add(disposable);
    }

    /**
     * Skips rendering when the view is null.
     */
    private void renderPatientList(List<PatientInfoEntity> patients)
    {
        if (view != null)
        {
            view.showPatientInfoList(patients);
        }
    }


    @Override
    public void detach()
    {
        subscriptions.unsubscribe();
    }

    @Override
    public void savePatientInfo(PatientInfoEntity patientInfoEntity)
    {

        PatientRepository.deletePatient(patientInfoEntity);
    }

    @Override
    public void setEditable(boolean editable)
    {
        // A loading indicator is shown only when editable is true, but every outcome below calls
        // hideLoading.
        if (editable)
        {
            view.showLoading(null);
        }
        // On sync failure, ErrorAction's showError starts a second load, loadPatientsByIdsAsync
        // with null ids. Only if that load also fails is the error message shown.
        subscriptions.add(fetchPatientList()
                .subscribe(patientList -> renderPatients(patientList), new ErrorAction<Throwable>()
                {
                    private void appendPatients(List<PatientInfoEntity> patientList)
                    {
                        view.hideLoading();
                        view.appendPatientInfo(patientList);
                    }

                    @Override
                    public void showError(String message)
                    {
                        subscriptions.add(PatientRepository.loadPatientsByIdsAsync(null)
                                .subscribe(patientList -> appendPatients(patientList), new ErrorAction<Throwable>()
                                {
                                    @Override
                                    public void showError(String message)
                                    {
                                        view.hideLoading();
                                        view.showError(message);
                                    }
                                }));
                    }
                }));
    }

    private void renderPatients(List<PatientInfoEntity> patientList)
    {
        view.hideLoading();
        view.appendPatientInfo(patientList);
    }


    /**
     * Built as a static method so it can be called without a presenter. The returned observable
     * does nothing until subscribed, and it delivers on the main thread.
     */
    public static Observable<List<PatientInfoEntity>> fetchPatientList()
    {

        // An expired flag resets the stored pull time to empty and clears the flag, so this
        // request is sent with an empty lastTime.
        if (UserSession.getInstance().isPatientListExpired()){
            UserSession.getInstance().setPatientLastPullTime("");
            UserSession.getInstance().setPatientListExpired(false);
        }


        String lastTime = UserSession.getInstance().getPatientLastPullTime();
        // A null or empty stored time is sent as "".
        final String paramLastTime = !TextUtils.isEmpty(lastTime) ? lastTime : "";
        // After unwrapping, observeOn(io) moves saving and querying off the thread the response
        // arrived on. The list is read back only after the server data is saved, so it includes
        // what was just merged.
        return ApiFactory.getPrescriptionApi()
                .getPatientListByDoctorTime(paramLastTime)
                .map(ResponseMapper::unwrap)
                .observeOn(Schedulers.io()) //switch thread
                .flatMap(patientInfoModel ->
                {
                    PatientRepository.savePatientsFromServer(patientInfoModel);
                    Observable<List<PatientInfoEntity>> observable =
                            Observable.just(PatientRepository.queryPatientsByIds(null));
                    // The cursor advances only when the reply carries a non-empty pull time. A
                    // blank value keeps the previous one for the next request.
                    if (!TextUtils.isEmpty(patientInfoModel.getLastPullTime()))
                    {
                        UserSession.getInstance().setPatientLastPullTime(patientInfoModel.getLastPullTime());
                    }
                    return observable;
                }).doOnNext(
                        list -> {
                            // The shared cache is replaced with a concurrent map built from the
                            // full list while still on io, before delivery switches to the main
                            // thread.
                            ConversationCache.patientInfoCache = PatientRepository.toConcurrentMap(
                                    list);
                        })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
