/*
 * Loads the doctor's patient list by pulling changes since the last stored pull time, merging them
 * into the local database on an IO thread and returning the whole stored list. If that fails, it
 * falls back to reading the database alone. Search runs a name query on the database off the main
 * thread. Every Rx subscription goes into one composite, and once onUnSubscribe cancels it, later
 * additions are unsubscribed at once.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.PatientDaoContract;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;
import cn.ralvonia.hospital.network.extra.ErrorAction;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.PatientDaoImpl;

import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientDaoPresenter implements PatientDaoContract.IPresenter {
    private PatientDaoContract.IView view;
    private CompositeSubscription subscriptions;

    public PatientDaoPresenter(PatientDaoContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Loading is shown only on request, but it is dismissed on every outcome, whether remote
     * success, database success or database failure.
     */
    @Override
    public void getListByDoctorTime(boolean needShowLoading) {
        if (needShowLoading) {
            view.showLoading(null);
        }
        Subscription subscription = getPatientListByLastTime()
                .subscribe(
                        PatientDaoPresenter.this::onPatientListLoaded,
                        new ErrorAction<Throwable>() {
                            @Override
                            public void errorMsg(String msg) {
                                // When the remote load reports an error, a second subscription
                                // reads every stored patient and joins the same composite, so the
                                // view still gets a list.
                                Subscription dbSubscription = PatientDaoImpl.getAllPatientInfoObservableWithDelStatus(null)
                                        .subscribe(
                                                this::handleDbList,
                                                new ErrorAction<Throwable>() {
                                                    @Override
                                                    public void errorMsg(String msg) {
                                                        view.dismissLoading();
                                                        view.viewGetPatientInfoDbListFailure(msg);
                                                    }
                                                });
                                subscriptions.add(dbSubscription);
                            }

                            private void handleDbList(List<PatientInfoEntity> dbList) {
                                view.dismissLoading();
                                view.viewGetPatientInfoDbListSuccess(dbList);
                            }
                        });
        subscriptions.add(subscription);
    }

    private void onPatientListLoaded(List<PatientInfoEntity> patients) {
        view.dismissLoading();
        view.viewGetPatientInfoDbListSuccess(patients);
    }

    /**
     * A pending update flag forces a full pull: the stored time is cleared and the flag reset, so
     * only the next call is affected. Pretreat runs before the IO switch; the database work runs
     * on IO, and delivery happens on the main thread.
     */
    public static Observable<List<PatientInfoEntity>> getPatientListByLastTime() {
        if (Session.getSession().isUpdateDB()) {
            Session.getSession().setPatientListLastTime("");
            Session.getSession().setIsUpdateDB(false);
        }
        String lastTime = Session.getSession().getPatientListLastTime();
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "";
        }
        return ExtraApiClient.getPrescriptionApi()
                .getListByDoctorTime(lastTime)
                .map(Pretreat::pretreat)
                .observeOn(Schedulers.io())
                .flatMap(PatientDaoPresenter::savePatientsAndGetList)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Inserts first so the returned list includes the new rows. The pull time advances only when
     * the server sends a non-empty one, so a missing value keeps the old time, and a failed insert
     * never advances it.
     */
    private static Observable savePatientsAndGetList(PatientInfoOuterModel patients) {
        PatientDaoImpl.insertOrUpdatePatients(patients);
        Observable observable = Observable.just(PatientDaoImpl.getAllPatientInfoWithDelStatus(null));
        if(!TextUtils.isEmpty(patients.getLastPullTime())) {
            Session.getSession().setPatientListLastTime(patients.getLastPullTime());
        }
        return observable;
    }

    @Override
    public void deletePatient(PatientInfoEntity patient) {
        // Runs on the caller's thread, unlike the Rx-based methods.
        PatientDaoImpl.deletePatient(patient);
    }

    @Override
    public void searchPatient(String searchWords) {
        // Emits the words once; the map ignores its input and queries with the captured
        // searchWords. subscribeOn moves both steps to IO, and results are delivered on the main
        // thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(searchWords);
            }
        }).map(new Func1<String, List<PatientInfoEntity>>() {
            @Override
            public List<PatientInfoEntity> call(String s) {
                return PatientDaoImpl.getAllPatientInfoWithDelStatusAndName(searchWords);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PatientDaoPresenter.this::showSearchResult);
        subscriptions.add(subscription);
    }

    private void showSearchResult(List<PatientInfoEntity> list) {
        // Guards against a null view before delivering the results.
        if (view != null) {
            view.searchPatientResult(list);
        }
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe, not clear, so this presenter cannot start tracked work afterwards.
        subscriptions.unsubscribe();
    }

}
