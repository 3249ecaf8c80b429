/*
 * Refreshes the new-patient list through PatientDaoImpl and orders it by each patient's attention
 * time relative to now. updateNewPatient chains the DAO update, a choice between the DAO result
 * and the passed-in list, and the date grouping on the io scheduler, then delivers to the view on
 * the main thread. clearNewPatient clears ids through the DAO and, on success, reruns
 * updateNewPatient so the view gets the refreshed list before the clear is confirmed.
 * Subscriptions share one composite that onUnSubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.NewPatientContract;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.utils.CalendarUtils;
import cn.ralvonia.hospital.utils.PatientDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewPatientPresenter implements NewPatientContract.IPresenter {
    NewPatientContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public NewPatientPresenter(NewPatientContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void updateNewPatient(List<Patient> updatePatients, boolean clearNewPatient) {
        // Captured once so the date grouping and the view use the same reference time.
        long time = System.currentTimeMillis();
        // The empty string only starts the chain; the steps ignore it.
        subscriptions.add(Observable.just("")
                .flatMap(any -> updateNewPatientList(updatePatients, any))
                .flatMap(updateList -> selectPatientList(updatePatients, updateList))
                .flatMap(patientList -> sortPatients(time, patientList))
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<Patient>>() {
                    @Override
                    public void onNext(List<Patient> sortPatients) {
                        if (sortPatients == null) {
                            view.viewNewPatientFail("");
                        } else {
                            view.viewNewPatientSuccess(sortPatients, time);
                        }

                        // Set only by clearNewPatient, so the clear success follows the refreshed
                        // list.
                        if (clearNewPatient) {
                            view.viewClearNewPatientSuccess();
                        }
                    }
                }));
    }

    private static Observable<List<Patient>> updateNewPatientList(List<Patient> updatePatients, String any) {
        // Runs on the io scheduler through subscribeOn in updateNewPatient.
        return Observable.just(PatientDaoImpl.updateAndGetNewPatient(updatePatients));
    }

    private static Observable<List<Patient>> selectPatientList(
            List<Patient> updatePatients, List<Patient> localPatients) {
        List<Patient> patients;
        // Prefers the DAO result; the caller's list is used only when that result is null or
        // empty, and a new empty list is used when neither has items.
        if (localPatients != null && localPatients.size() != 0) {
            patients = localPatients;
        } else if (updatePatients != null && updatePatients.size() > 0) {
            patients = updatePatients;
        } else {
            patients = new ArrayList<>();
        }
        return Observable.just(patients);
    }

    private Observable<List<Patient>> sortPatients(long time, List<Patient> patients) {
        return Observable.just(groupPatientsByDate(patients, time));
    }

    private List<Patient> groupPatientsByDate(List<Patient> patients, long time) {
        List<Patient> newPatients = new ArrayList<>();
        List<Patient> todayPatients = new ArrayList<>();
        List<Patient> yesterdayPatients = new ArrayList<>();
        List<Patient> theDayBeforeYesterdayPatients = new ArrayList<>();
        List<Patient> threeDayBeforePatients = new ArrayList<>();
        List<Patient> oldPatients = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (patients == null || patients.size() <= 0) {
            return new ArrayList<>();
        }
        for (Patient patient : patients) {
            // Each patient's attention time is labelled relative to time, and the label picks the
            // bucket; any label other than the four matched below falls into oldPatients.
            String date = CalendarUtils.getDateStr(time, patient.getAttentionTime());
            if ("今天".equals(date)) {
                todayPatients.add(patient);
            } else if ("昨天".equals(date)) {
                yesterdayPatients.add(patient);
            } else if ("前天".equals(date)) {
                theDayBeforeYesterdayPatients.add(patient);
            } else if ("三天前".equals(date)) {
                threeDayBeforePatients.add(patient);
            } else {
                oldPatients.add(patient);
            }
        }
        // Buckets are appended newest first and each keeps its input order: labels today, older,
        // yesterday, today give today, today, yesterday, older.
        if (todayPatients.size() > 0) {
            newPatients.addAll(todayPatients);
        }
        if (yesterdayPatients.size() > 0) {
            newPatients.addAll(yesterdayPatients);
        }
        if (theDayBeforeYesterdayPatients.size() > 0) {
            newPatients.addAll(theDayBeforeYesterdayPatients);
        }
        if (threeDayBeforePatients.size() > 0) {
            newPatients.addAll(threeDayBeforePatients);
        }
        if (oldPatients.size() > 0) {
            newPatients.addAll(oldPatients);
        }
        return newPatients;
    }

    @Override
    public void clearNewPatient(String id) {
        subscriptions.add(Observable.just("")
                .flatMap(any -> clearNewPatientIds(id, any))
                .compose(RxProgress.bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            // An empty update list makes selectPatientList fall back to whatever
                            // the DAO returns, or to an empty list.
                            updateNewPatient(new ArrayList<>(), true);
                        } else {
                            // A false result from the DAO reports failure; the list is not
                            // reloaded.
                            view.viewClearNewPatientFail();
                        }
                    }
                }));
    }

    private static Observable<Boolean> clearNewPatientIds(String ids, String any) {
        return Observable.just(PatientDaoImpl.clearNewPatientId(ids));
    }
}
